package com.calnera.apps.domain;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.fcs.common.ImageRequestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.PageContext;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * The <code>Image</code> represents the Image business object
 */
public class Image extends DomainObject
{
    /** construct an Image object object. */
    public Image()
    {
        super();
    }

    /**
     * construct an Image object given a Matrix object id.
     *
     * @param idParam a Matrix object id
     * @throws Exception if the operation fails
     */
    public Image(String idParam)
        throws Exception
    {
        super(idParam);
    }

    /**
     * construct an Image object given the decorated object id.
     *
     * @param decoratedObjectId a decorated object id.
     * @throws Exception if the operation fails
     */
    public Image(DecoratedOid decoratedObjectId)
        throws Exception
    {
        // This is how to convert a decorated object id to a type object.
        super(decoratedObjectId.getOID());
    }

    /**
     * constructs an Image given a business object
     */
    public Image(BusinessObject bus)
    {
       super(bus);
    }

    /**
    * This static string holds the select used for the
    * File names for the Image in MxThumbnail format.
    */
    public static final String SELECT_MX_THUMBNAIL_IMAGE_FILE_NAMES = "format[" + DomainObject.FORMAT_MX_THUMBNAIL_IMAGE + "].file.name";

    /**
    * This static string holds the select used for the
    * File names for the Image in MxSmall format.
    */
    public static final String SELECT_MX_SMALL_IMAGE_FILE_NAMES = "format[" + DomainObject.FORMAT_MX_SMALL_IMAGE + "].file.name";

    /**
    * This static string holds the select used for the
    * File names for the Image in MxMedium format.
    */
    public static final String SELECT_MX_MEDIUM_IMAGE_FILE_NAMES = "format[" + DomainObject.FORMAT_MX_MEDIUM_IMAGE + "].file.name";

    /**
    * This static string holds the select used for the
    * File names for the Image in MxLarge format.
    */
    public static final String SELECT_MX_LARGE_IMAGE_FILE_NAMES = "format[" + DomainObject.FORMAT_MX_LARGE_IMAGE + "].file.name";

    /**
    * This static string holds the select used for the
    * File names for the Image in MxImage format.
    */
    public static final String SELECT_MX_IMAGE_FILE_NAMES = "format[" + DomainObject.FORMAT_MX_IMAGE + "].file.name";

    /**
    * This static string holds the select used for the
    * File names for the Image in Generic format.
    */
    public static final String SELECT_FORMAT_GENERIC = "format[" + DomainObject.FORMAT_GENERIC + "].file.name";

    /**
    * This static string holds the select used to get
    * the value of the Primary Image attribute.
    */
    public static final String SELECT_PRIMARY_IMAGE = "attribute[" + DomainObject.ATTRIBUTE_PRIMARY_IMAGE + "]";

    /**
    * This static string holds the select used to check if
    * the context user has modify access on the context Image
    * object.
    */
    public static final String SELECT_HAS_MODIFY_ACCESS = "current.access[modify]";

    /**
    * This static string holds the select used to check if
    * the context user has check-out access on the context Image
    * object.
    */
    public static final String SELECT_HAS_CHECKOUT_ACCESS = "current.access[checkout]";

    /**
    * stores the name of the format used for viewer thumbnails; resolved on first use
    */
    public static String VIEWER_THUMBNAIL_FORMAT = "";

    /**
    * registers the file name selects as multi-value selects.
    */
    static
    {
   /* Add values for SELECT_FORMAT_GENERIC
      * and the format specific image file select to the
      * DomainObject.MULTI_VALUE_LIST. */
      DomainObject.MULTI_VALUE_LIST.add("format.file.name");
      // Registering these selects as multi-value makes getInfo return a StringList for each rather
      // than a single String, and deleteImages and getImageViewerData cast the results to
      // StringList on that basis.
      DomainObject.MULTI_VALUE_LIST.add("format.file.format");
      DomainObject.MULTI_VALUE_LIST.add(SELECT_FORMAT_GENERIC);
      DomainObject.MULTI_VALUE_LIST.add(SELECT_MX_THUMBNAIL_IMAGE_FILE_NAMES);
      DomainObject.MULTI_VALUE_LIST.add(SELECT_MX_SMALL_IMAGE_FILE_NAMES);
      DomainObject.MULTI_VALUE_LIST.add(SELECT_MX_MEDIUM_IMAGE_FILE_NAMES);
      DomainObject.MULTI_VALUE_LIST.add(SELECT_MX_LARGE_IMAGE_FILE_NAMES);
      DomainObject.MULTI_VALUE_LIST.add(SELECT_MX_IMAGE_FILE_NAMES);
    }

    /**
     * If the Image type has associated Image files,
     * then delete the images with the file names (multivalue)
     * passed in from the fileNames argument.
     * @param context The ematrix context of the request.
     * @param fileNames The file name (multivalue) of images
     * associated with this Image
     */
    public void deleteImages(Context context, String[] fileNames)
    throws FrameworkException
    {
      try
      {
        ContextUtil.startTransaction(context, true);
        //gather needed info

        StringList objectSelects = new StringList(7);
        objectSelects.add("format.file.name");
        objectSelects.add("format.file.format");
        objectSelects.add(DomainObject.SELECT_ID);
        objectSelects.add(Image.SELECT_PRIMARY_IMAGE);
        objectSelects.add(SELECT_FORMAT_GENERIC);
        objectSelects.add(SELECT_MX_THUMBNAIL_IMAGE_FILE_NAMES);

        // SELECT_FORMAT_GENERIC was already added in the static block, so this adds it again each
        // time the method runs.
        DomainObject.MULTI_VALUE_LIST.add(SELECT_FORMAT_GENERIC);

        Map objectInfo = (Map)this.getInfo(context, objectSelects);
        //convert the multivalue strings into StringLists.
        StringList imageFormatList       = (StringList)objectInfo.get("format.file.format");
        // These casts depend on the static registration as multi-value selects. A select that
        // comes back as a plain String would throw ClassCastException here, and the transaction
        // would be aborted.
        StringList imageFileNameList     = (StringList)objectInfo.get("format.file.name");
        StringList mxThumbnailImageFiles = (StringList)objectInfo.get(SELECT_MX_THUMBNAIL_IMAGE_FILE_NAMES);
        StringList formatGenericFileList = (StringList)objectInfo.get(SELECT_FORMAT_GENERIC);
        String imageId = (String)objectInfo.get(DomainObject.SELECT_ID);
        String primaryImageFileName = (String)objectInfo.get(Image.SELECT_PRIMARY_IMAGE);

        // Each file name in fileNames must contain a dot. For "photo.jpg" the base is "photo"; for
        // "a.b.png" it is "a.b". A name with no dot makes lastIndexOf return -1, and substring
        // then throws.
        StringList fileNameBases = new StringList(fileNames.length);

        DomainObject imageObject = new DomainObject(imageId);

        /**
         * fill a StringList with the base of the file names passed
         * in through the argument.  Remove the file ext.
         */
        for(int i = 0; i < fileNames.length; i++)
        {
          String currentFileName1 = fileNames[i];
          String currentBaseName1 = currentFileName1.substring(0, currentFileName1.lastIndexOf("."));
          /* add to the StringList */
          fileNameBases.add(currentBaseName1);
        }

        // This set is filled but never read afterwards in the method.
        HashSet imageFileNamesBaseSet = new HashSet();
        /**
         * fill a HashSet with the base of the image images associated with this image objects
         * remove the file ext.
         */
        for(int i = 0; i < imageFileNameList.size(); i++)
        {
          String currentFileName2 = (String)imageFileNameList.get(i);
          // Every file on the object must also have a dot in its name, or substring throws and the
          // whole delete is aborted.
          String currentBaseName2 = currentFileName2.substring(0, currentFileName2.lastIndexOf("."));
          imageFileNamesBaseSet.add(currentBaseName2);
        }

        /**
         * clone the formatGenericFileList and use it to keep track
         * of the generic image file names.
         */
        StringList genericFileListClone = new StringList(formatGenericFileList.size());
        // The copy starts with all generic-format files. Each deleted file is removed from it, so
        // what is left are the generic files that survive, and the first of these becomes the new
        // primary image.
        genericFileListClone.addAll(formatGenericFileList);

        StringBuffer singleImageMQL = new StringBuffer(250);

        Iterator imageFileNamesIt = imageFileNameList.iterator();
        Iterator imageFormatListIt = imageFormatList.iterator();
        // Names and formats are paired by position, so both lists from getInfo must be in the same
        // order. If one list is longer, its extra entries are skipped.
        while(imageFileNamesIt.hasNext() && imageFormatListIt.hasNext())
        {
           String currentFileName = (String)imageFileNamesIt.next();
           String currentBaseName = currentFileName.substring(0, currentFileName.lastIndexOf("."));
           String currentFileFormat = (String)imageFormatListIt.next();

           // Files match by base name only, so deleting "photo.jpg" also deletes "photo.png" and
           // every other format of "photo".
           if(fileNameBases.contains(currentBaseName))
           {
             genericFileListClone.remove(currentFileName);
             MqlUtil.mqlCommand(context, "delete bus $1 format $2 file $3;", new String[] {imageId, currentFileFormat, currentFileName});
           }
        }

        /**
         * At this point:
         * 1. primary image has been deleted, but primary image attribute has not been updated.
         * 2. All the files with the given base names have been deleted
         * 3. The clone of the generic image file names, will be used later.
         *
         */

         //if primary image is not null:
         if(primaryImageFileName != null)
         {
           /* default the primary image if it was removed or if the primary image
            * attribute is empty.
            */

           int dotIndex = primaryImageFileName.lastIndexOf(".");

           // This strips the extension from the stored primary image so it can be compared with
           // the requested base names. A value with no dot is compared as it is.
           if(dotIndex != -1)
              primaryImageFileName = primaryImageFileName.substring(0, dotIndex);

           // The primary image is reassigned when it is blank or was just deleted. If no generic
           // file remains, the attribute keeps its old value and points at a deleted file.
           if("".equals(primaryImageFileName.trim()) || fileNameBases.contains(primaryImageFileName))
           {
             if(genericFileListClone.size() > 0)
             {
               // The new primary keeps the base name of the first remaining generic file, but its
               // extension becomes ".3dxml" or ".jpg". For example, "part.CATPart" becomes
               // "part.3dxml" if CATPart is listed as a 3D extension, and "part.jpg" otherwise.
               primaryImageFileName = getPrimaryImageFileNameForImageManager(context, (String)genericFileListClone.get(0));
               imageObject.setAttributeValue(context, DomainObject.ATTRIBUTE_PRIMARY_IMAGE, primaryImageFileName);
             }
           }
        }
        // The commit happens before the ImageHolder disconnect below. If a disconnect fails, the
        // deletions stay committed and the later abort has no open transaction of its own to roll
        // back.
        ContextUtil.commitTransaction(context);

        StringList taskSelects = null;
        // getAllFiles is read after the commit, so an empty result means no files of any format
        // remain on this image.
        MapList relMapList = imageObject.getAllFiles(context);

        /**
         * We deleted the images from this image -- lets see if this image is in a relationship with an object.
         * If it is in a relationship and no files are left, we need to remove this image from the object
         */
        String strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ImageHolder");
        StringList busSelects2 = new StringList();
        busSelects2.add("id");

        // This walks the ImageHolder connections that point to this image. The selects are
        // relationship selects, so "id" is the connection id used by disconnect.
        MapList objList = imageObject.getRelatedObjects(context,
                    strRelName,        // relationship pattern
                    "*",               // type pattern
                    null,              // object selects
                    busSelects2,                   // relationship selects
                    false,             // to direction
                    true,              // from direction
                    (short) 1,         // recursion level
                    null,              // object where clause
                    null);             // relationship where clause

        Iterator objitr = objList.iterator();
        Map tempMap;
        String rel_id;
        while (objitr.hasNext())
        {
            tempMap = (Map)objitr.next();
            rel_id = (String)tempMap.get("id");

            /**
             * If this image is related to an object AND if there are no files, disconnect it from the object.
             */
            if (relMapList.isEmpty())
            {
                MqlUtil.mqlCommand(context,"disconnect connection $1;",new String[] {rel_id});
            }
        }
      }
      catch(Exception ex)
      {
        ContextUtil.abortTransaction(context);
        ex.printStackTrace();
        throw new FrameworkException(ex);
      }
    }
    /**
     * This builds the primary image value from fileName: its base name plus ".3dxml" for
     * configured 3D extensions and ".jpg" for everything else. A name with no dot keeps the whole
     * name as its base.
     */
    public static String getPrimaryImageFileNameForImageManager(Context context, String fileName){

    	String baseName = (String)getFileBaseName(fileName);
    	String extension = getFileExtension(fileName);

    	if(is3dImage(context,extension)){
    		return baseName+".3dxml";
    	}else{
    		return baseName+".jpg";
    	}

    }
    /*
     * checks if the file is a 3D file.
     * checks if the file extension is one of the extensions listed in
     * the property emxComponents.3DXML.CADFormats.Extensions.
     */
    private static boolean is3dImage(Context context, String extension){
    	StringList formatList = new StringList();
		try {
			// The property is a comma-separated list of extensions. If it cannot be read, the list
			// is empty, so no file counts as 3D.
			formatList = StringUtil.split(EnoviaResourceBundle.getProperty(context, "emxComponents.3DXML.CADFormats.Extensions"), ",");
		} catch (FrameworkException e) {
			formatList = new StringList();
			e.printStackTrace();
		}
    	// Only exact, case-sensitive matches count, so "CATPart" and "catpart" are different
    	// extensions.
    	return formatList.contains(extension);
    }

    private static String getFileBaseName(String fileName){

    	final int i = fileName.lastIndexOf('.');

    	if(i == -1) return fileName;//no extension, fileName itself is the basename
    	else return fileName.substring(0,i);
    }

    private static String getFileExtension(String fileName){

    	final int i = fileName.lastIndexOf('.');

    	// For a name with no dot, the whole name is returned as the extension, so "README" is
    	// checked against the 3D list as "README".
    	if(i == -1) return fileName;//no extension, fileName itself is the extension
    	else return fileName.substring(i+1,fileName.length());
    }

    /**
     * Set the primary image. The fileName passed in
     * must be the file name with extension.
     * @param context An ematrix context object - passed in from Servlet JSP page.
     * @param fileNameWithExt The fileName with ext. or
     * DomainObject.EMPTY_STRING if the
     * value should be set to empty.
     */
    public void setPrimaryImage(Context context, String fileNameWithExt)
    throws FrameworkException
    {
      try
      {
        ContextUtil.startTransaction(context, true);
        // The value is stored exactly as given, with no check that a file of that name exists on
        // the object.
        this.setAttributeValue(context, DomainObject.ATTRIBUTE_PRIMARY_IMAGE, fileNameWithExt);
        ContextUtil.commitTransaction(context);
      }
      catch (Exception ex)
      {
        ContextUtil.abortTransaction(context);
        ex.printStackTrace();
        throw new FrameworkException(ex);
      }
    }

    /**
     * Return map with the Image information requested,
     * including the image and thumbnail URLs.
     * @param context An ematrix context object- passed in from Servlet JSP page.
     * @param objectSelects StringList of selects that should be resolved.
     * @param imageReqMap HashMap with configuration information for the Images http
     * call, specifically concerned with if this will be a thumnail call and density.
     * @return A Java Map with the RDO data requested.
     * note: see the FCS API specifics for more information on the HashMap param and
     *       its relation to ImageRequestData.class.
     */
    public Map getImageViewerData(Context context, StringList objectSelects, HashMap imageReqMap)
    throws FrameworkException
    {
        try
        {
          Map objectInfo = null;

          ContextUtil.startTransaction(context, true);

          if(objectSelects == null)
            objectSelects = new StringList(6);

          // This adds to the caller's list in place, so a list reused across calls grows by two
          // entries each time.
          objectSelects.add(DomainObject.SELECT_ID);
          objectSelects.add(SELECT_MX_SMALL_IMAGE_FILE_NAMES);

          objectInfo = this.getInfo(context, objectSelects);

          String imageObjectId = (String)objectInfo.get(DomainObject.SELECT_ID);
          StringList smallImageFileNamesList = (StringList)objectInfo.get(SELECT_MX_SMALL_IMAGE_FILE_NAMES);

          // This locks on the current String value. After the assignment, later callers lock a
          // different object, so two first callers may both resolve the format. Both write the
          // same looked-up value.
          synchronized(VIEWER_THUMBNAIL_FORMAT) {
              // An empty value means not yet resolved. If the lookup itself returns "", it is
              // looked up again on every call.
              if(VIEWER_THUMBNAIL_FORMAT.equals("")){
                  VIEWER_THUMBNAIL_FORMAT = PropertyUtil.getSchemaProperty(context,EnoviaResourceBundle.getProperty(context, "emxComponents.ImageManager.ViewerThumbnailFormat"));
              }
          }

          // When there are no MxSmall files, the map has no ImageURLs or ThumbnailURLs keys.
          if(smallImageFileNamesList != null)
          {
            ArrayList fileProxyList          = new ArrayList();
            ArrayList thumbnailFileProxyList = new ArrayList();
            Iterator fileNamesItr       = smallImageFileNamesList.iterator();

            while(fileNamesItr.hasNext())
            {
              String fname = (String)fileNamesItr.next();
              // Files are listed from the MxSmall format, but URLs are built for the same names in
              // the MxImage and viewer thumbnail formats. Blank names are skipped, so both URL
              // arrays stay aligned with each other.
              if(fname != null && !"".equals(fname)) {
                  /* add the image of MxImage format to the list */
                  fileProxyList.add(
                    new BusinessObjectProxy(imageObjectId, DomainObject.FORMAT_MX_IMAGE, fname, false, false));
    
                    /* add the image in the viewer thumbnail format to the list */
                  thumbnailFileProxyList.add(
                    new BusinessObjectProxy(imageObjectId,VIEWER_THUMBNAIL_FORMAT, fname, false, false));
              }

            }
            String[] imageURLArray = ImageRequestData.getImageURLS(context, fileProxyList, imageReqMap);
            String[] thumbnailURLArray = ImageRequestData.getImageURLS(context, thumbnailFileProxyList, imageReqMap);

            objectInfo.put("ImageURLs", imageURLArray);
            objectInfo.put("ThumbnailURLs", thumbnailURLArray);
          }

          ContextUtil.commitTransaction(context);

          return objectInfo;
        }
        catch(Exception ex)
        {
          ContextUtil.abortTransaction(context);
          ex.printStackTrace();
          throw new FrameworkException(ex);
        }
    }

    /**
     * Return the URL of the given image file in the given format.
     * @param context An ematrix context object- passed in from Servlet JSP page.
     * @param fileNameWithExt String the image file name with extension.
     * @param imageFormat String the image format to get the image URL of.
     * @param imageReqMap HashMap with configuration information for the Images http
     * call, specifically concerned with if this will be a thumnail call and density.
     * @return the image URL, or an empty String if none was returned.
     * note: see the FCS API specifics for more information on the HashMap param and
     *       its relation to ImageRequestData.class.
     */
    public String getImageURL(Context context, String fileNameWithExt, String imageFormat, HashMap imageReqMap)
    throws FrameworkException
    {
      try
      {
        // This transaction is opened as read-only, unlike the update transactions used elsewhere
        // in this class.
        ContextUtil.startTransaction(context, false);

        ArrayList fileProxyList = new ArrayList();
        String imageURL = "";

        fileProxyList.add(new BusinessObjectProxy(this.getObjectId(),imageFormat, fileNameWithExt, false, false));

        String[] imageURLArray = ImageRequestData.getImageURLS(context, fileProxyList, imageReqMap);

        // When no URL is produced, the empty string is returned rather than null.
        if(imageURLArray.length > 0)
           imageURL = imageURLArray[0];

        ContextUtil.commitTransaction(context);
        return imageURL;
      }
      catch(Exception ex)
      {
        ContextUtil.abortTransaction(context);
        ex.printStackTrace();
        throw new FrameworkException(ex);
      }
    }

    /**
     * Return the URL of the primary image in the given format.
     * @param context An ematrix context object- passed in from Servlet JSP page.
     * @param imageFormat String the image format to get the image URL of.
     * @param imageReqMap HashMap with configuration information for the Images http
     * call, specifically concerned with if this will be a thumnail call and density.
     * @return the primary image URL.
     * note: see the FCS API specifics for more information on the HashMap param and
     *       its relation to ImageRequestData.class.
     */
    public String getPrimaryImageURL(Context context, String imageFormat, HashMap imageReqMap)
    throws FrameworkException
    {
      try
      {
        // The stored primary file name is used as it is. An empty attribute still produces a URL
        // request for an empty file name.
        String primaryImageFileName = this.getInfo(context, Image.SELECT_PRIMARY_IMAGE);
        return this.getImageURL(context, primaryImageFileName, imageFormat, imageReqMap);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
        throw new FrameworkException(ex);
      }
    }
    
    /**
     * Return the image details computed by the emxImageManager JPO.
     * @param context An ematrix context object- passed in from Servlet JSP page.
     * @param pageContext the JSP page context used to read the image data.
     * @param args args[0] the object id, args[1] the primary image id.
     * @return the HashMap returned by emxImageManager.getImagesFromImageObjects.
     */
    public static HashMap getImageDetails(Context context, PageContext pageContext, String[] args)throws Exception{
    	HashMap hmParamMap =  new HashMap();
    	HashMap imageInputMap = new HashMap();
    	HashMap imageData = UINavigatorUtil.getImageData(context, pageContext);
    	// args must hold at least two entries: the object id and the primary image id.
    	hmParamMap.put("objectId", args[0]);
    	hmParamMap.put("primaryImageId", args[1]);
    	hmParamMap.put("imageData", imageData);
        imageInputMap = (HashMap)JPO.invoke(context, "emxImageManager", null, "getImagesFromImageObjects",  JPO.packArgs(hmParamMap),HashMap.class);
       return imageInputMap;
    }
}
