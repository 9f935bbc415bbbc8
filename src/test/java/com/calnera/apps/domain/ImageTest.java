/*
 * Checks images on an image holder through a kernel connection from KernelTestBase. It creates an
 * Image, checks in two files in three formats, picks one as primary, and then compares the viewer
 * data, the primary image URL, the fallback after a deletion and a Part's image lookup. One
 * context and one image object carry through every step, so the order matters: the primary image
 * is set before the viewer data is read, and it is blanked before deleteImages runs.
 */
package com.calnera.apps.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.KernelTestBase;

import matrix.db.Context;
import matrix.db.File;
import matrix.db.FileList;
import matrix.util.StringList;

import org.junit.Test;

/** The primary image of an image holder, its image details and URLs. */
public class ImageTest extends KernelTestBase {

    @Test
    public void primaryImageDetailsAndUrls() throws Exception {
        Context context = connect("image.mql", "engineer", "pw");
        Image image = new Image();
        image.createObject(context, "Image Holder", "IMG-1", "", "Image Holder", "Production");
        Path folder = Files.createTempDirectory("images");
        FileList files = new FileList();
        for (String name : new String[] {"front.jpg", "side view.jpg"}) {
            // Each temp file holds its own name as UTF-8 bytes, so the two files differ in content
            // as well as name.
            files.add(new File(Files.write(folder.resolve(name), name.getBytes("UTF-8")).toString(), null));
        }
        for (String format : new String[] {DomainObject.FORMAT_GENERIC, DomainObject.FORMAT_MX_IMAGE, DomainObject.FORMAT_MX_SMALL_IMAGE}) {
            // The same two files go into each format, so every format ends up holding both
            // "front.jpg" and "side view.jpg".
            image.checkinFromServer(context, true, true, format, null, files);
        }
        image.setPrimaryImage(context, "side view.jpg");

        HashMap request = new HashMap();
        request.put("ServiceURL", "http://images.test/fcs");
        request.put("density", "2");
        String url = "http://images.test/fcs?oid=" + image.getObjectId() + "&format=";
        Map details = image.getImageViewerData(context, new StringList(Image.SELECT_PRIMARY_IMAGE), request);
        assertEquals("side view.jpg", details.get(Image.SELECT_PRIMARY_IMAGE));
        // Each expected URL is the request's ServiceURL plus "?oid=", the object id, "&format=",
        // the format, "&file=", the encoded file name and "&density=" with the request's density;
        // the space in "side view.jpg" becomes "+".
        assertArrayEquals(new String[] {url + "mxImage&file=front.jpg&density=2", url + "mxImage&file=side+view.jpg&density=2"},
                (String[]) details.get("ImageURLs"));
        assertArrayEquals(new String[] {url + "mxThumbnailImage&file=front.jpg&density=2", url + "mxThumbnailImage&file=side+view.jpg&density=2"},
                (String[]) details.get("ThumbnailURLs"));
        assertEquals(url + "mxImage&file=side+view.jpg&density=2", image.getPrimaryImageURL(context, DomainObject.FORMAT_MX_IMAGE, request));

        // a blank primary image is given the first image left when images are deleted (by base name, in every format)
        image.setPrimaryImage(context, " ");
        // "front.png" shares the base name "front" with "front.jpg", so only "side view.jpg" is
        // left in every format, as the small-image file names read next show.
        image.deleteImages(context, new String[] {"front.png"});
        assertEquals("side view.jpg", image.getInfo(context, Image.SELECT_PRIMARY_IMAGE));
        assertEquals(new StringList("side view.jpg"), image.getInfoList(context, Image.SELECT_MX_SMALL_IMAGE_FILE_NAMES));

        // an object's image holder is an Image (bean mapping); the image manager (emxImageManager) gives its images
        DomainObject part = DomainObject.newInstance(context);
        part.createObject(context, "Part", "P-1", "", "Part", "Production");
        DomainRelationship.connect(context, image, "Image Holder", part);
        assertEquals(image.getObjectId(), part.getImageObject(context).getObjectId());
        // With no request, the URL is built on "/servlet/fcs/image" and carries no density; the
        // empty second id adds no URL, so exactly one is expected.
        assertArrayEquals(new String[] {"/servlet/fcs/image?oid=" + image.getObjectId() + "&format=mxImage&file=side+view.jpg"},
                (String[]) Image.getImageDetails(context, null, new String[] {part.getObjectId(), ""}).get("ImageURLs"));
    }
}
