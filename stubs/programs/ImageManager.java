// Stand-in for the platform program emxImageManager (the platform's programs can't be had here).
package programs;

import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.Image;
import com.calnera.fcs.common.ImageRequestData;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/** The images of objects, for the image pages. */
public class ImageManager {

    /**
     * The image holder of the packed map's "primaryImageId" (else the image holder of "objectId",
     * or that object when it is one): its primary image and the URLs of its images and thumbnails,
     * as Image.getImageViewerData gives them, served from the "MCSURL" of "imageData". An empty
     * map when the object has no image holder.
     */
    public HashMap getImagesFromImageObjects(Context context, String[] args) throws Exception {
        Map params = (Map) JPO.unpackArgs(args);
        String id = (String) params.get("primaryImageId");
        DomainObject object = DomainObject.newInstance(context, id == null || id.isEmpty() ? (String) params.get("objectId") : id);
        Image image = object instanceof Image ? (Image) object : object.getImageObject(context);
        if (image == null) {
            return new HashMap();
        }
        HashMap request = new HashMap();
        String server = (String) ((Map) params.get("imageData")).get("MCSURL");
        if (server != null && !server.isEmpty()) {
            request.put(ImageRequestData.SERVICE_URL, server + ImageRequestData.DEFAULT_SERVICE_URL);
        }
        return new HashMap(image.getImageViewerData(context, new StringList(Image.SELECT_PRIMARY_IMAGE), request));
    }
}
