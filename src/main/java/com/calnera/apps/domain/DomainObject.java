package com.calnera.apps.domain;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.VaultUtil;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.domain.util.mxBus;
import com.calnera.apps.domain.util.mxType;
import com.calnera.apps.framework.lifecycle.LifeCycleUtil;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.servlet.Framework;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.AttributeTypeItr;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectItr;
import matrix.db.BusinessObjectList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.ExpansionWithSelect;
import matrix.db.FileItr;
import matrix.db.FileList;
import matrix.db.JPOSupport;
import matrix.db.MQLCommand;
import matrix.db.Policy;
import matrix.db.Query;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.Signature;
import matrix.db.SignatureItr;
import matrix.db.State;
import matrix.db.StateItr;
import matrix.db.StateList;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.SelectList;
import matrix.util.StringItr;
import matrix.util.StringList;
import matrix.util.StringResource;

/**
 * <p>
 * Represents a business object stored in the database and provides convenience
 * methods to create, query, relate, revise and modify it.
 * </p>
 * <p>
 * Debug output of the <code>debug</code> methods is enabled through the
 * <code>ematrix.debug</code> property.
 * </p>
 *
 * @see DomainRelationship
 */

public class DomainObject extends BusinessObject implements DomainConstants, DomainSymbolicConstants, ImageHolder
{
	
	public static final String PROPERTY_SERVER_HOST = "ematrix.server.host";
	
	public static final String PROPERTY_SERVER_NAME = "ematrix.server.name";
	
	public static final String PROPERTY_DEBUG = "true";;

	private static String ENABLE_TYPE_PATTERN_NULL_AS_ALL = null;

	public String[] LICENSE_RESERVED_APPS = new String[] {};
	
	public String[] getLicenseReservedAPPS()
	{
		return LICENSE_RESERVED_APPS;
	}
	
	public void setLicenseReservedAPPS(String []licensesArray)
	{
		LICENSE_RESERVED_APPS= licensesArray;
	}

	
	/**
	 * Counter used to guarantee uniqueness
	 */
	private static volatile byte counter = 0;

	/**
	 * Map with cache data
	 */
	private Map _cacheMap = null;

	/**
	 * SelectList used for business object queries
	 */
	private SelectList _objectSelectList = null;

	/**
	 * SelectList used for relationship queries
	 */
	private SelectList _relationshipSelectList = null;

	/**
	 * MapList cache for revisions history
	 */
	private MapList _revisions = null;

	/**
	 * Used to printout debug messages
	 */
	protected static boolean _debug = false;

	// Constants for image related properties and values.
	public static final String FORMAT_MX_THUMBNAIL_IMAGE;
	public static final String FORMAT_MX_SMALL_IMAGE;
	public static final String FORMAT_MX_MEDIUM_IMAGE;
	public static final String FORMAT_MX_LARGE_IMAGE;
	public static final String FORMAT_MX_IMAGE;
	public static final String ATTRIBUTE_PRIMARY_IMAGE;
	public static final String TYPE_IMAGE_HOLDER;
	public static final String POLICY_IMAGE_HOLDER;
	public static final String RELATIONSHIP_IMAGE_HOLDER;
	public static final String SELECT_IMAGE_HOLDER_ID;
	public static final String SELECT_IMAGE_HOLDER_FILE_NAMES;
	public static final String SELECT_IMAGE_HOLDER_FORMAT_NAMES;
	public static final String SELECT_IMAGE_HOLDER_MX_THUMBNAIL_IMAGE_FILE_NAMES;
	public static final String SELECT_IMAGE_HOLDER_MX_SMALL_IMAGE_FILE_NAMES;
	public static final String SELECT_IMAGE_HOLDER_MX_MEDIUM_IMAGE_FILE_NAMES;
	public static final String SELECT_IMAGE_HOLDER_MX_LARGE_IMAGE_FILE_NAMES;
	public static final String SELECT_IMAGE_HOLDER_MX_IMAGE_FILE_NAMES;
	public static final String SELECT_PRIMARY_IMAGE;
	public static final String SELECT_IMAGE_HOLDER_PRIMARY_IMAGE_NAME;
	public static final String SELECT_IMAGE_ID;
	public static final String SELECT_PRIMARY_IMAGE_ID;
	public static final String SELECT_IMAGE_FILE_NAMES;
	public static final String SELECT_IMAGE_FORMAT_NAMES;
	public static final String SELECT_IMAGE_PRIMARY_IMAGE_NAME;
	public static final String SELECT_MX_THUMBNAIL_IMAGE_FILE_NAMES;
	public static final String SELECT_MX_SMALL_IMAGE_FILE_NAMES;
	public static final String SELECT_MX_IMAGE_FILE_NAMES;
	public static final String SELECT_MX_LARGE_IMAGE_FILE_NAMES;

	// Constants
	public static final boolean CHECK_HIDDEN = true;
	public static final short PAGE_SIZE      = 1000;
	public static final boolean PREVENT_DUPLICATES       = false;
	public static final boolean LIST                     = false;

	// Effectivity filter masks
	public static final short FILTER_STR_AND_ITEM = 0;
	public static final short FILTER_STRUCTURE    = 1;
	public static final short FILTER_ITEM         = 2;

	static
	{
		_debug = false;
		// The nine schema names are read inside an anonymous callback, which can only write to a
		// final local, so they go into this array first. The static finals are then assigned from
		// it exactly once. If the lookup throws, the exception is swallowed and every entry stays
		// null, so the select strings built below then contain the text "null".
		final String tab[] = new String[9]; 
		try
		{
			// Runs the lookups with an anonymous context because no user context exists while the
			// class is being initialised.
			ContextUtil.runInAnonymousContext(new ContextUtil.Callable()
			{
				@Override
				public Object call(Context context) throws MatrixException {
					tab[0] = PropertyUtil.getSchemaProperty(context, "format_mxThumbnailImage");
					tab[1] = PropertyUtil.getSchemaProperty(context, "format_mxSmallImage");
					tab[2] = PropertyUtil.getSchemaProperty(context, "format_mxMediumImage");
					tab[3] = PropertyUtil.getSchemaProperty(context, "format_mxLargeImage");
					tab[4] = PropertyUtil.getSchemaProperty(context, "format_mxImage");
					tab[5] = PropertyUtil.getSchemaProperty(context, "attribute_PrimaryImage");
					tab[6] = PropertyUtil.getSchemaProperty(context, "type_ImageHolder");
					tab[7] = PropertyUtil.getSchemaProperty(context, "policy_ImageHolder");
					tab[8] = PropertyUtil.getSchemaProperty(context, "relationship_ImageHolder");
					return null;
                }
			});
		}
		catch (Exception e)   {  }
            
		FORMAT_MX_THUMBNAIL_IMAGE = tab[0];
		FORMAT_MX_SMALL_IMAGE = tab[1];
		FORMAT_MX_MEDIUM_IMAGE = tab[2];
		FORMAT_MX_LARGE_IMAGE = tab[3];
		FORMAT_MX_IMAGE = tab[4];
		ATTRIBUTE_PRIMARY_IMAGE = tab[5];

		TYPE_IMAGE_HOLDER = tab[6];
		POLICY_IMAGE_HOLDER = tab[7];
		RELATIONSHIP_IMAGE_HOLDER = tab[8];

		// Each select string is built once from the names resolved above. Changing a schema name
		// needs a restart before these strings change.
		SELECT_IMAGE_HOLDER_ID = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.id";
		SELECT_IMAGE_HOLDER_FILE_NAMES = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.format.file.name";
		SELECT_IMAGE_HOLDER_FORMAT_NAMES = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.format.file.format";
		SELECT_IMAGE_HOLDER_MX_THUMBNAIL_IMAGE_FILE_NAMES = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.format[" + FORMAT_MX_THUMBNAIL_IMAGE + "].file.name";
		SELECT_IMAGE_HOLDER_MX_SMALL_IMAGE_FILE_NAMES = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.format[" + FORMAT_MX_SMALL_IMAGE + "].file.name";
		SELECT_IMAGE_HOLDER_MX_MEDIUM_IMAGE_FILE_NAMES = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.format[" + FORMAT_MX_MEDIUM_IMAGE + "].file.name";
		SELECT_IMAGE_HOLDER_MX_LARGE_IMAGE_FILE_NAMES = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.format[" + FORMAT_MX_LARGE_IMAGE + "].file.name";
		SELECT_IMAGE_HOLDER_MX_IMAGE_FILE_NAMES = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from.format[" + FORMAT_MX_IMAGE + "].file.name";
           
		// Example: if the primary image attribute resolves to "Primary Image", this select is
		// "attribute[Primary Image]".
		SELECT_PRIMARY_IMAGE = "attribute[" + ATTRIBUTE_PRIMARY_IMAGE + "]";
		SELECT_IMAGE_HOLDER_PRIMARY_IMAGE_NAME = "to[" + RELATIONSHIP_IMAGE_HOLDER + "].from." + SELECT_PRIMARY_IMAGE;
		SELECT_IMAGE_ID = "from[" + RELATIONSHIP_IMAGES + "].to.id";
		SELECT_PRIMARY_IMAGE_ID = "from[" + RELATIONSHIP_PRIMARY_IMAGE + "].to.id";
		SELECT_IMAGE_FILE_NAMES = "from[" + RELATIONSHIP_IMAGES + "].to.format.file.name";
		SELECT_IMAGE_FORMAT_NAMES = "from[" + RELATIONSHIP_IMAGES + "].to.format.file.format";
		SELECT_IMAGE_PRIMARY_IMAGE_NAME = "from[" + RELATIONSHIP_PRIMARY_IMAGE + "].to.format[" + FORMAT_MX_IMAGE + "].file.name";
		SELECT_MX_THUMBNAIL_IMAGE_FILE_NAMES = "format[" + FORMAT_MX_THUMBNAIL_IMAGE + "].file.name";
		SELECT_MX_SMALL_IMAGE_FILE_NAMES = "format[" + FORMAT_MX_SMALL_IMAGE + "].file.name";
		SELECT_MX_IMAGE_FILE_NAMES = "format[" + FORMAT_MX_MEDIUM_IMAGE + "].file.name";
		SELECT_MX_LARGE_IMAGE_FILE_NAMES = "format[" + FORMAT_MX_LARGE_IMAGE + "].file.name";
		// Building multi-valued selectable list
		MULTI_VALUE_LIST.add(SELECT_IMAGE_HOLDER_FILE_NAMES);
		MULTI_VALUE_LIST.add(SELECT_IMAGE_HOLDER_FORMAT_NAMES);
		MULTI_VALUE_LIST.add(SELECT_IMAGE_HOLDER_MX_THUMBNAIL_IMAGE_FILE_NAMES);
		MULTI_VALUE_LIST.add(SELECT_IMAGE_HOLDER_MX_SMALL_IMAGE_FILE_NAMES);
		MULTI_VALUE_LIST.add(SELECT_IMAGE_HOLDER_MX_MEDIUM_IMAGE_FILE_NAMES);
		MULTI_VALUE_LIST.add(SELECT_IMAGE_HOLDER_MX_LARGE_IMAGE_FILE_NAMES);
		MULTI_VALUE_LIST.add(SELECT_IMAGE_HOLDER_MX_IMAGE_FILE_NAMES);
		
		try
		{
        		String prop = "false";
			// Inside a JPO thread the debug setting is read from the framework resource bundle.
			// Otherwise it comes from the ematrix.debug servlet property.
			if (inJPO()){
				ResourceBundle bundle = null;
				try{
					Context context = ContextUtil.getAnonymousContext();
					if (bundle == null) {
						bundle = EnoviaResourceBundle.getBundle(context,"framework",context.getLocale().getLanguage());
                    }
                                       
				}catch(Exception e){
					
				}
				// If the bundle could not be loaded, prop becomes empty, and debug output stays
				// off.
				if (bundle != null)
					prop = bundle.getString("true");
				else
					prop = "";
			}else{
				prop = Framework.getPropertyValue("ematrix.debug");
			}
			
			// Debug is on only when the property equals "true" in any letter case. Any other
			// value, or a failure anywhere above, leaves it off.
			_debug  = PROPERTY_DEBUG.equalsIgnoreCase(prop);
		}
		catch (Exception e)   { }
	}
	/** @deprecated */
	@Deprecated private static boolean inJPO()
	{
		return JPOSupport.isJPOThread();
	}

	/**
	 * Default Constructor. Does nothing.
	 * 
	 */
	public DomainObject()
	{
	}

	/**
	 * Constructor based on string object id identifier 
	 * @param id - String representation of the object's id
	 * @exception Exception if the operation fails
	 */
	public DomainObject(String id) throws Exception
	{
		// Only stores the id. The object is opened later and on demand through openObject.
		super(id);
	}

	/**
	 * Constructor based on a decorated oid
	 * @param id - An object of class <code>DecoratedOid</code>
	 * @exception Exception if the operation fails
	 */
	public DomainObject(DecoratedOid id) throws Exception
	{
		// Only the object id of the decorated oid is kept. Its type name is dropped here.
		super(id.getOID());
	}

	/**
	 * Constructor based on business object
	 * 
	 * @param id - Business object
	 */
	public DomainObject(BusinessObject id)
	{
		super(id);
	}

	/**
	 * @deprecated Use ContextUtil.abortTransaction() instead
	 */
	@Deprecated
	public void abortTransaction(Context context)
	{
		ContextUtil.abortTransaction(context);
	}

	/**
	 * @deprecated Use addFromObject() instead
	 */
	@Deprecated
	public DomainRelationship addFromObjects(Context context,String relationship, DomainObject objectId) throws FrameworkException  {
		return DomainRelationship.connect(context, objectId, relationship, this);
	}

	/**
	 * Adds a From Relationship to another object.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param relationship <code>RelationshipType</code> object 
	 * @param objectId objectId with witch the relationship is to be established 
	 * @exception FrameworkException if the operation fails
	 * @return DomainRelationship
	 */
	public DomainRelationship addFromObject(Context context,RelationshipType relationship, String objectId) throws FrameworkException  {
		try {
			// Wraps the id in a plain DomainObject, because the connect call only needs the id.
			// The current object is the "to" end.
			return DomainRelationship.connect(context, new DomainObject(objectId), relationship, this);
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}


	/**
	 * Connects the given objects to the current object, the current object being on the "to" side.
	 *  
	 * @param  context THe eMatrix Context.
	 * @param  relationship <code>RelationshipType</code> object
	 * @param  objectIds ids of the objects to connect
	 * @return Map with the result of the connections
	 * @exception FrameworkException
	 */
    public Map addFromObjects(Context context, RelationshipType relationship, String objectIds[]) throws FrameworkException  {
		// true puts the current object on the "to" side of every connection.
		return DomainRelationship.connect(context, this, relationship, true, objectIds);
	}


    	/**
	 * @deprecated Use addRelatedObject() instead
	 */
	@Deprecated
	public DomainRelationship addRelatedObjects(Context context,String relationship, DomainObject id, boolean from) throws FrameworkException  {
	
		// When from is true, the given object is the "from" end and this object is the "to" end.
		if (from == true) {
		    DomainRelationship connectionID = addFromObjects(context, relationship, id);
		    return connectionID;
		} else {
		   DomainRelationship connectionID = addToObjects(context, relationship, id);
		   return connectionID;
		}
	}

	/**
	 * Connects a related object to the current object.
	 *  
	 * @param  context THe eMatrix Context.
	 * @param  relationship <code>RelationshipType</code> object 
	 * @param  from Boolean flag. If set, the current object is on the "to" side,
	 *        otherwise on the "from" side.
	 * @param  objectId id of the object to connect
	 * @return DomainRelationship
	 * @exception FrameworkException
	 */
	public DomainRelationship addRelatedObject(Context context,RelationshipType relationship, boolean from, String objectId) throws FrameworkException
	{
		// from == true makes the current object the "to" end, as the javadoc says.
		if(from == true) {
			return addFromObject(context, relationship, objectId);
		} else {
			return addToObject(context, relationship, objectId);
		}
	}


	/**
	 * Connects related objects to the current object.
	 *  
	 * @param  context THe eMatrix Context.
	 * @param  relationship <code>RelationshipType</code> object 
	 * @param  from Boolean flag. If set, the current object is on the "to" side,
	 *        otherwise on the "from" side.
	 * @param  objectIds ids of the objects to connect
	 * @return Map with the result of the connections
	 * @exception FrameworkException
	 */
    public Map addRelatedObjects(Context context, RelationshipType relationship, boolean from, String objectIds[]) throws FrameworkException  {
        
		if(from == true) {
			return addFromObjects(context, relationship, objectIds);
			
		} else {
			return addToObjects(context, relationship, objectIds);
			
		}
	}

   	/**
	 * @deprecated Use addToObject() instead
	 */
	@Deprecated
	public DomainRelationship addToObjects(Context context,String relationship, DomainObject objectId) throws FrameworkException  {
		return DomainRelationship.connect(context, this, relationship, objectId);
	}

	/**
	 * Adds a To Relationship to another object.
	 * 
	 * @param context		a eMatrix Context object
	 * @param relationship	<code>RelationshipType</code> object 
	 * @param objectId		objectId with witch the relationship is to be established 
	 * @return DomainRelationship
	 * @throws FrameworkException  if the operation fails
	 */
	public DomainRelationship addToObject(Context context,RelationshipType relationship, String objectId) throws FrameworkException  {
		try {
			// The current object is the "from" end and the given id is the "to" end.
			return DomainRelationship.connect(context, this, relationship, new DomainObject(objectId));
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}

	 /**
     * Connects the given objects to the current object, the current object being on the "from" side.
     *  
     * @param  context The eMatrix Context.
     * @param  relationship <code>RelationshipType</code> object
     * @param  objectIds ids of the objects to connect
     * @return Map with the result of the connections
     * @exception FrameworkException
     */	
	 protected Map addToObjects(Context context, RelationshipType relationship, String objectIds[])throws FrameworkException {
			
			// false puts the current object on the "from" side of every connection.
			return DomainRelationship.connect(context, this, relationship, false, objectIds);
		}

	/**
	 * Copies the first file of the current object into the target object through a backup directory
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param target  the <code>DomainObject</code> to backup into
	 * @param path    the store to use
	 * @throws Exception if the operation fails
	 */
	protected void backupFile(Context context, DomainObject target, String path) throws Exception {
		

			// A temporary file is created only to obtain a unique name. It is deleted straight
			// away, and a directory is made under "<tmp>/backup/<that name>". Example: a temp file
			// /tmp/domain123.tmp gives the directory /tmp/backup/domain123.tmp.
			File backupDir = File.createTempFile("domain", null);
			StringBuffer path_backup = new StringBuffer(111);
			path_backup.append(backupDir.getParent());
			path_backup.append(File.separator);
			path_backup.append("backup");
			path_backup.append(File.separator);
			path_backup.append(backupDir.getName());

			backupDir.delete();
			backupDir = new File(path_backup.toString());
			backupDir.mkdirs();

			StringList select = new StringList(3);

			select.add("format.file.name");
			select.add("format.file.format");

			// Only the first file name and the format are used, so only the first file of the
			// object is copied.
			Map fileInfo = getInfo(context, select);
			String objectFile = (String) ((StringList) fileInfo.get("format.file.name")).get(0);
			String formatFile = (String) fileInfo.get("format.file.format");

			StringBuffer commandString = new StringBuffer(265);

			String[] args = new String[] { getId(), formatFile, objectFile, path_backup.toString() };
			// The file is checked out on the server into the backup directory. It is then checked
			// in to the target from the same place.
			commandString.append("checkout bus $1 server format $2 file $3 directory $4");

			MqlUtil.mqlCommand(context, commandString.toString(), args);

			commandString = new StringBuffer(203);
			String storePath = "";

			// An empty or null path leaves out the store clause, so the check-in uses the default
			// store of the target.
			if( path != null && !"".equals(path)) {
				storePath = "store \"" + path + "\" ";
			}

			// $3, $4 and $5 join into the full path of the checked-out file: the directory, the
			// separator and the file name.
			args = new String[] { target.getId(), storePath, path_backup.toString(), File.separator, objectFile };
			commandString.append("checkin bus $1 server $2 $3 $4 $5");

			MqlUtil.mqlCommand(context, commandString.toString(), args);

			File backupFile = new File(path_backup.toString(), objectFile);

			// The local copy and the directory are removed only after a successful check-in. If an
			// MQL call throws, they stay on disk.
			backupFile.delete();
			backupDir.delete();
	}

	/**
	 * Modify the owner to a new one for the current object
	 * 
	 * @param  context  the eMatrix <code>Context</code> object
	 * @param  id       the name of the new owner of the current object
	 * @exception FrameworkException if the
	 *            operation fails 
	 * @deprecated Use setOwner() instead.
	 */
	@Deprecated
	public void changeOwner(Context context, String id)   throws FrameworkException {
			setOwner(context, id);
	}

	/**
	 * Change the policy of the current object to a new policy
	 * 
	 * @param  context The eMatrix <code>Context</code> object
	 * @param  name The name of the new policy of the current object
	 * @exception FrameworkException if the
	 *            operation fails 
	 * @deprecated Use setPolicy() instead.
	 */
	@Deprecated
	public void changePolicy(Context context, String name)   throws FrameworkException {
		setPolicy(context, name);
	}

	/**
	 * Change the vault of the current object to a new vault
	 * 
	 * @param  context The eMatrix <code>Context</code> object
	 * @param  name The name of the new vault of the current object
	 * @exception FrameworkException if the
	 *            operation fails 
	 * @deprecated Use setVault() instead.
	 */
	@Deprecated
	public void changeVault(Context context, String name)   throws FrameworkException {
			setVault(context, name);
	}

    /**
	 * Check files into the current object from the server workspace, using the
	 * store of the person's company.
	 * 
	 * @param   context The eMatrix <code>Context</code> object
	 * @param   checkIn  flag passed on to the check in
	 * @param   unlock flag that determines whether the object stays locked 	 
	 * @param   fileFormat The <code>Format</code> under which the file will be checked in
	 * @param   files <code>StringList</code> containing the names of the files to be checked in
	 * @exception FrameworkException if the operation fails
	 * @see #checkinFromServer(Context, boolean, boolean, String, String, StringList)
	 */
    public void checkinFromServer(Context context, boolean checkIn,
			boolean unlock, String fileFormat, StringList files) throws FrameworkException
	{
    	try
    	{
			// A null format falls back to the generic format.
			if (fileFormat == null) {
			    fileFormat = FORMAT_GENERIC;
			}

			// The store comes from the company of the context person. A blank result is passed on
			// as is, and the other overload turns null into "".
			String storeName = PersonUtil.getPersonObject(context).getInfo(context, SELECT_COMPANY_STORE);

			// Only a non-blank value is resolved as a symbolic schema name into the real store
			// name.
			if (storeName != null && !storeName.trim().equals("")) {
			    storeName = PropertyUtil.getSchemaProperty(context, storeName);
			}

			checkinFromServer(context, checkIn, unlock, fileFormat, storeName, files);
		}
		catch( Exception ex )
		{
			throw new FrameworkException(ex);
		}
	}

    	/**
	 * Check files into the current object from the server workspace.
	 * 
	 * @param   context The eMatrix <code>Context</code> object
	 * @param   checkIn  flag passed on to the check in
	 * @param   unlock flag that determines whether the object stays locked  
	 * @param   fileFormat The <code>Format</code> under which the file will be checked in
	 * @param    storeName The <code>Store</code> under which the file will be checked in
	 * @param    files <code>StringList</code> containing the names of the files to be checked in
	 * @exception FrameworkException if the operation fails
	 * @see #checkinFromServer(Context, boolean, boolean, String, StringList)
	 */
    public void checkinFromServer(Context context, boolean checkIn,  boolean unlock, String fileFormat, String      storeName, StringList files) throws FrameworkException
	{
		try
		{

			if (fileFormat == null) {
			    fileFormat = FORMAT_GENERIC;
			}

			// A null store becomes "", which means no store is given to the check-in.
			if (storeName == null) {
			    storeName = "";
			}

			FileList fileList = new FileList(1);
			Iterator fileIterator = files.iterator();
			String fileName;
			while (fileIterator.hasNext())
			{
				fileName = (String) fileIterator.next();
				// Every file is expected in the server workspace of the context. Each one is
				// checked in under the same format.
				fileList.addElement(new matrix.db.File(context.createWorkspace() + "/" + fileName, fileFormat));
			}
			checkinFromServer(context, checkIn, unlock, fileFormat, storeName, fileList);
		}
		catch( Exception ex )
		{
			throw new FrameworkException(ex);
		}
	}

	/**
	 *		Clear the structure variable of the current object.
	 *
	 *		This cleans up the cached data of the current object and closes it.
	 *
	 * @exception FrameworkException If the operation fails
	 */
	public void clear() throws FrameworkException
	{
		try {
			// The caches are dropped before the object is closed. Later calls then re-read
			// everything for whatever id is set next.
			_cacheMap = null;
			_revisions = null;
			_objectSelectList = null;
			_relationshipSelectList = null;
			// This is closed with a null context. It is called from setId, where no context is
			// available.
			close((Context)null);
		}  
		catch (MatrixException ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Clones the current object with the given name, the default revision and
	 * the default vault, copying the files.
	 * 
	 * @param   context The eMatrix <code>Context</code> object
	 * @param   objectName Name of cloned object
	 * @return	Cloned object
	 * @exception FrameworkException if the operation fails
	 */
	public BusinessObject cloneObject (Context context, String objectName)
			throws FrameworkException
	{
		return cloneObject(context, objectName, null, null, true);
	}

	/**
	 * Clones the current object, copying the files.
	 * 
	 * @param	context The eMatrix <code>Context</code> object
	 * @param	objectName Name of cloned object
	 * @param	objectRevision Revision of cloned object
	 * @param	objectVault Vault of cloned object
	 * @return	Cloned object
	 * @exception FrameworkException if the operation fails
	 */
	public BusinessObject cloneObject(Context context, String objectName,
			String objectRevision, String objectVault)
			throws FrameworkException
	{
		return cloneObject(context, objectName, objectRevision, objectVault, true);
	}

	/**
	 * Clones the current object. Missing name, revision or vault are replaced
	 * by their defaults.
	 * 
	 * @param   context The eMatrix <code>Context</code> object
	 * @param   name Name of cloned object
	 * @param   revision Revision of cloned object
	 * @param   vault Vault of cloned object
 	 * @param   copyFiles Flag - true if files from original object are to be copied to the cloned object
	 * @return	an object of BusinessObject
	 * @exception FrameworkException if the operation fails
	 */
	public BusinessObject cloneObject(Context context, String name,
			String revision, String vault, boolean copyFiles)
			throws FrameworkException 
	{
		return cloneObject(context, name, revision, vault, copyFiles, true);
	}

	/**
	 * Clones the current object. Missing name, revision or vault are replaced
	 * by their defaults.
	 * 
	 * @param   context The eMatrix <code>Context</code> object
	 * @param   name Name of cloned object
	 * @param   revision Revision of cloned object
	 * @param   vault Vault of cloned object
	 * @param   copyFiles Flag - true if files from original object are to be copied to the cloned object
 	 * @param	useAutoName use the type's object generator for the name if the type asks for it
	 * @return	an object of BusinessObject
	 * @exception FrameworkException if the operation fails
	 */
    public BusinessObject cloneObject(Context context, String name,
			String revision, String vault, boolean copyFiles, boolean useAutoName)
			throws FrameworkException
	{
		// Missing arguments are replaced with defaults before the transaction starts. A blank or
		// whitespace-only name counts as missing.
		BusinessObject clone = null;
		// needToClose is true only if this call opened the object. The finally block then closes
		// only what was opened here.
		boolean needToClose = openObject(context);

		// Normalize input parameters
		if (name != null)
		{
			name = name.trim();
		}
		if (name == null || "".equals(name))
		{
			name = getDefaultName(context);
		}
		if (revision == null)
		{
			// A null revision takes the first revision in the sequence of the current object's
			// policy.
			revision = getDefaultRevision(context, null);
		}
		if (vault == null)
		{
			// A null vault takes the vault of the context, not the vault of the object being
			// cloned.
			vault = getDefaultVault(context, null);
		}

		try
		{
			startTransaction(context, true);
			if(useAutoName){
			//Auto Naming for Cloned Object
				String type = getInfo(context,"type");
				String autoGeneratedObjectTypeProp = PropertyUtil.getAdminProperty(context,"type",type,"AutoGeneratedObjectName");				
				if(autoGeneratedObjectTypeProp!=null){
					if("true".equalsIgnoreCase(autoGeneratedObjectTypeProp)){
						String alias = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
						// The object generator is looked up through the type alias. An empty
						// processor type is passed on.
						name =  getAutoGeneratedName(context, UICache.getObjectGenerator(context, alias, ""), "");						
					}
				}
			}
			// The clone keeps the type of this object. The null argument leaves the type to the
			// base class.
			clone = super.clone(context, null, name, revision, vault, copyFiles);
			commitTransaction(context);
		}
		catch (Exception ex)
		{
			// Any failure rolls back the auto-name and the clone together.
			abortTransaction(context);
			throw new FrameworkException(ex);
		}
		finally
		{
			closeObject(context, needToClose);
		}
		return clone;
	}

	/**
	 * Clone the calling object into a new object and move its files into it
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param type the type of the new object to create
	 * @param name the name of the new object to create
	 * @param revision the revision of the new object to create
	 * @param policy the policy of the new object to create
	 * @param vault the vault of the new object to create
	 * @param path the store where to move the file to
	 * @param attributeMap a Map containing attributes  to set on the new object. Set to null if you don't want any attribute to be set
	 * @exception FrameworkException if the operation fails
	 */
	public DomainObject cloneWithFileMove(Context context, String type, String name, String revision, String policy, String vault, String path, Map attributeMap) throws FrameworkException {

		try
		{
			boolean hasFCS = false;

			// FCS support is detected only by whether the class can be loaded. Without it, the
			// file goes through the backup-directory copy. With it, a server-side move is used.
			try {
				Class.forName("com.calnera.fcs.http.HttpPreCheckin");
				hasFCS = true;
			} catch( Exception e) {
			}
			
			DomainObject clone = null;

			// Set Defaults if necessary
			// 1.) Type = Version_Document
			// 2.) Policy = Version_Document
			if (type == null || "".equals(type)) {
			    type = TYPE_VERSION_DOCUMENT;
			}
			if (policy == null || "".equals(policy))
				policy = POLICY_VERSION_DOCUMENT;
			

			startTransaction(context, true);
			// The instance class comes from the registered class for an empty newInstance call,
			// not necessarily DomainObject.
			clone = newInstance(context);

			clone.createObject(context, type, name, revision, policy, vault);
			// A null or empty attribute map leaves the new object's attributes at their type
			// defaults.
			if ( attributeMap != null && !attributeMap.isEmpty() ) {
			    clone.setAttributeValues(context, attributeMap);
			}

			if ( !hasFCS) {
			    backupFile(context, clone, path);
			} else {
				StringBuffer commandString = new StringBuffer(92);
				String[] args = new String[]{clone.getId(), getId()};
				// This moves all files from this object into the clone, so this object keeps no
				// files afterwards.
				commandString.append("modify businessobject $1 move from $2 all");

				MqlUtil.mqlCommand(context, commandString.toString(), args);
			}

			commitTransaction(context);

			return clone;
		}
		catch (Exception ex)
		{
			abortTransaction(context);
			ex.printStackTrace();
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Close the current Object 
	 * 
	 * @param   context The eMatrix <code>Context</code> object
	 * @param   needToClose flag that determines whether 
	 *                      the current Object would be closed or not.
	 */
    public void closeObject(Context context, boolean needToClose)
	{
		try   {
		    // Closes only when the caller opened the object itself. Close errors are ignored so
		    // that a finally block cannot hide the real exception.
		    if (needToClose)
		  	close(context);
		}
		catch (MatrixException ex) {
			return;
		}
	}

	/**
	 * @deprecated Use ContextUtil.commitTransaction() instead
	 */
	@Deprecated
	public void commitTransaction(Context context) throws FrameworkException
	{
	   ContextUtil.commitTransaction(context);
	}

	/**
	 * Used by deleteObject as a callback before actually deleting
	 * an object
	 * 
	 * @param   context The eMatrix <code>Context</code> object
	 * @param   deleteRecursively a flag that determines whether the objects should be deleted
	 *          recursively
	 * @param   deleteableObjects container to hold objects that can be deleted
	 * @exception FrameworkException if the operation fails
	 * @deprecated
	 */
	@Deprecated
	public void confirmDelete(Context context, boolean deleteRecursively, BusinessObjectList deleteableObjects) throws FrameworkException
	{
		 // The base rule allows deleting only this object. A subclass can add more objects to the
		 // list to have them deleted in the same transaction.
		 deleteableObjects.add(this);
	}

	/**
	 * Add a relationship to another object.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param relationship <code>String</code> Name of the relationship to set.
	 * @param objectId <code>DomainObject</code> The object with witch the relationship is to be established
     * 
     * @return DomainRelationship
     * 
	 * @deprecated Use addRelatedObject() instead
	 */
	@Deprecated
	public DomainRelationship connect(Context context,String relationship, DomainObject objectId, boolean from) throws FrameworkException  {
		return addRelatedObjects(context, relationship, objectId, from);
	}

	/**
	 * Add a From Relationship to another object.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param relationship <code>String</code> Name of the relationship to set.
	 * @param objectId <code>DomainObject</code> The object witch the relationship is to be established
	 * 
	 * @return DomainRelationship
	 *
	 * @deprecated Use addFromObject() instead 
	 */
	@Deprecated
	public DomainRelationship connectFrom(Context context,String relationship, DomainObject objectId) throws FrameworkException  {
	    	return addFromObjects(context, relationship, objectId);
	}

	/**
	 * Add a To Relationship to another object.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param relationship <code>String</code> Name of the relationship to set.
	 * @param objectId <code>DomainObject</code> The object with witch the relationship is to be established
	 * 
	 * @return DomainRelationship
	 *
	 * @deprecated Use addToObject()instead 
	 */
	@Deprecated
	public DomainRelationship connectTo(Context context,String relationship, DomainObject objectId) throws FrameworkException  {
		return addToObjects(context, relationship, objectId);
	}

	/**
	 * Creates a new object with a specified type, and connects it to the given object.
	 * 
	 * @param  context THe eMatrix Context.
	 * @param  type Type of the object to create
	 * @param  relationship Name of relationship to connect with. If null, no connection is made.
	 * @param  objectId the object to connect to
	 * @param  from Boolean flag giving the direction of the connection
	 * @return DomainRelationship
	 * @exception FrameworkException
	 */
	public DomainRelationship createAndConnect(Context context, String type, String relationship, DomainObject objectId, boolean from) throws FrameworkException {
		return createAndConnect(context, type, null, relationship, objectId, from);
	}

	/**
	 * Creates a new object with a specified type and name, and connects it to the given object.
	 * 
	 * @param  context THe eMatrix Context.
	 * @param  type Type of the object to create
	 * @param  name Name of the object to create, null to generate a name
	 * @param  relationship Name of relationship to connect with. If null, no connection is made.
	 * @param  objectId the object to connect to
	 * @param  from Boolean flag giving the direction of the connection
	 * @return DomainRelationship
	 * @exception FrameworkException
	 */
	public DomainRelationship createAndConnect(Context context, String type, String name, String relationship, DomainObject objectId, boolean from) throws FrameworkException {
		return createAndConnect(context, type, name, null, null, null, relationship, objectId, from);
	}

	/**
	 * Creates a new object with a specified type, and connects it to the given object. If relationship
	 * is null, the object is created but no connection set. If name, revision, vault or policy are left
	 * null the default is used.
	 * 
	 * @param  context THe eMatrix <Code>Context</Code>.
	 * @param  type Type of the object to create
	 * @param  name Name of the object to create, null to generate a name
	 * @param  revision Revision of the object to create, null for default sequence
	 * @param  policy Policy of the object to create, null for default
	 * @param  vault Vault of the object to create, null for the vault of the given object
	 * @param  relationship Name of relationship to connect with. If null, no connection is made.
	 * @param  objectId the object to connect to
	 * @param  from Boolean flag giving the direction of the connection
	 * @return DomainRelationship
	 * @exception FrameworkException
	 */
	public DomainRelationship createAndConnect(Context context, String type, String name, String revision, String policy, String vault, String relationship, DomainObject objectId, boolean from) throws FrameworkException {
		DomainRelationship connectionID = null;

		try {
			startTransaction(context, true);

			// A null vault takes the vault of the object being connected to. When that object is
			// also null, it takes the context vault.
			if(vault==null){
			vault = getDefaultVault(context, objectId);
			}
			createObject(context, type, name, revision, policy, vault);
			// The connection is made only when both a target object and a relationship are given.
			// Otherwise null is returned after a successful create.
			if (objectId != null && relationship != null) {
			    // Uses the String-based connect. from == true makes this object the "to" end.
			    connectionID = connect(context, relationship, objectId, from);
			}
			commitTransaction(context);

		} catch (Exception e) {
			abortTransaction(context);
			throw new FrameworkException(e);
		}

		return connectionID;
	}

	/**
	 * Create a new object with the specified default values for name, revision and policy
	 * 
	 * @param  context The eMatrix <code>Context</code> object
	 * @param  typeName The type to create the new object for
	 * @param  name the value of the name field
	 * @param  revision The revision to set
	 * @param  policyName the passed policy to use
	 * @param  vaultName The vault to create into
	 * @param  attributes unused
	 * @exception FrameworkException if the operation fails.
	 */
    public void createObject(Context context, String typeName, String name,
			String revision, String policyName, String vaultName, Map attributes)
			throws FrameworkException
	{
	    
		try
		{
			// The attributes map is not used. Only the basic fields are set.
			createObject(context, typeName, name, revision, policyName, vaultName);
		}
		catch( Exception ex )
		{
			// Only the message text is kept, not the original exception.
			throw new FrameworkException(ex.toString());	
		}
	}

	/**
	 * Create a new object with the specified default values for name, revision and policy
	 * 
	 * @param  context The eMatrix <code>Context</code> object
	 * @param  typeName The type to create the new object for
	 * @param  name the value of the name field
	 * @param  revision The revision to set
	 * @param  policyName the passed policy to use
	 * @param  vaultName The vault to create into
	 * @exception FrameworkException if the operation fails.
	 */
    public void createObject(Context context, String typeName, String name,
			String revision, String policyName, String vaultName)
			throws FrameworkException
	{
		// Normalize input parameters
		if (name != null)
		{
			name = name.trim();
		}

		// A name that is blank after trimming is replaced by a generated unique name.
		if (name == null || "".equals(name))
		{
			name = getDefaultName(context);
		}
		if (policyName == null)
		{
			// The policy must be resolved before the revision, because a null revision takes the
			// first sequence value of that policy.
			policyName = getDefaultPolicy(context, typeName);
		}
		if (revision == null)
		{
			revision = getDefaultRevision(context, policyName);
		}
		if (vaultName == null)
		{
			// A null vault takes the vault of the context.
			vaultName = getDefaultVault(context, null);
		}
		try
		{
			// When a transaction is already active, startTransaction does not open a new one. The
			// commit and abort here then follow ContextUtil's rules for nested use.
			startTransaction(context, true);
			super.create(context, typeName, name, revision, policyName, vaultName);
			commitTransaction(context);

		}
		catch (Exception e)
		{
			abortTransaction(context);
			throw new FrameworkException(e);
		}
	}

	/**
	 * Creates a new revision of the last revision of the object, using its next sequence.
	 * 
	 * @param context  a Matrix Context object
	 * @param copyfiles Whether the files of the current object will be copied to the new revision object
	 * @return newly created revision object
	 * @throws FrameworkException
	 */
	public BusinessObject reviseObject(Context context, boolean copyfiles) throws FrameworkException
    {
		return reviseObject(context, null, copyfiles);
    }

	/**
	 * Creates a new revision of the last revision of the object.
	 * 
	 * @param context  a Matrix Context object
	 * @param revision a string representing the Revision, null for the next sequence
	 * @param copyfiles Whether the files of the current object will be copied to the new revision object
	 * @return newly created revision object
	 * @throws FrameworkException
	 */
    public BusinessObject reviseObject(Context context, String revision, boolean copyfiles) throws FrameworkException
    {
		BusinessObject newObj = null;
		
		try
		{
			// The revision is always made from the last revision, not from this object. A null
			// revision takes the next sequence of that last revision.
			BusinessObject object = getLastRevision(context);
			if (revision == null) {
				revision = object.getNextSequence(context);
			}
			// The new revision goes into the vault of this object.
			String vaultName = getDefaultVault(context, this);

			startTransaction(context,true);
			newObj = object.revise(context,null, revision, vaultName, copyfiles);
			commitTransaction(context);
			
		}
		catch (Exception ex)
		{
			abortTransaction(context);
			throw new FrameworkException(ex);
		}
		return newObj;    
	}

	/**
	 * Creates a new revision of the last revision of the object using its next sequence.
	 * 
	 * @param context THe eMatrix Context.
	 * @return Map with type, name, revision and id of the new object 
	 * @exception FrameworkException if the operation fails.
	 * @deprecated Use reviseObject() method instead
	 */
	@Deprecated
	public Map createRevision(Context context) throws FrameworkException
	{
		Map resultMap = null;
		try
		{
			BusinessObject object = getLastRevision(context);
			String revision = object.getNextSequence(context);
			// Unlike reviseObject, this uses the vault of the context.
			String vaultName = getDefaultVault(context, null);

			startTransaction(context, true);
			object = object.revise(context, revision, vaultName);
			commitTransaction(context);

			// Register resulting object
			StringList selects = getObjectSelectList(4);
			selects.addElement("type");
			selects.addElement("name");
			selects.addElement("revision");
			selects.addElement("id");

			DomainObject domObject = new DomainObject(object);
			resultMap = domObject.getInfo(context, selects);
		}
		catch (Exception ex)
		{
			abortTransaction(context);			
			throw new FrameworkException(ex);
		}
		return resultMap;
	}

	/**
	 *
	 * Output message to system output, but only if _debug flag is set to true
	 *
	 * @param message The message to output
	 * @deprecated
	 */
	@Deprecated
	protected void debug(String message)
	{
		if(_debug) {
			System.out.println(message);
		}
	}

	/**
	 *
	 * Output message to system output, but only if _debug flag is set to true
	 *
	 * @param message1 Part of the message to output
	 * @param message2 Part of the message to output
	 * @deprecated
	 */
	@Deprecated
	protected void debug(String message1, String message2)
	{
		if(_debug) {
			System.out.print(message1);
			System.out.println(message2);
		}
	}

	/**
	 *
	 * Output message to system output, but only if _debug flag is set to true
	 *
	 * @param message1 Part of the message to output
	 * @param message2 Part of the message to output
	 * @param message3 Part of the message to output
	 * @deprecated
	 */
	@Deprecated
	protected void debug(String message1, String message2, String message3)
	{
		if(_debug) {
			System.out.print(message1);
			System.out.print(message2);
			System.out.println(message3);
		}
	}

	/**
	 * Deletes the object.
	 * @param context  the eMatrix <code>Context</code> object
	 * @throws Exception if operation fails
	 * @deprecated Use deleteObject() method instead
	 */
	@Deprecated
	public void delete(Context context) throws Exception
	{
	    deleteObject(context);
	}

	/**
	 * Deletes the object.
	 * 
	 * @param context  the eMatrix <code>Context</code> object
	 * @param disconnect passed on as the recursive delete flag
	 * @throws Exception if operation fails
	 * @deprecated Use deleteObject() method instead
	 */
	@Deprecated
	public void delete(Context context, boolean disconnect) throws Exception
	{
		deleteObject(context, disconnect);
	}

	/**
	 * Deletes the object.
	 * 
	 * @param context  the eMatrix <code>Context</code> object
	 * @throws Exception if operation fails
	 */
	public void deleteObject(Context context) throws Exception
	{
	    deleteObject(context, false);
	}

	/**
	 * Determines the objects to delete through confirmDelete and deletes them.
	 * @param context  the Matrix Context object
	 * @param deleteRecursively determines whether to delete objects recursively
	 * @throws Exception if operation fails
	 */
	public void deleteObject(Context context, boolean deleteRecursively) throws Exception
	{
		boolean notOpen = openObject(context);
		try
		{
			startTransaction(context, true);
			// confirm which objects can be deleted
			BusinessObjectList objectsToRemove = new BusinessObjectList();
			confirmDelete( context, deleteRecursively, objectsToRemove );
			debug("About to delete: ", objectsToRemove.toString());
			// When confirmDelete added more objects than this one, each is deleted by MQL id. The
			// list then includes this object, added by confirmDelete. With only this object,
			// remove() is used.
			if (objectsToRemove.size() > 1) {
			    BusinessObjectItr itr = new BusinessObjectItr(objectsToRemove);
			    while (itr.next())
				MqlUtil.mqlCommand(context, "delete bus $1", new String[]{itr.obj().getObjectId()});
			}
			else
			   remove(context);
			commitTransaction(context);
		}
		catch( Exception e)
		{
			abortTransaction(context);			
			// Only the message is kept. The original exception type and stack trace are lost.
			throw new Exception(e.getMessage());
		}
		finally{
			closeObject(context,notOpen);
		}
	}

	/**
	 * Deletes the given objects in one transaction.
	 * @param context   the Matrix Context object
	 * @param objectIds String Array contains the objectids
	 * @throws Exception if operation fails
	 */
	public static void deleteObjects(Context context, String[] objectIds) throws Exception
	{
		// All deletions share one transaction, so one failure rolls back every object in the list.
		try {
		    ContextUtil.startTransaction(context, true);
			// One instance is reused. setId clears its cache whenever the id changes.
			DomainObject domObject = new DomainObject();
			for(int i=0; i<objectIds.length; i++)
			{
			    domObject.setId(objectIds[i]);
			    domObject.deleteObject(context);
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Convenience method for editing Attributes
	 * 
	 * @param context Context
	 * @param attrMap Map of Name-Value Pairs ( ex. "title"="234" )
	 * @exception FrameworkException
	 * @deprecated Use setAttributeValues() instead
	 */
	@Deprecated
	public void editBasicInfo(Context context,Map attrMap)
										throws FrameworkException
	{
		boolean notOpen = openObject(context);

		try
		{
			Iterator keys = attrMap.keySet().iterator();
			String attrName;
			String attrValue;
			AttributeType attributeType = null;
			AttributeList attributeList = new AttributeList();
			Attribute attribute = null;					
			while ( keys.hasNext()) 
			{
				attrName = (String) keys.next();
				attrValue = (String) attrMap.get(attrName);

				// The key "description" in any letter case sets the description and is not treated
				// as an attribute. Every other key is an attribute name.
				if (attrName.equalsIgnoreCase("description"))
				{
					setDescription(context, attrValue);
				} else
				{
					attributeType = new AttributeType(attrName);
					attribute = new Attribute(attributeType, attrValue);
					attributeList.addElement(attribute);
				}
			}
			
			setAttributeValues(context, attributeList);		
						
		} catch (Exception ex)
		{
			throw new FrameworkException(ex);
		} finally
		{
			closeObject(context, notOpen);
		}
	
	}
	
	/**
	 * @deprecated Use getRelatedObjects() instead
	 */
	@Deprecated
	public MapList expandSelect(Context context, String relPattern, String typePattern, StringList objSelects, StringList relSelects, boolean getTo, boolean getFrom, short level, String objWhere, String relWhere, MapList tempList, boolean getRoot) throws FrameworkException { 

		return getRelatedObjects(context, relPattern, typePattern, objSelects, relSelects, getTo, getFrom, level, objWhere, relWhere, (Pattern)null, (Pattern)null, (Map)null);

	}

	/**
	 * @deprecated Use getRelatedObjects() instead
	 */
	@Deprecated
	public MapList expandSelect(Context context, String relPattern, String typePattern, StringList objSelects, StringList relSelects, boolean getTo, boolean getFrom, short level, String objWhere, String relWhere, Pattern objPattern, Pattern relPatern, Map requestMap, MapList tempList, boolean getRoot) throws FrameworkException { 

		return getRelatedObjects(context, relPattern, typePattern, objSelects, relSelects, getTo, getFrom, level, objWhere, relWhere, objPattern, relPatern, requestMap);

	}

	/**
	 * Execute an expand call on the current object and returns results
	 * as a maplist
	 *
	 * @param context The eMatrix <code>Context</code> object
	 * @param relPattern the pattern of the relationship to expand on
	 * @param typePattern the pattern of the type to expand on
	 * @param objSelects the object selects to use
	 * @param relSelects the rel selects to use
	 * @param objBaseWhere the base where clause for the object expression  
	 * @param relBaseWhere the base where clause for the rel expression
	 * @param tempList list returned as is when getRoot is set and the list is not null
	 * @param getRoot a flag set to true to reuse tempList
	 * @param vaultPattern passed on as the filter key
	 * @return MapList containing the result of the selectables expanded
	 * @exception FrameworkException if operation fails
	 * @deprecated Use getRelatedObjects() instead.
	 */
	@Deprecated
	public MapList expandSelect(Context context, String relPattern, String typePattern, StringList objSelects, StringList relSelects, boolean getTo, boolean getFrom, short level, String objBaseWhere, 
												String relBaseWhere, MapList tempList, boolean getRoot, String vaultPattern) throws FrameworkException 
	{ 	
		boolean needClose = openObject(context);

		try{
			// When getRoot is true and a list is given, that list is returned unchanged and no
			// expand is done.
			if (!getRoot || tempList == null) {
	
				if (objSelects == null) {
				    objSelects = EMPTY_STRINGLIST;
				}
				if (relSelects == null) {
				    relSelects = EMPTY_STRINGLIST;
				}
				if (objBaseWhere == null) {
				    objBaseWhere = "";
				}
				if (relBaseWhere == null) {
				    relBaseWhere = "";
				}
				// A null or empty relationship pattern means all relationships.
				if (relPattern==null || "".equals(relPattern)){
				    relPattern = "*";
				} 
				// The framework property is read once and cached for the whole class. The class
				// lock keeps two threads from reading it at the same time.
				synchronized (DomainObject.class)
				{
					if (ENABLE_TYPE_PATTERN_NULL_AS_ALL==null)
					{
						try
						{
							// Set to "false" first, so that a failed lookup still leaves a
							// non-null value and the lookup is not retried on every call.
							ENABLE_TYPE_PATTERN_NULL_AS_ALL = "false";
							ENABLE_TYPE_PATTERN_NULL_AS_ALL = EnoviaResourceBundle.getProperty(context, "emxFramework.enableTypePattern_NULL_as_ALL");
						}
						catch(Exception e)
						{
							//do nothing
						}
					}
					// Only when the property is "true" does a null or empty type pattern mean all
					// types. Otherwise the empty pattern is passed on as is.
					if((ENABLE_TYPE_PATTERN_NULL_AS_ALL!=null) && ("true".equalsIgnoreCase(ENABLE_TYPE_PATTERN_NULL_AS_ALL))){
						if (typePattern == null || "".equals(typePattern))
							typePattern="*"; 
					}        
				}

				// The vault pattern goes into the filterKey parameter of the full
				// getRelatedObjects, as the javadoc says.
				tempList =  getRelatedObjects(context, relPattern, typePattern, objSelects, relSelects, getTo, getFrom, level, objBaseWhere, relBaseWhere,(short)0, CHECK_HIDDEN, PREVENT_DUPLICATES, PAGE_SIZE, null, null, null, vaultPattern);
			}
		} catch (Exception productEx) {
			throw new FrameworkException(productEx);
		}finally{
			closeObject(context, needClose);
		}
		return tempList;
	} 

	/**
	 *	Find all objects of the indicated type in the vaults matching the vault pattern
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param typePattern String type pattern to search for
	 * @param vaultPattern String vault pattern to search in
	 * @param whereExpression string indicating any additional conditions for the match criteria
	 * @param objSelects additional information to return about each object found
	 * @param limit short value indicating the maximun number of objects to return
	 * @param relSelects additional information to return about the connect relationship for each object found
	 * @return MapList containing objects that met the search criteria
	 * @exception FrameworkException if  operation fails
	 */
	public static MapList findObjects(Context context, String typePattern, String vaultPattern, String whereExpression, StringList objSelects, short limit, StringList relSelects)
									throws FrameworkException 
	{ 
		// Sets expandType to true, so subtypes of the type pattern match as well.
		return findObjects(context, 
						   typePattern,	 //type
						   null,		 //name
						   null,		 //rev
						   null,		 //owner
						   vaultPattern,	 //vault
						   whereExpression,	 //where
						   null,		 //query
						   true,		 //expandType
						   objSelects,	 //objectSelect
						   limit,		 //objectLimit
						   null,		 //searchFormat
						   null,		 //searchText
					   	   MULTI_VALUE_LIST, //listOfMultiValSelects
						   relSelects); //listOfRelSelects 
	}
	
	/**
	 *	Find all objects of the indicated type in the vaults matching the vault pattern
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param typePattern String type pattern to search for
	 * @param vaultPattern String vault pattern to search in
	 * @param whereExpression string indicating any additional conditions for the match criteria
	 * @param objSelects additional information to return about each object found
	 * @return MapList containing objects that met the search criteria
	 * @exception FrameworkException if  operation fails
	 */
	public static MapList findObjects(Context context, String typePattern, String vaultPattern, String whereExpression, StringList objSelects) 
									throws FrameworkException { 
		return findObjects(context, 
						   typePattern, 	   //type
						   null,			   //name 
						   null,			   //rev
						   null,			   //owner 
						   vaultPattern,		   //vault
						   whereExpression,		   //where 
						   null,			   //query
						   true, 			   //expandType
						   objSelects,		   //objectSelect
						   (short)0, 		   //objectLimit
						   null,			   //searchFormat
						   null,			   //searchText
					   	   MULTI_VALUE_LIST);  
	}

	/**
	 *	Find all objects which match the name and revision pattern
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param typePattern String type pattern to search for
	 * @param namePattern String name pattern to search for
	 * @param revPattern String revision pattern to search for
	 * @param ownerPattern String owner pattern to search for
	 * @param vaultPattern String vault pattern to search for
	 * @param whereExpression string indicating any additional conditions for the match criteria
	 * @param includeAllVersions boolean indicating if all versions of the object are to be returned
	 * @param objSelects additional information to return about each object found
	 * @return MapList containing objects that met the search criteria
	 */
	public static MapList findObjects(Context context, String typePattern, String namePattern, String revPattern, String ownerPattern, String vaultPattern, String whereExpression, boolean includeAllVersions, StringList objSelects) 
									throws FrameworkException { 
		return findObjects(context, 
						   typePattern,			//type 
						   namePattern,			//name 
						   revPattern,			//rev 
						   ownerPattern,		//owner
						   vaultPattern,		//vault 
						   whereExpression,		//where
						   null,				//query
						   includeAllVersions,	//expandType 
						   objSelects,			//objectSelects 
						   (short)0,			//objectLimit
						   null,				//searchFormat
						   null,				//searchText
						   MULTI_VALUE_LIST);	//listOfMultiValSelects
	} 

	/**
	 *	Find all objects which match the name and revision pattern
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param typePattern String type pattern to search for
	 * @param namePattern String name pattern to search for
	 * @param revPattern String revision pattern to search for
	 * @param ownerPattern String owner pattern to search for
	 * @param vaultPattern String vault pattern to search for
	 * @param whereExpression string indicating any additional conditions for the match criteria
	 * @param queryName String query name to use
	 * @param includeAllVersions boolean indicating if all versions of the object are to be returned
	 * @param objSelects additional information to return about each object found
	 * @param objLimit short value indicating the maximun number of objects to return
	 * @return MapList containing objects that met the search criteria
	 */
	public static MapList findObjects(Context context, String typePattern, String namePattern, String revPattern, String ownerPattern, String vaultPattern, String whereExpression, String queryName, boolean includeAllVersions, StringList objSelects, short objLimit)
									throws FrameworkException{

		return findObjects(context, 
						   typePattern,			//type 
						   namePattern,			//name 
						   revPattern,			//rev 
						   ownerPattern,		//owner
						   vaultPattern,		//vault 
						   whereExpression,		//where
						   queryName,			//query
						   includeAllVersions,	//expandType 
						   objSelects,			//objectSelects 
						   objLimit,			//objectLimit
						   null,				//searchFormat
						   null,				//searchText
						   MULTI_VALUE_LIST);	//listOfMultiValSelects
	}

	/**
	 *	Find all objects which match the name and revision pattern
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param typePattern String type pattern to search for
	 * @param namePattern String name pattern to search for
	 * @param revPattern String revision pattern to search for
	 * @param ownerPattern String owner pattern to search for
	 * @param vaultPattern String vault pattern to search for
	 * @param whereExpression string indicating any additional conditions for the match criteria
	 * @param queryName String query name to use
	 * @param includeAllVersions boolean indicating if all versions of the object are to be returned
	 * @param objSelects additional information to return about each object found
	 * @param objLimit short value indicating the maximun number of objects to return
	 * @param searchFormat search format to limit search to only those objects which have that 
	 * format associated with them
	 * @param searchText search text to limit search to only those objects which have files 
	 * associated with them which contain this text. 
	 * @return MapList containing objects that met the search criteria
	 * @deprecated Use other findObjects() method instead.
	 */
	@Deprecated
	public static MapList findObjects(Context context, String typePattern, String namePattern, String revPattern, String ownerPattern, String vaultPattern, String whereExpression, String queryName, boolean includeAllVersions, StringList objSelects, short objLimit, String searchFormat, String searchText)
									throws FrameworkException {
		return findObjects(context, 
				   typePattern,			//type 
				   namePattern,			//name 
				   revPattern,			//rev 
				   ownerPattern,		//owner
				   vaultPattern,		//vault 
				   whereExpression,		//where
				   queryName,			//query
				   includeAllVersions,	//expandType 
				   objSelects,			//objectSelects 
				   objLimit,			//objectLimit
				   searchFormat,		//searchFormat
				   searchText,			//searchText
				   MULTI_VALUE_LIST); //listOfMultiValSelects
	}

	/**
	 *	Find all objects which match the name and revision pattern
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param typePattern String type pattern to search for
	 * @param namePattern String name pattern to search for
	 * @param revPattern String revision pattern to search for
	 * @param ownerPattern String owner pattern to search for
	 * @param vaultPattern String vault pattern to search for
	 * @param whereExpression string indicating any additional conditions for the match criteria
	 * @param queryName String query name to use
	 * @param includeAllVersions boolean indicating if all versions of the object are to be returned
	 * @param objSelects additional information to return about each object found
	 * @param objLimit short value indicating the maximun number of objects to return
	 * @param searchFormat search format to limit search to only those objects which have that 
	 * format associated with them
	 * @param searchText search text to limit search to only those objects which have files 
	 * associated with them which contain this text. 
	 * @param listOfMultiValSelects search list containing selects for multivalued data
	 * @return MapList containing objects that met the search criteria
	 */
	public static MapList findObjects(Context context, String typePattern, String namePattern, String revPattern, String ownerPattern, String vaultPattern, String whereExpression, String queryName, boolean includeAllVersions, StringList objSelects, short objLimit, String searchFormat, String searchText, Collection listOfMultiValSelects)
								throws FrameworkException{
			return findObjects(context, 
							   typePattern,			//type 
							   namePattern,			//name 
							   revPattern,			//rev 
							   ownerPattern,		//owner
							   vaultPattern,		//vault 
							   whereExpression,		//where
							   queryName,			//query
							   includeAllVersions,	//expandType 
							   objSelects,			//objectSelects 
							   objLimit,			//objectLimit
							   searchFormat,		//searchFormat
							   searchText,			//searchText
							   listOfMultiValSelects, //listOfMultiValSelects
							   new StringList());	//listOfRelSelects
	}
	
	/**
	 *	Find all objects which match the name and revision pattern
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param typePattern String type pattern to search for
	 * @param namePattern String name pattern to search for
	 * @param revPattern String revision pattern to search for
	 * @param ownerPattern String owner pattern to search for
	 * @param vaultPattern String vault pattern to search for
	 * @param whereExpression string indicating any additional conditions for the match criteria
	 * @param queryName String query name to use
	 * @param includeAllVersions boolean indicating if all versions of the object are to be returned
	 * @param objSelects additional information to return about each object found
	 * @param objLimit short value indicating the maximun number of objects to return
	 * @param searchFormat search format to limit search to only those objects which have that 
	 * format associated with them
	 * @param searchText search text to limit search to only those objects which have files 
	 * associated with them which contain this text. 
	 * @param listOfMultiValSelects search list containing selects for multivalued data
	 * @param listOfRelSelects search list containing selects for relationships
	 * @return MapList containing objects that met the search criteria
	 */
	public static MapList findObjects(Context context, String typePattern, String namePattern, String revPattern, String ownerPattern, String vaultPattern, String whereExpression, String queryName, boolean includeAllVersions, StringList objSelects, short objLimit, String searchFormat, String searchText, Collection listOfMultiValSelects, StringList listOfRelSelects)
			throws FrameworkException { 

		int needTrans = 0;
		try {
			// A read transaction is started only when none is active. Only that case commits or
			// aborts here, so a caller's transaction is never ended by this method.
			if(!ContextUtil.isTransactionActive(context)){
				needTrans = 1;
			}
			if(needTrans == 1){
				ContextUtil.startTransaction(context,false);
			}
			MapList resultList = null; 
			// Null patterns default to "*". A null vault pattern takes the configured search
			// vaults instead of all vaults.
			if (typePattern==null){
			    typePattern = "*";
			}
			if (namePattern==null){
			    namePattern = "*";
			}
			if (revPattern==null){
			    revPattern = "*";
			}
			if (ownerPattern==null){
			    ownerPattern = "*";
			}
			if (vaultPattern==null){
			    vaultPattern = VaultUtil.getSearchVaultPattern(context); 
			}
			if (whereExpression==null){
			    whereExpression = ""; 
			}
			if (objSelects==null){
			    objSelects = EMPTY_STRINGLIST;
			}

			// A copy is made so that the caller's list is not changed. "type" is always selected,
			// whether or not the caller asked for it.
			StringList localObjSelects = new StringList(objSelects.size());
			if(!objSelects.contains("type"))
			{
				localObjSelects.addAll((List) objSelects);
				localObjSelects.addElement("type");
			} else {
				localObjSelects.addAll((List) objSelects);
			}
			if (searchFormat==null){
			    searchFormat = "*";
			}
			if (searchText==null){
			    searchText = "";
			}
			Query emxQuery = null;
			// A named query reuses that saved query. Otherwise a temporary query is used.
			if (queryName!=null){
			    emxQuery = new Query(queryName);
			} else {
			    emxQuery = new Query();
			}
			emxQuery.open(context);
			emxQuery.setBusinessObjectType(typePattern);
			emxQuery.setBusinessObjectName(namePattern);
			emxQuery.setBusinessObjectRevision(revPattern);
			emxQuery.setOwnerPattern(ownerPattern);
			emxQuery.setVaultPattern(vaultPattern);
			emxQuery.setWhereExpression(whereExpression);
			emxQuery.setExpandType(includeAllVersions);
			emxQuery.setObjectLimit(objLimit);
			emxQuery.setSearchFormat(searchFormat);
			emxQuery.setSearchText(searchText);

			// The query is stored as the person's last query before it runs.
			PersonUtil.setLastQuery(context, emxQuery);

			// The results are read in pages of PAGE_SIZE (1000) objects. The multi-value list
			// decides which selects stay lists in each map.
			resultList = FrameworkUtil.toMapList(emxQuery.getIterator(context, localObjSelects, PAGE_SIZE, listOfRelSelects), listOfMultiValSelects);
			emxQuery.close(context);
			
			if(needTrans ==1){
				ContextUtil.commitTransaction(context);
			}
			return resultList;
		} catch (Exception ex) {
			if(needTrans == 1){
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(ex);
		} 
	}

	/**
	 * @deprecated Use FrameworkUtil.getAliasForAdmin() instead.
	 */
	@Deprecated
	public static String getAliasForName(Context context, String adminType, boolean isAbsolute)
		throws FrameworkException
	{
		// The argument named adminType is the admin name being looked up. The admin kind is always
		// "attribute".
		return FrameworkUtil.getAliasForAdmin(context,"attribute",adminType,isAbsolute);
	}

	/**
	 *		Get all files of the current object, one Map per format
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @return a MapList with, per format, the format name and the numbered file names. 
	 * @exception MatrixException if the operation fails
	 * 
	 */
    public MapList getAllFiles(Context context) throws MatrixException
	{
		MapList mList = new MapList();
		try
		{
			FileList files = getFiles(context);
			FileItr fileItr = new FileItr(files);
			// Files are grouped by consecutive format, so this relies on getFiles returning the
			// files of one format next to each other. Example: formats A, A, B give two maps,
			// {format=A, 1=f1, 2=f2} and {format=B, 1=f3}.
			String prevFormat = "";
			int i=1;
			Map infoMap = null;
			String name;
			while (fileItr.next())
			{
				matrix.db.File file = fileItr.obj();
				if (!prevFormat.equals(file.getFormat()))
				{
					if (infoMap!=null)
					{
						mList.add(infoMap);
					}
					infoMap = new HashMap();
					prevFormat = file.getFormat();
					infoMap.put("format", prevFormat);
					// Numbering restarts at 1 for each format.
					i=1;
				}
					name = file.getName();
					// Entries with an empty name are skipped, and they do not use up a number. A
					// format with only empty entries still gives a map with just "format".
					if (name.length()>0)
					{
						infoMap.put(String.valueOf(i++), name);
					}
			}
			// The last group has no following format change, so it is added after the loop.
			if (infoMap!=null)
			{
				mList.add(infoMap);
			}
		}
		catch (Exception ex)
		{
			throw new MatrixException(ex.toString());
		}
		return mList;
	}



	/**
	 *		Get all files and format associated with the current object as a MapList
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @return a MapList containing information on the files and formats associated with the current object. 
	 * @exception MatrixException if the operation fails
	 * 
	 */
    public MapList getAllFormatFiles(Context context) throws MatrixException
	{
		MapList mList = new MapList();

		try
		{
			FileList files = getFiles(context);
			FileItr fileItr = new FileItr(files);
			Map infoMap = null;
			while (fileItr.next())
			{
				matrix.db.File file = fileItr.obj();
				// Files with an empty name are left out.
				if (file.getName().length()>0)
				{
					infoMap = new HashMap();
					infoMap.put("format", file.getFormat());
					infoMap.put("filename", file.getName());
					mList.add(infoMap);
				}
			}
		}
		catch (Exception ex)
		{
			throw new MatrixException(ex.toString());
		}
		return mList;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public MapList getApprovalsInfo(Context context) throws FrameworkException  {

		MapList resultList = new MapList();
		try
		{

			StateList stateList = getStates(context);

			String ATTRIBUTE_SYNTAX = getAttributeSelect(ATTRIBUTE_ROUTE_BASE_STATE);

			SelectList relSelect = getRelationshipSelectList(1);
			relSelect.addElement(ATTRIBUTE_SYNTAX);

			SelectList objSelect = new SelectList();
			objSelect.addName();
			objSelect.addElement("id");

			MapList routeList = new MapList();
			// Expands one level along the "from" direction to routes. It keeps the route base
			// state on each relationship and the route id.
			routeList = expandSelect(context, RELATIONSHIP_OBJECT_ROUTE, TYPE_ROUTE, objSelect, relSelect, false, true, (short)1, null, null, routeList,false);

			int stateListSize = stateList.size();

			// outer loop
			int j;
			// Every pair of states is visited in both directions. Identical results are added only
			// once.
			for (int m=0; m < stateListSize ; m++)
				for (j = m + 1; j < stateListSize ; j++)
				{
					State fromState = (State) stateList.elementAt(m);
					State toState   = (State) stateList.elementAt(j);

					// toState always comes from the list here, so the check only guards against
					// null entries.
					if (toState !=null)
					{
						Map signaturesMap = getSignaturesInfo(context, fromState, toState, routeList);
						if(!resultList.contains(signaturesMap)){
							resultList.add(signaturesMap);
						}
					}
					Map signaturesMap = getSignaturesInfo(context, toState, fromState, routeList); 	
					if(!resultList.contains(signaturesMap)){
							resultList.add(signaturesMap);
						}
				} 

			//now grep stuff for Ad-hoc routes
			Vector adHocRoutes = new Vector();
			int routeSize      = routeList.size();
			String state = "";
			String routeId = "";

			for (int k=0; k<routeSize; k++){

				Hashtable relHash  = (Hashtable)routeList.get(k);
				state              = (String)relHash.get(ATTRIBUTE_SYNTAX);
				routeId            = (String)relHash.get("id");
				// Routes whose base state is the literal "Ad Hoc" are listed separately under the
				// name "Ad Hoc Routes".
				if("Ad Hoc".equals(state)){
				   adHocRoutes.add(routeId);
				}
			}

			Map infoMap2 = new HashMap();

			infoMap2.put("name",   "Ad Hoc Routes");
			infoMap2.put("routes", adHocRoutes);

			resultList.add(infoMap2);

		}catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}

		return resultList;  
	}

	/**
	 * Find the attribute that matches the given attribute name and return Attribute object
	 * @param context the eMatrix<code>Context</code> object
	 * @param attrName the name of the attribute
	 * @return An attribute object if found otherwise a null
	 * @throws FrameworkException if attribute selects fail
	 * @deprecated
	 */
	
	@Deprecated
	public Attribute getAttribute(Context context, String attrName)
													throws FrameworkException
	{
		AttributeItr attrItr;
		boolean notOpen = openObject(context);
		try
		{
			AttributeList attributeList = getAttributes(context).getAttributes();
			attrItr = new AttributeItr( attributeList );
			while (attrItr.next()) 
			{
				// The name match ignores letter case. The first matching attribute is returned.
				if (attrItr.obj().getName().equalsIgnoreCase(attrName))
				{
					return attrItr.obj();
				}
			}		
		} catch ( Exception ex ) {
			throw new FrameworkException( ex );
		} finally {
			closeObject ( context, notOpen );
		}

		return null;
	}

	/**
	 * Get information/details about the current object's attributes.
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @return Map with the attribute details
	 * @exception FrameworkException If the operation fails
	 */
	public Map getAttributeDetails(Context context) throws FrameworkException
	{
		boolean notOpen = openObject(context);
	
		try  {
		        return FrameworkUtil.toMap(context, getAttributes(context).getAttributes());
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Get a Map of the current object's attributes
	 *  
	 * @param context the eMatrix<code>Context</code> object
	 * @return Map of Name-Value pairs for the attributes
	 * @throws FrameworkException if attributes fail
	 */
	public Map getAttributeMap(Context context) throws FrameworkException
	{
		Map attrMap=null;
		boolean notOpen = openObject(context);

		try  {
			AttributeList attributeList = getAttributes(context).getAttributes();
			// Multi-valued attributes are stored as their value list. All others are stored as a
			// single String. Callers must handle both kinds.
			attrMap = new HashMap( attributeList.size() );
			
			AttributeItr attrItr = new AttributeItr( attributeList );

			Attribute attribute = null;
			while (attrItr.next()) {
			    attribute = attrItr.obj();
			    if(attribute.isMultiVal()){
			    	attrMap.put(attribute.getName(),attribute.getValueList());
			    }else{
			    	attrMap.put(attribute.getName(),attribute.getValue());
			    }
			}
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
		return attrMap;
	}

    /**
	 * Get the attribute names for the current object
	 * 
	 * @param context Context
	 * @return a StringList of attribute names 
	 * @throws FrameworkException if attributes fail
	 */
    protected StringList getAttributeNames(Context context)
														throws FrameworkException {
		StringList attrNames=null;
		boolean notOpen = openObject(context);

		try  {
			AttributeList attributeList = getAttributes(context).getAttributes();
			attrNames = new StringList( attributeList.size() );
			
			AttributeItr attrItr = new AttributeItr( attributeList );

			while (attrItr.next()) {
			    attrNames.add(attrItr.obj().getName());
			}
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}

		return attrNames;
	}


    /**
	 * Convenience method for constructing an attribute select string.  This
	 * method will take the attribute name and add the appropriate select 
	 * syntax around the name.
	 *
	 * @param attribute the attribute name
	 * @return the select string, or an error text if the name is null
	 */
	public static String getAttributeSelect(String attribute) {
	    // A null name gives an error text instead of an exception. Using it as a select then fails
	    // on the server, not here.
	    if (attribute == null) { 
	        return "ERROR: NULL ATTRIBUTE";
	    }
	    // The capacity of length + 11 covers "attribute[" (10 characters) plus "]". Example:
	    // "Title" gives "attribute[Title]".
	    StringBuffer attrSelect = new StringBuffer(attribute.length() + 11);

	    attrSelect.append("attribute[");
	    attrSelect.append(attribute);
	    attrSelect.append(']');

	    return attrSelect.toString();
	}

	/**
	 * Get the value of the indicated attribute on the current object.
	 * 
	 * @param context the eMatrix<code>Context</code> object
	 * @param name the name of the attribute
	 * @return String containing the attribute's value
	 * @throws FrameworkException if the operation fails 
	 */
	public String getAttributeValue(Context context, String name)
														throws FrameworkException 
	{     
		String attributeValue = getInfo(context, getAttributeSelect(name));
		return attributeValue;
	}

	/**
	 * Gets a name from the number generator program.
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param generatorName the object generator name
	 * @param processorType the processor name
	 * @return the generated name
	 * @throws FrameworkException if the operation fails
	 */
	public static String getAutoGeneratedName(Context context, String generatorName, String processorType) throws FrameworkException {
		StringTokenizer result = null;
		
		try {

		    // A null processor type is sent as an empty argument.
		    if (processorType == null) {
		        processorType = "";
		    }

			MQLCommand mql = new MQLCommand();
			mql.open(context);

			StringBuffer strCommand = new StringBuffer(250);
			// The generator is called with the name, the processor type, five empty arguments and
			// "Yes".
			strCommand.append("execute program eServicecommonNumberGenerator.tcl '");
			strCommand.append(generatorName);
			strCommand.append("' '");
			strCommand.append(processorType);
			strCommand.append("' '' '' '' '' '' '");
			strCommand.append("Yes'");

			mql.executeCommand(context, strCommand.toString());
			String objectName = mql.getResult().trim();
			mql.close(context);
			Locale locale = context.getLocale();
			
			// Empty output means the generator produced nothing. This is reported with a localised
			// error.
			if (objectName.length() == 0)   {
				String strResult = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",locale, "emxFramework.Error.NoResultsFound");
				throw new MatrixException(strResult);
			}

			// The output is read as "status|name". A status of "1" means failure. Any other status
			// returns the second field, trimmed.
			result = new StringTokenizer(objectName, "|", false);
			String temp = result.nextToken().trim();
			if (temp.equals("1")) {
				String strResult = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",locale, "emxFramework.Error.CreatingObjectName");
				throw new MatrixException(strResult + generatorName);
			}
			return (result.nextToken().trim());

		} catch (MatrixException productEx) {
			throw new FrameworkException(productEx);
		}
	
	}

	/**
	 * Get all information about the current object including its attributes.
	 *  
	 * @param context the eMatrix<code>Context</code> object
	 * @return MapList with the basic info map and the attribute map
	 * @throws FrameworkException if the operation fails
	 * @deprecated Use getInfo() or getInfoList() instead.
	 */
	@Deprecated
	public MapList getBasicInfo (Context context) throws FrameworkException
	{
		MapList basicInfo = new MapList();
		try{
			StringBuffer strcommand = new StringBuffer(109);
			// All values are printed on one line, separated by "|~|".
			String AttrList[] = { getId(), "type" , "name" , "revision" , "owner" , "description" , "|~|" };
			strcommand.append( "print bus $1 select $2 $3 $4 $5 $6 dump $7" );
			String strMql = MqlUtil.mqlCommand( context, strcommand.toString(), AttrList );

			// The second argument is a set of delimiter characters, not a string. Any '|' or '~'
			// splits the line, and a missing token leaves that key as "".
			StringTokenizer tokenizer = new StringTokenizer(strMql,  "|~|" ); 
			Map mattr = new HashMap();
			
			String strToken = "";
			if(tokenizer.hasMoreTokens()){
				strToken = tokenizer.nextToken( );
			}
			mattr.put( "type" , strToken );
			
			strToken = "";
			if(tokenizer.hasMoreTokens()){
				strToken = tokenizer.nextToken( );
			}
			mattr.put( "name" , strToken );
			
			strToken = "";
			if(tokenizer.hasMoreTokens()){
				strToken = tokenizer.nextToken( );
			}
			mattr.put( "revision" , strToken );
			
			strToken = "";
			if(tokenizer.hasMoreTokens()){
				strToken = tokenizer.nextToken( );
			}
			mattr.put( "owner" , strToken );			
			
			strToken = "";
			if(tokenizer.hasMoreTokens()){
				strToken = tokenizer.nextToken( );
			}
			mattr.put( "description" , strToken );
			basicInfo.add( mattr );

			AttributeList attributeList = getAttributes(context).getAttributes();				
			Map attrMap = FrameworkUtil.toMap(context,attributeList);
			basicInfo.add(attrMap);
		 
		}
		catch ( Exception ex )   {
			throw new FrameworkException( ex );
		}
		return basicInfo;
	}

	/**
	 * @deprecated Use getObjectSelectList() instead.
	 */
	@Deprecated
	public SelectList getBusSelectList(int size)
	{
		return getObjectSelectList(size);
	}

	/**
	 *
	 * @param name Name of the data to retrieve
	 * @deprecated
	 */
	@Deprecated
	protected Object getCachedData(Object name)
	{
		// Returns null both for a missing key and for a bean with no cache yet.
		if (_cacheMap == null)
		{
			return null;
		}
		return _cacheMap.get(name);
	}

	/**
	 * @deprecated Use getInfo() or getInfoList() instead
	 */
	@Deprecated
	public State getCurrentState(Context context) throws FrameworkException
	{
		StateItr stateItr = null;
		boolean notOpen = openObject(context);
		try
		{
			StateList stateList = getStates(context);
			stateItr = new StateItr(stateList);
			while (stateItr.next())
			{
				// Returns the first state marked current, or null if none is.
				if (stateItr.obj().isCurrent())
				{
					return stateItr.obj();
				}
			}
		}
		catch (Exception ex)
		{
			throw new FrameworkException(ex);
		}
		finally
		{
			closeObject(context, notOpen);
		}
		return null;
	}

	/**
	 * Return Decorated oid 
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @return DecoratedOid containing the type and id of the current object
	 * @throws FrameworkException if operation fails
	 */
	public DecoratedOid getDecoratedOid(Context context) throws FrameworkException
	{
		return new DecoratedOid( "type", getType(context), getId() );
	}

	/**
	 *
	 * Get default name to use for a newly created object
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @return String the default name for the new object
	 */
	protected String getDefaultName(Context context) throws FrameworkException {
		// Subclasses can override this to supply their own naming. The default is a prefix plus a
		// counter plus the time.
		String defaultName = getUniqueName(context);
		return defaultName;
	}

	/**
	 * Returns the name of the default policy of the given type.
	 *  
	 * @param context the eMatrix<code>Context</code> object
	 * @param type String type
	 * @return String the policy name
	 * @throws FrameworkException if operation fails
	 */
	public String getDefaultPolicy(Context context, String type) throws FrameworkException {
		String policyString = null;
		// Returns null when the type has no default policy.
		Map policyMap = mxType.getDefaultPolicy( context, type, false );
		if( policyMap != null )
			policyString = (String)policyMap.get("name");
		return policyString;
	}

	/**
	 *
	 * Get default revision to use for a newly created object
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param policyName String name of the policy, null for the policy of the current object
	 * @return String default revision value
	 */
	public String getDefaultRevision(Context context, String policyName) throws FrameworkException
	{
		try  {
			// A null policy means the policy of the current object. That requires the object to
			// exist and be openable.
			if ( policyName == null )  {
			    boolean notOpen = openObject( context );
			    try {
			        policyName = getPolicy(context).getName();
			    } finally {
			        closeObject( context, notOpen);
			    }
			}
			Policy thePolicy = new Policy(policyName);
			thePolicy.open(context);

			// The default revision is the first value of the policy's revision sequence.
			String defaultRevision = thePolicy.getFirstInSequence();
			thePolicy.close(context);
			return defaultRevision;
		} catch( Exception e ) {
			throw new FrameworkException( e );
		}
	}

	/**
	 *
	 * Get default vault to use for a newly created object
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @param businessObject object whose vault is used, null for the context vault
	 * @return String default vault value
	 */
	public String getDefaultVault(Context context, BusinessObject businessObject)
			throws FrameworkException {

		try {
			String vault = null;
			// Uses the vault already known to the object. If it is not loaded yet, the object is
			// opened briefly to read it.
			if (businessObject != null)  {
				vault = businessObject.getVault();

				if(vault == null)  {
					businessObject.open(context);
					vault = businessObject.getVault();
					businessObject.close(context);
				}
			} else {
				// Without an object, the vault of the context is used.
				vault = context.getVault().getName();
			}

			return vault;
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 *
	 * Get first revision for the current object
	 *
	 * @param context the eMatrix<code>Context</code> object
	 * @return BusinessObject of the first revision of the current object
	 * @throws FrameworkException if operation fails
	 */
	protected BusinessObject getFirstRevision(Context context) throws FrameworkException {
		BusinessObject firstRevision = null;

		boolean notOpen = openObject(context);
		try  {
			BusinessObjectList objectList = getRevisions(context);
			// An object with no revisions gives null instead of an exception.
			if (objectList.size() > 0) {
			    firstRevision = (BusinessObject) objectList.elementAt(0);
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
		return firstRevision;
	}

	/**
	 * Get the object/business Id associated with the current bean 
	 * 
	 * @return String id
	 * @throws FrameworkException if the object Id is missing
	 * @deprecated use getId(Context) instead.
	 */
    @Deprecated
	public String getId() throws FrameworkException 
	{
		String id = getObjectId();
		// A bean with no id set throws with a localised message. The message is built with a null
		// context and English, because no context is available here.
		if(id == null)
		{
			DebugUtil.debug("Business Object Id Missing From Bean");
			throw new FrameworkException(StringResource.format(EnoviaResourceBundle.getFrameworkStringResourceProperty(null,"emxFramework.Beans.DomainObject.MissingObjectId",new Locale("en")),"className",getClass().toString()));
		}
		return id;
	}
	
	
	/**
	 * Get the object/business Id associated with the current bean 
	 * 
	 * @param context Matrix context object
	 * @return String id
	 * @throws FrameworkException if the object Id is missing
	 */
	 public String getId(Context context) throws FrameworkException 
	{
		 // Opening before reading the id lets an object built from type, name and revision resolve
		 // its id.
		 boolean notOpen = openObject(context);
		 String id = getObjectId();
		 closeObject(context, notOpen);
 	    
		if(id == null)
		{
			DebugUtil.debug("Business Object Id Missing From Bean");
			throw new FrameworkException(StringResource.format(EnoviaResourceBundle.getFrameworkStringResourceProperty(context, "emxFramework.Beans.DomainObject.MissingObjectId",context.getLocale()),"className",getClass().toString()));
		}
		return id;
	}

	/**
	 * Return the value of the specified select expression
	 *
	 * @param context The context invoking this call.
	 * @param expression select expression.
	 * @return the first value of the expression
	 * @throws FrameworkException if operation fails
	 */
	public String getInfo(Context context, String expression)
										throws FrameworkException
	{
		return getInfo( context, expression, CHECK_HIDDEN );
	}

	/**
	 * Return the value of the specified select expression
	 *
	 * @param context The context invoking this call.
	 * @param expression select expression.
	 * @param checkHidden boolean to check if object is hidden
	 * @return the first value of the expression
	 * @throws FrameworkException if operation fails
	 */
	public String getInfo(Context context, String expression,
			boolean checkHidden) throws FrameworkException
	{
		StringList sl = getObjectSelectList(1);
		sl.addElement(expression);
		// The null multi-value list cuts every value down to its first entry.
		Map ht = getInfo(context, sl, null, checkHidden);
		String value = (String)ht.get(expression);
		return value;
	}

	/**
	 * Return the values of the given selectables, plus id and type.
	 *
	 * @param context The context invoking this call.
	 * @param selectables selects to get
	 * @return Map of the select values
	 * @throws FrameworkException if operation fails
	 */
	public Map getInfo(Context context, StringList selectables)
												throws FrameworkException 
	{
		return getInfo( context, selectables, CHECK_HIDDEN);
	}

    /**
	 * Return the values of the given selectables, plus id and type.
	 *
	 * @param context The context invoking this call.
	 * @param selectables selects to get
	 * @param checkHidden boolean to check if object is hidden
	 * @return Map of the select values
	 * @throws FrameworkException if operation fails
	 */
	public Map getInfo(Context context, StringList selectables, boolean checkHidden)
												throws FrameworkException 
	{
		StringList sl;
		// The caller's list is copied, so adding "id" and "type" does not change it.
		if (selectables == null)
			sl = getObjectSelectList(2);
		else
			sl = new StringList(selectables);
		
		sl.addElement( "id" );
		sl.addElement( "type" );

		return getInfo(context, sl, MULTI_VALUE_LIST, checkHidden);
	}

	/**
	 * Return the values of the given selectables.
	 *
	 * @param context The context invoking this call.
	 * @param selectables selects to get
	 * @param multivalue selects whose values are kept as lists
	 * @return Map of the select values
	 * @throws FrameworkException if operation fails
	 */
	public Map getInfo(Context context, StringList selectables, Collection multivalue)
										throws FrameworkException 
	{
		return getInfo(context, selectables, multivalue, CHECK_HIDDEN);
	}

	protected Map getInfo(Context context, StringList selectables, Collection multivalue, boolean checkHidden)
			throws FrameworkException {

		BusinessObjectWithSelect booWithSelect = null;
		Map output = null;

		boolean notOpen = openObject(context);

		try{
			// do getSelect call
			booWithSelect = select(context, selectables, checkHidden);
			// Selects that matched nothing are not in the map, so callers can get null for them.
			output = booWithSelect.getHashtable();

			// keep only the first value for selects that are not multi-valued
			Vector selectKeys = booWithSelect.getSelectKeys();
			Iterator keys = selectKeys.iterator();
			String key;
			while (keys.hasNext()) {

				key = (String) keys.next();
				java.util.List value = (java.util.List) output.get(key);
				// Only selects that are not listed as multi-valued are reduced to their first
				// value. Listed selects keep the whole list.
				if (value != null && (multivalue == null || !multivalue.contains(key))) {
					// The list is replaced in place by its first element. Callers therefore get a
					// String for single-valued keys.
					output.put(key, ((String) value.get(0)));
				}
			}
			debug("Object Information: ", output.toString());
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}

		return output;
	}

	/**
	 * Return the select values for each of the given objects.
	 *
	 * @param context The context invoking this call.
	 * @param objectIds String list of object ids.
	 * @param selectables Selects to get.
	 * @return MapList back containing the same number of entries as were input.
	 * @throws FrameworkException if operation fails
	 */
	public static MapList getInfo(Context context,String[] objectIds,StringList selectables)
			throws FrameworkException
	{
		return getInfo(context, objectIds, selectables, CHECK_HIDDEN);
	}

	public static MapList getInfo(Context context, String[] objectIds,
			StringList selectables, boolean checkHidden) throws FrameworkException {

		MapList output;

		if (selectables == null) {
			// A null select list is replaced by the shared empty list, so the result maps hold
			// only what the server returns by default.
			selectables = EMPTY_STRINGLIST;
		}
		try {
			BusinessObjectWithSelectList boo = BusinessObject.getSelectBusinessObjectData(context,
					objectIds, selectables, checkHidden);
			// The server returns one entry per id, in the order of the id array.
			output = FrameworkUtil.toMapList(boo);
		} catch (Exception ex) {
			throw new FrameworkException(ex.toString());
		}

		return output;
	}

	/**
	 * Return all the values of the specified select expression.
	 *
	 * @param context The context invoking this call.
	 * @param expression Select expression.
	 * @return StringList containing all of the values from the select expression.
	 * @throws FrameworkException if operation fails
	 */
	public StringList getInfoList(Context context, String expression)
														throws FrameworkException 
	{
		return getInfoList( context, expression, CHECK_HIDDEN);
	}

	public StringList getInfoList(Context context, String expression,
			boolean checkHidden) throws FrameworkException {
		StringList sl = getObjectSelectList(1);
		sl.addElement(expression);
		// Marking the expression as multi-valued keeps the whole list instead of the first entry.
		StringList multiValueList = new StringList(1);
		multiValueList.addElement(expression);

		Map ht = getInfo(context, sl, multiValueList, checkHidden);
		StringList output = (StringList) ht.get(expression);

		// When the expression key is missing, each returned key/value is listed as "key = value"
		// text. An empty result map gives an empty list.
		if (output == null) {
			output = new StringList();
			if (ht.isEmpty())
				return output;
			Set<String> keys = ht.keySet();
			String value;
			String key;
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				key = iter.next();
				value = (String) ht.get(key);
				output.addElement(key + " = " + value);
			}
		}

		return output;
	}

	/**
	 * Get the latest revision for the current object
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @return BusinessObject The latest revision of the current object
	 * @throws FrameworkException if operation fails
	 */
	public BusinessObject getLastRevision(Context context) throws FrameworkException {
		BusinessObject lastRevision = null;
		boolean notOpen = openObject(context);
		try  {
			BusinessObjectList objectList = getRevisions(context);

			// The last entry of the revision chain is treated as the latest revision. An empty
			// chain gives null.
			if (objectList.size() > 0) {
			    lastRevision = (BusinessObject) objectList.elementAt(objectList.size() - 1);
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
		return lastRevision;
	}

    /**
	 * @deprecated Use getInfo() or getInfoList() instead for the object name lookup.
	 */
	@Deprecated
	public String getName(Context context) throws FrameworkException
	{
	    String name = null;
		boolean notOpen = openObject(context);
		try
		{
			// The name is read from the open object, so the open/close pair around it is needed.
			name = getName();
		} finally
		{
			closeObject(context, notOpen);
		}
		return name;
	}

	/**
	 * @deprecated Use newInstance() instead.
	 */
	@Deprecated
	public static DomainObject getObject(Context context, DecoratedOid decoratedOid)
													throws FrameworkException 
	{
		return newInstance(context, decoratedOid.getOID());
	}

	/**
	 * @deprecated Use newInstance() instead.
	 */
	@Deprecated
	public static DomainObject getObject(Context context, String objectId)
													throws FrameworkException 
	{
	    return newInstance(context, objectId);
	}

	/**
	 * @deprecated Use newInstance() instead.
	 */
	@Deprecated
	public static DomainObject getObject(Context context, BusinessObject instance)
													throws FrameworkException 
	{
	    return newInstance(context, instance);
	}

    /**
	 * Get all objects related to the current object.
	 * 
	 * @param context The eMatrix context variable
	 * @param relationshipPattern pattern of the relationships to expand on
	 * @param typePattern pattern of the types to expand on
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level integer indicating number of levels to expand
	 * @param objectSelects StringList of type,revision,owner ... etc to return
	 * @param relationshipSelects StringList of type,revision, ... etc to return about the relationship
	 * @param objectWhereClause MQL style where clause to limit the related objects returned, set to null for no filter
	 * @param relationshipWhereClause MQL style where clause to limit relationships returned, set to null for no filter
	 * @param relationshipPatternFilter relationship pattern filter
	 * @param objectPatternFilter object pattern filter
	 * @param attributeMap  hashmap of attributes
	 * @return MapList  containing information about the relationships
	 * @deprecated Use getRelatedObjects() instead.
	 * @throws FrameworkException Unable to get objects.
	 */
	@Deprecated
	public MapList getObjects(Context context, String relationshipPattern, String typePattern, boolean to, boolean from, int level,
			StringList objectSelects, StringList relationshipSelects, String objectWhereClause,
			String relationshipWhereClause, String relationshipPatternFilter, String objectPatternFilter, Map attributeMap, MapList elist, boolean getRoot)
			throws FrameworkException
	{
		return getRelatedObjects(context,relationshipPattern,typePattern, to,from,level,objectSelects,relationshipSelects,objectWhereClause,
			relationshipWhereClause,relationshipPatternFilter,objectPatternFilter, attributeMap);
	}

	/**
	 * Pre allocate a selectlist of the indicated size.  If the current select
	 * list exists, it is cleared.
	 * 
	 * @param size int representing the number of selectables to allocate 
	 * @return SelectList
	 */
	public SelectList getObjectSelectList(int size) {
		// One list is kept per bean and cleared on each call. A list returned earlier is emptied
		// and reused by the next call.
		if (_objectSelectList == null) {
			_objectSelectList = new SelectList(size);
		} else {
			_objectSelectList.clear();
			// The capacity is only grown, never shrunk.
			_objectSelectList.ensureCapacity(size);
		}
		return _objectSelectList;
	}

    /**
	 * Get information about the parents of the current object 
	 * 
	 * @param context Context		
	 * @param level int value specifing the number of parent levels to look for.
	 * @param selectList object selects
	 * @param relationshipName String for the name of the relationship to look for.
	 * @return MapList  containing information about the relationships
	 * @throws FrameworkException if operation fails
	 * @deprecated
	 */
	@Deprecated
	protected MapList getParentInfo ( Context context, int level,
											StringList selectList, String relationshipName ) 
												throws FrameworkException  
	{
		// Expands "to" relationships only, so the objects returned are the parents.
		return getRelatedObjects(context, relationshipName, 		 //relationship pattern
		  						 "*", 							 //type pattern
		  						 selectList,					 //object selects 
								 null,								 //relationship selects
								 true,								 //expand to direction
								 false,								 //expand from direction
								 (short)level, 					 //recursion level
								 null,									
								 null); 															
	}

	/**
	 * @deprecated
	 */
	@Deprecated	public MapList getPolicies(Context context) throws FrameworkException {
		boolean notOpen = openObject(context);
		MapList mList = null;
		try {
			mList = mxType.getPolicies(context, getTypeName(), false);

		} catch( MatrixException e ){
			throw new FrameworkException( e );
		} finally {
			closeObject(context, notOpen);
		}
		return mList;
	}

	/**
	 * Return the first object related through the given relationship
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @param type String relationship type Name
	 * @param fromObjectFlag Boolean flag indicating whether to look for from or to relationships
	 * @param objectSelects Selects to return for the related object
	 * @param relationshipSelects Selects to return for the relationship.
	 * @return Map containing the related object information, null if none
	 * @throws FrameworkException Unable to get related object
	 */
	public Map getRelatedObject(Context context, String type, boolean fromObjectFlag, StringList objectSelects,
			StringList relationshipSelects) throws FrameworkException {
		// fromObjectFlag true means expand the "from" side. The "to" side is then the opposite
		// flag.
		MapList relationships = getRelatedObjects( context, 
												   type,
												   "*",
												   objectSelects,
												   relationshipSelects,   
												   !fromObjectFlag, 
												   fromObjectFlag,
												   (short) 1,
												   null,
				   								   null);
		Map output = null;
		// Only the first related object is returned. Any others are ignored.
		if (relationships.size() > 0) {   
		    output = (Map)relationships.get(0);
		}
		return output;
	}

	/**
	 * Get all objects related to the current object.
	 * 
	 * @param context The eMatrix context variable
	 * @param relationshipPattern String for the relationship type to look for or any
	 * @param typePattern type filter
	 * @param objectSelects StringList of type,revision,owner ... etc to return
	 * @param relationshipSelects StringList of type,revision, ... etc to return about the relationship
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level short integer indicating number of levels to expand
	 * @param objectWhereClause MQL style where clause to limit the related objects returned, set to null for no filter
	 * @param relationshipWhereClause MQL style where clause to limit relationships returned, set to null for no filter
	 * @param objectLimit Integer value to set the limit on the number of objects
	 * @return MapList  containing information about the relationships
	 * @throws FrameworkException Unable to get objects.
	 */
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, StringList objectSelects, StringList relationshipSelects, boolean to, boolean from, short level, String objectWhereClause, String relationshipWhereClause, int objectLimit)
											throws FrameworkException{
		return getRelatedObjects(context, 
								 relationshipPattern,									//relationship pattern
								 typePattern,											//type pattern
								 objectSelects,											//object select list							
								 relationshipSelects,									//relationship select list
								 to,													//to direction
								 from, 													//from direction
								 level, 												//recursion level
								 objectWhereClause,										//object where clause
								 relationshipWhereClause, 		                        //relationship where clause
								 objectLimit,											//object limit
								 null,													//object pattern
								 null,													//relationship pattern
								 null);													//relationship map (contains key/value pairs for filtering on relationships)
	}

	/**
	 * Get all objects related to the current object.
	 * 
	 * @param context The eMatrix context variable
	 * @param relType String for the relationship type to look for or any
	 * @param typePattern type filter
	 * @param objectSelects StringList of type,revision,owner ... etc to return
	 * @param relationshipSelects StringList of type,revision, ... etc to return about the relationship
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level short integer indicating number of levels to expand
	 * @param objectWhereClause MQL style where clause to limit the related objects returned, set to null for no filter
	 * @param relationshipWhereClause MQL style where clause to limit relationships returned, set to null for no filter
	 * @return MapList  containing information about the relationships
	 * @deprecated Use other getRelatedObjects() method instead.
	 */
	@Deprecated
	public MapList getRelatedObjects(Context context, String relType, String typePattern, StringList objectSelects, StringList relationshipSelects, boolean to, boolean from, short level, String objectWhereClause, String relationshipWhereClause)
			throws FrameworkException
	{
		return getRelatedObjects(context, 
								 relType, 		   //relationship pattern
								 typePattern, 	   //type pattern
			             		 objectSelects,    //object select list
			             		 relationshipSelects,	//relationship select list
			             		 to,	 //to direction
			             		 from,				   //from direction
			             		 level, 		     //recursion level
			             		 objectWhereClause,									  //object where clause
			             		 relationshipWhereClause,								  //relationship where clause
			             		 null,												  //object pattern
			             		 null,												  //relationship pattern
								 null);                                               //relationship map (contains key/value pairs for filtering on relationships)
	}

	/**
	 * Get all objects related to the current object.
	 * 
	 * @param context The eMatrix context variable
	 * @param relationshipPattern pattern of the relationships to expand on
	 * @param typePattern pattern of the types to expand on
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level integer indicating number of levels to expand
	 * @param objectSelects selects to return for the related objects
	 * @param relationshipSelects selects to return for the relationships
	 * @param objectWhereClause where clause for the related objects
	 * @param relationshipWhereClause where clause for the relationships
	 * @param relationshipPatternFilter relationship pattern filter
	 * @param objectPatternFilter object pattern filter
	 * @param relationshipMap key/value pairs for filtering on relationships
	 * @return MapList containing information about the relationships
	 * @throws FrameworkException Unable to get related objects.
	 * @deprecated Use other getRelatedObjects() method instead.
	 */
	@Deprecated
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, boolean to, boolean from, int level,
			StringList objectSelects, StringList relationshipSelects, String objectWhereClause, String relationshipWhereClause,
			String relationshipPatternFilter, String objectPatternFilter, Map relationshipMap)
			throws FrameworkException
	{
		return getRelatedObjects(context, relationshipPattern, typePattern, to, from, level, objectSelects, relationshipSelects,
				objectWhereClause, relationshipWhereClause, 0, relationshipPatternFilter, objectPatternFilter, relationshipMap);
	}

	/**
	 * Get all objects related to the current object. The object selects always include
	 * id and type, the relationship selects always include the connection id.
	 * 
	 * @param context The eMatrix context variable
	 * @param relationshipPattern pattern of the relationships to expand on
	 * @param typePattern pattern of the types to expand on
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level integer indicating number of levels to expand
	 * @param objectSelects selects to return for the related objects
	 * @param relationshipSelects selects to return for the relationships
	 * @param objectWhereClause where clause for the related objects
	 * @param relationshipWhereClause where clause for the relationships
	 * @param objectLimit the limit on the number of objects
	 * @param relationshipPatternFilter relationship pattern filter
	 * @param objectPatternFilter object pattern filter
	 * @param relationshipMap key/value pairs for filtering on relationships
	 * @return MapList containing information about the relationships
	 * @throws FrameworkException Unable to get related objects.
	 */
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, boolean to, boolean from, int level,
			StringList objectSelects, StringList relationshipSelects, String objectWhereClause, String relationshipWhereClause,
			int objectLimit, String relationshipPatternFilter, String objectPatternFilter, Map relationshipMap)
			throws FrameworkException
	{
		boolean notOpen = openObject(context);
		try {
			// A null select list takes the shared bean list.
			if (objectSelects == null) {
				objectSelects = getObjectSelectList(2);
			}
			// "id" and "type" are added in place, so a list the caller passes gains these entries.
			if (!objectSelects.contains("id")) {
				objectSelects.addElement("id");
			}
			if (!objectSelects.contains("type")) {
				objectSelects.addElement("type");
			}
			if (relationshipSelects == null) {
				relationshipSelects = getRelationshipSelectList(1);
			}
			// The relationship list is copied before "id[connection]" is added, so the caller's
			// relationship list is left as it was.
			if (!relationshipSelects.contains("id[connection]")) {
				relationshipSelects = new StringList(relationshipSelects);
				relationshipSelects.addElement("id[connection]");
			}
			Pattern objectPattern = null;
			Pattern relationshipPattern1 = null;
			// Empty filter strings mean no filter. No Pattern object is built for them.
			if (relationshipPatternFilter != null && !relationshipPatternFilter.equals("")) {
				relationshipPattern1 = new Pattern(relationshipPatternFilter);
			}
			if (objectPatternFilter != null && !objectPatternFilter.equals("")) {
				objectPattern = new Pattern(objectPatternFilter);
			}
			return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, to, from,
					(short) level, objectWhereClause, relationshipWhereClause, (short) objectLimit, CHECK_HIDDEN,
					PREVENT_DUPLICATES, PAGE_SIZE, objectPattern, relationshipPattern1, relationshipMap, (String) null);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Get all objects related to the current object.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param relationshipPattern String relationship type Name, "*" will return all
	 * @param typePattern type filter
	 * @param objectSelects Selects to return for the related objects
	 * @param relationshipSelects Selects to return for the relationship
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level short integer indicating number of levels to expand
	 * @param objectWhereClause Where clause to limit the related objects returned, set to null for no filter
	 * @param relationshipWhereClause Where clause to limit the related relationships returned, set to null for no filter
	 * @param objectPattern Used for parallel filtering provided as Pattern(type pattern).
	 * @param relationshipPattern1 Used for parallel filtering provided as Pattern(relationship pattern).
	 * @param relationshipMap key/value pairs for filtering on relationships
	 * @return MapList  containing information about the relationships
	 * @throws FrameworkException Unable to get related objects.
	 * @deprecated Use other getRelatedObjects() method instead.
	 */
	@Deprecated
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, StringList objectSelects, StringList relationshipSelects, boolean to, boolean from, short level, String objectWhereClause, String relationshipWhereClause, Pattern objectPattern, Pattern relationshipPattern1, Map relationshipMap)
			throws FrameworkException
	{
		return getRelatedObjects(context, relationshipPattern, typePattern, objectSelects, relationshipSelects, to, from, level,
				objectWhereClause, relationshipWhereClause, 0, objectPattern, relationshipPattern1, relationshipMap);
	}

	/**
	 * Get all objects related to the current object.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param relationshipPattern String relationship type Name, "*" will return all
	 * @param typePattern type filter
	 * @param objectSelects Selects to return for the related objects
	 * @param relationshipSelects Selects to return for the relationship
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level short integer indicating number of levels to expand
	 * @param objectWhereClause Where clause to limit the related objects returned, set to null for no filter
	 * @param relationshipWhereClause Where clause to limit the related relationships returned, set to null for no filter
	 * @param objectLimit specifies the limit on the maximum number of objects that can be returned.
	 * @param objectPattern Used for parallel filtering provided as Pattern(type pattern).
	 * @param relationshipPattern1 Used for parallel filtering provided as Pattern(relationship pattern).
	 * @param relationshipMap key/value pairs for filtering on relationships
	 * @return MapList  containing information about the relationships
	 * @throws FrameworkException Unable to get related objects.
	 */
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, StringList objectSelects, StringList relationshipSelects, boolean to, boolean from, short level, String objectWhereClause, String relationshipWhereClause, int objectLimit, Pattern objectPattern, Pattern relationshipPattern1, Map relationshipMap) 
																						throws FrameworkException{
		boolean notOpen = openObject(context);
		try {
			if (objectSelects == null) {
			    objectSelects = EMPTY_STRINGLIST;
			}
			if (relationshipSelects == null) {
			    relationshipSelects = EMPTY_STRINGLIST;
			}
			if (objectWhereClause == null) {
			    objectWhereClause = "";
			}
			if (relationshipWhereClause == null) {
			    relationshipWhereClause = "";
			}
			if (relationshipPattern == null || "".equals(relationshipPattern)) {
			    relationshipPattern = "*";
			}
			// Same once-per-class lazy read of the type-pattern property as in expandSelect, under
			// the class lock.
			synchronized (DomainObject.class)
			{
				if (ENABLE_TYPE_PATTERN_NULL_AS_ALL == null)
				{
					try
					{
						// "false" is stored before the lookup, so a failure still counts as read
						// and is not retried.
						ENABLE_TYPE_PATTERN_NULL_AS_ALL = "false";
						ENABLE_TYPE_PATTERN_NULL_AS_ALL = EnoviaResourceBundle.getProperty(context, "emxFramework.enableTypePattern_NULL_as_ALL");
					}
					catch(Exception e)
					{
						//do nothing
					}
				}
				if ((ENABLE_TYPE_PATTERN_NULL_AS_ALL != null) && ("true".equalsIgnoreCase(ENABLE_TYPE_PATTERN_NULL_AS_ALL))) {
					if (typePattern == null || "".equals(typePattern))
						typePattern = "*";
				}
			}
			return this.getRelatedObjects(context, 
										  relationshipPattern,						//pattern to match relationships
										  typePattern,								//pattern to match types
										  objectSelects,							//object selects
										  relationshipSelects,						//relationship selects
										  to,										//to direction
										  from, 									//from direction
										  level, 									//recursion level
										  objectWhereClause, 						//object where clause
										  relationshipWhereClause,                  //relationship where clause
										  (short)objectLimit, 						//object limit
										  CHECK_HIDDEN, 							//check hidden
										  PREVENT_DUPLICATES,						//prevent duplicates
										  PAGE_SIZE, 								//page size
										  objectPattern,							//object pattern
										  relationshipPattern1,						//relationship pattern
										  relationshipMap,							//relationship map (contains key/value pairs for filtering on relationships)
										  (String)null);                            //filter key
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Get all objects related to the current object.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param relationshipPattern String relationship type Name, "*" will return all
	 * @param typePattern type filter
	 * @param objectSelects Selects to return for the related objects
	 * @param relationshipSelects Selects to return for the relationship
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level short integer indicating number of levels to expand
	 * @param objectWhereClause Where clause to limit the related objects returned, set to null for no filter
	 * @param relationshipWhereClause Where clause to limit the related relationships returned, set to null for no filter
	 * @param objectLimit specifies the limit on the maximum number of objects that can be returned.
	 * @param checkHidden boolean to check if object is hidden
	 * @param preventDuplicates boolean indicates whether search should prevent duplicate objects from being returned.
	 * @param pageSize specifies the pageSize
	 * @param objectPattern Used for parallel filtering provided as Pattern(type pattern).
	 * @param relationshipPattern1 Used for parallel filtering provided as Pattern(relationship pattern).
	 * @param relationshipMap Used for parallel filtering provided as Map (contains key/value pairs for filtering on relationships)
	 * @param filterKey optional filter key passed on to the result conversion
	 * @return MapList  containing information about the relationships
	 * @throws FrameworkException Unable to get related objects.
 	 */
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, StringList objectSelects, StringList relationshipSelects, boolean to, boolean from, short level, String objectWhereClause, String relationshipWhereClause, short objectLimit, boolean checkHidden, boolean preventDuplicates, short pageSize, Pattern objectPattern, Pattern relationshipPattern1, Map relationshipMap, String filterKey) 
																						throws FrameworkException{

		boolean mustPushContext = false;

		try {
			MapList _results = new MapList();

			// The caller's object selects are copied, and "type" is added to the copy only.
			if(objectSelects==null){
			    objectSelects = EMPTY_STRINGLIST;
			}

			StringList localObjectSelects = new StringList(objectSelects.size());
			if(!objectSelects.contains("type"))
			{
				localObjectSelects.addAll((List) objectSelects);
				localObjectSelects.addElement("type");
			} else {
				localObjectSelects.addAll((List) objectSelects);
			}

			if(relationshipSelects==null){ 
			    relationshipSelects = EMPTY_STRINGLIST;
			}
			if (objectWhereClause == null){
			    objectWhereClause = ""; 
			}
			if (relationshipWhereClause == null){
			    relationshipWhereClause = "";
			}

			// A read-only transaction is started only when none is active. Only this call commits
			// or aborts it.
			if (!ContextUtil.isTransactionActive(context)){
				mustPushContext = true;
			}

			if(mustPushContext){
				ContextUtil.startTransaction(context,false);
			}

			if (relationshipPattern==null || "".equals(relationshipPattern)){
				relationshipPattern="*"; 
			}

			// Reads the same cached property as the other overloads. Here it is checked without
			// the class lock.
			if (ENABLE_TYPE_PATTERN_NULL_AS_ALL==null)
			{
				try
				{
					ENABLE_TYPE_PATTERN_NULL_AS_ALL = "false";
					ENABLE_TYPE_PATTERN_NULL_AS_ALL = EnoviaResourceBundle.getProperty(context, "emxFramework.enableTypePattern_NULL_as_ALL");
				}
				catch(Exception e)
				{
					//do nothing
				}
			}
			if((ENABLE_TYPE_PATTERN_NULL_AS_ALL != null) && ("true".equalsIgnoreCase(ENABLE_TYPE_PATTERN_NULL_AS_ALL))){
				if (typePattern == null || "".equals(typePattern))
					typePattern="*";
			}
			// The expansion is read in pages of pageSize. The object limit and the parallel
			// filters are applied while the result is converted to maps.
			_results = FrameworkUtil.toMapList(getExpansionIterator( context,
															 relationshipPattern,			//relationship pattern
															 typePattern,					//object pattern
															 localObjectSelects,				//object select list
															 relationshipSelects,			//relationship select list
															 to, 							//to direction
															 from,							//from direction
															 level,							//recursion level
															 objectWhereClause,				//object where clause
															 relationshipWhereClause, 		//relationship where clause
															 objectLimit, 					//limit
															 checkHidden,			        //boolean flag for the Matrix call.
															 preventDuplicates,				//boolean flag for the Matrix call.
															 pageSize,				         //number of object structures kept on the server side.
															 false),
					objectLimit,objectPattern, relationshipPattern1, relationshipMap, filterKey);

			if(mustPushContext){
				ContextUtil.commitTransaction(context);
			}
			return _results;	
		} catch (Exception e) {
			e.printStackTrace();
			if(mustPushContext){
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(e.toString());
		} 
	}
	/**
	 * Get all objects related to the current object, filtered by an effectivity expression.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param relationshipPattern String relationship type Name, "*" will return all
	 * @param typePattern type filter
	 * @param objectSelects Selects to return for the related objects
	 * @param relationshipSelects Selects to return for the relationship
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level short integer indicating number of levels to expand
	 * @param objectWhereClause Where clause to limit the related objects returned, set to null for no filter
	 * @param relationshipWhereClause Where clause to limit the related relationships returned, set to null for no filter
	 * @param objectLimit specifies the limit on the maximum number of objects that can be returned.
	 * @param checkHidden boolean to check if object is hidden
	 * @param preventDuplicates boolean indicates whether search should prevent duplicate objects from being returned.
	 * @param pageSize specifies the pageSize
	 * @param objectPattern Used for parallel filtering provided as Pattern(type pattern).
	 * @param relationshipPattern1 Used for parallel filtering provided as Pattern(relationship pattern).
	 * @param relationshipMap Used for parallel filtering provided as Map (contains key/value pairs for filtering on relationships)
	 * @param filterKey optional filter key passed on to the result conversion
	 * @param effectivityExpression string containing MQL style effectivity filter expression
	 * @return MapList  containing information about the relationships
	 * @throws FrameworkException Unable to get related objects.
	 * 
	 */
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, StringList objectSelects, StringList relationshipSelects, boolean to, boolean from, short level, String objectWhereClause, String relationshipWhereClause, short objectLimit, boolean checkHidden, boolean preventDuplicates, short pageSize, Pattern objectPattern, Pattern relationshipPattern1, Map relationshipMap, String filterKey, String effectivityExpression) throws FrameworkException{
		return getRelatedObjects(context, 
				   relationshipPattern,			//relationship pattern
				   typePattern,					//object pattern
				   objectSelects,				//object select list
				   relationshipSelects,        	//relationship select list
				   to, 							//to direction
				   from,						//from direction
				   level,					    //recursion level
				   objectWhereClause,			//object where clause
				   relationshipWhereClause,     //relationship where clause
				   objectLimit, 				//limit 
				   checkHidden,	         		//boolean flag for the Matrix call.
				   preventDuplicates,			//boolean flag for the Matrix call.
				   pageSize,	             	//number of object structures kept on the server side.
				   objectPattern,				//Pattern to match the object types with the regular expression
				   relationshipPattern1, 		//relationship pattern
				   relationshipMap,				//Used for parallel filtering provided as Map (contains key/value pairs for filtering on relationships)
				   filterKey,             		//optional filter key
				   effectivityExpression,       //containing MQL style effectivity filter expression
				   FILTER_STR_AND_ITEM);		//Apply on Str and Item( Default )
	}
	/**
	 * Get all objects related to the current object, filtered by an effectivity expression.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param relationshipPattern String relationship type Name, "*" will return all.
	 * @param typePattern type filter
	 * @param objectSelects Selects to return for the related objects
	 * @param relationshipSelects Selects to return for the relationship
	 * @param to Flag indicating whether to look for to relationships
	 * @param from Flag indicating whether to look for from relationships
	 * @param level short integer indicating number of levels to expand
	 * @param objectWhereClause Where clause to limit the related objects returned, set to null for no filter
	 * @param relationshipWhereClause Where clause to limit the related relationships returned, set to null for no filter
	 * @param objectLimit specifies the limit on the maximum number of objects that can be returned.
	 * @param checkHidden boolean to check if object is hidden
	 * @param preventDuplicates boolean indicates whether search should prevent duplicate objects from being returned.
	 * @param pageSize specifies the pageSize
	 * @param objectPattern Used for parallel filtering provided as Pattern(type pattern).
	 * @param relationshipPattern1 Used for parallel filtering provided as Pattern(relationship pattern).
	 * @param relationshipMap Used for parallel filtering provided as Map (contains key/value pairs for filtering on relationships)
	 * @param filterKey optional filter key passed on to the result conversion
	 * @param effectivityExpression containing MQL style effectivity filter expression.
	 * @param filterMask FILTER_STR_AND_ITEM, FILTER_STRUCTURE or FILTER_ITEM
	 * @return MapList containing information about the relationships.
	 * @throws FrameworkException Unable to get related objects.
	 * 
	 */
	public MapList getRelatedObjects(Context context, String relationshipPattern, String typePattern, StringList objectSelects, StringList relationshipSelects, boolean to, boolean from, short level, String objectWhereClause, String relationshipWhereClause, short objectLimit, boolean checkHidden, boolean preventDuplicates, short pageSize, Pattern objectPattern, Pattern relationshipPattern1, Map relationshipMap, String filterKey, String effectivityExpression , short filterMask) throws FrameworkException{
		StringList listConfigFilterIDs = new StringList();
		try {
			// A null, empty or literal "null" expression skips effectivity filtering completely.
			if (effectivityExpression == null || effectivityExpression.equalsIgnoreCase("null") || effectivityExpression.equals("")) 
				return getRelatedObjects(context, 
						   relationshipPattern,		//relationship pattern
						   typePattern,				//object pattern
						   objectSelects,			//object select list
						   relationshipSelects,		//relationship select list
						   to,						//to direction
						   from, 					//from direction
						   level,					//recursion level
						   objectWhereClause,		//object where clause
						   relationshipWhereClause, //relationship where clause
						   objectLimit, 			//limit
						   checkHidden,	     		//boolean flag for the Matrix call.
						   preventDuplicates,		//boolean flag for the Matrix call.
						   pageSize, 	         	//number of object structures kept on the server side.
						   objectPattern,			//Pattern to match the object types with the regular expression
						   relationshipPattern1,	//relationship pattern
						   relationshipMap,			//Used for parallel filtering provided as Map (contains key/value pairs for filtering on relationships)
						   filterKey);				//optional filter key

			// The filter is built only when the version effectivity suite is registered. Otherwise
			// the where clauses are passed on unchanged.
			if (FrameworkUtil.isSuiteRegistered(context, "appVersionEffectivityFramework", false, null, null)) {
				// get the effectivity filter expressions.
				StringBuffer filterExpressionBuffer = new StringBuffer(100);
				String effectivityFilter;

				// If there are configFilters within effectivityExpression...
				int startFilterXStrIndex = effectivityExpression.indexOf("x'");
				if (startFilterXStrIndex >= 0) 
				{
					int nDelimiterIndex = effectivityExpression.indexOf(" ",startFilterXStrIndex);

					String filterName = nDelimiterIndex > 0 ? effectivityExpression.substring(startFilterXStrIndex+2, nDelimiterIndex) : effectivityExpression.substring(startFilterXStrIndex+2);
					filterExpressionBuffer.append("escape (");
					// append the part before the first filter
					filterExpressionBuffer.append(effectivityExpression.substring(0, startFilterXStrIndex));
					while (filterName != null && filterName.length() > 0) 
					{
						// do config filter initialization
						String localFilterName = initializeConfigFilter(context,filterName);
						listConfigFilterIDs.addElement(localFilterName);

						// apply the filter
						filterExpressionBuffer.append(constructConfigFilter(context,localFilterName));

						//check if MuliFilter or mixing Filter with LogicalOp
						startFilterXStrIndex = nDelimiterIndex > 0 ? effectivityExpression.indexOf("x'",nDelimiterIndex) : -1;
						if (startFilterXStrIndex>0 )
						{
							// The text between two filter references, such as a logical operator,
							// is copied unchanged.
							filterExpressionBuffer.append(effectivityExpression.substring(nDelimiterIndex,startFilterXStrIndex));
							nDelimiterIndex = effectivityExpression.indexOf(" ",startFilterXStrIndex);
							if(nDelimiterIndex>0)
								filterName = effectivityExpression.substring(startFilterXStrIndex+2,nDelimiterIndex);
							else
								filterName = effectivityExpression.substring(startFilterXStrIndex+2);
						} else
							filterName = null;
					}

					//catch the Extra Filter Expression from last filter
					if (nDelimiterIndex>0)
						filterExpressionBuffer.append(effectivityExpression.substring(nDelimiterIndex));   

					filterExpressionBuffer.append(")");
					effectivityFilter = filterExpressionBuffer.toString();
				} else {
					// Without any x' reference, the whole expression is taken as a single filter
					// name.
					String localFilterName = initializeConfigFilter(context,effectivityExpression);
					listConfigFilterIDs.addElement(localFilterName);
					effectivityFilter = "escape (".concat(constructConfigFilter(context,localFilterName)).concat(")"); 
				}

				// add effectivity filter expression.

				StringBuffer tempBuffer = new StringBuffer(250);
				boolean applyFilterForObjects = false;
				boolean applyFilterForRels = false;

				// normalize the mask if bad value was passed in. 
				if ((filterMask < FILTER_STR_AND_ITEM) || (filterMask > FILTER_ITEM))
				{
					filterMask = FILTER_STR_AND_ITEM;
				}

				// determine whether we need to apply filter on objects.
				if (   (filterMask == FILTER_STR_AND_ITEM) || (filterMask == FILTER_ITEM))  
				{
					applyFilterForObjects = true;
				} 

				// determine whether we need to apply filter on relationships.
				if(filterMask == FILTER_STR_AND_ITEM || filterMask == FILTER_STRUCTURE) 
				{
					applyFilterForRels = true;
				}


				// The effectivity filter comes first and is joined with && to any existing where
				// clause in brackets. Example: filter F and clause "a==b" give "F && (a==b)".
				if (effectivityFilter != null && effectivityFilter.length() > 0 && applyFilterForObjects) {
					if (objectWhereClause == null || objectWhereClause.length() == 0)
						objectWhereClause = effectivityFilter;           	
					else {
						tempBuffer.append(effectivityFilter).append(" && (").append(objectWhereClause).append(")");
						objectWhereClause = tempBuffer.toString();
					}
				}


				if (effectivityFilter != null && effectivityFilter.length() > 0 && applyFilterForRels) {
					if (relationshipWhereClause == null || relationshipWhereClause.length() == 0)
						relationshipWhereClause = effectivityFilter;         	
					else  {
						// The buffer was used for the object clause, so it is emptied before the
						// relationship clause is built.
						tempBuffer.delete(0, tempBuffer.length());
						tempBuffer.append(effectivityFilter).append(" && (").append(relationshipWhereClause).append(")");
						relationshipWhereClause = tempBuffer.toString();
					}
				}
			}//end of FrameworkUtil.isSuiteRegistered...
			return getRelatedObjects(context, 
					   relationshipPattern,		//relationship pattern
					   typePattern,				//object pattern
					   objectSelects,			//object select list
					   relationshipSelects,		//relationship select list
					   to,						//to direction
					   from, 					//from direction
					   level,					//recursion level
					   objectWhereClause,		//object where clause
					   relationshipWhereClause, //relationship where clause
					   objectLimit, 			//limit
					   checkHidden,	     		//boolean flag for the Matrix call.
					   preventDuplicates,		//boolean flag for the Matrix call.
					   pageSize, 	         	//number of object structures kept on the server side.
					   objectPattern,			//Pattern to match the object types with the regular expression
					   relationshipPattern1,	//relationship pattern
					   relationshipMap,			//Used for parallel filtering provided as Map (contains key/value pairs for filtering on relationships)
					   filterKey);				//optional filter key

		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally  {
			// Every filter initialised above is released here, whether or not the expansion
			// succeeded. Blank names are skipped.
			Iterator itr = listConfigFilterIDs.iterator();
			while (itr.hasNext())   {
				String localFilterName = (String)itr.next();

				if ((localFilterName != null) && !(localFilterName.equals("")))
				{
					releaseConfigFilter(context, localFilterName);
				}
			}
		}
	} 

	private static String initializeConfigFilter(Context context, String configFilterName) throws FrameworkException{
		StringBuffer mqlCommand = new StringBuffer(250);
		mqlCommand.append( "exec program " );
		mqlCommand.append( "ConfigFiltering_InitFilter " );
		mqlCommand.append( "$1" );

		return MqlUtil.mqlCommand(context, mqlCommand.toString(), new String[] { configFilterName });
	}

	private static String constructConfigFilter(Context context, String configFilterName) throws FrameworkException{
		// The brackets are escaped because the select is used inside an escaped expression.
		String ATTRIBUTE_EFF_PROG_UOM = "attribute\\[" + PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm" ) + "\\]";

		StringBuffer filterExpressionBuffer = new StringBuffer(100);
		// Objects without the effectivity interface always pass (1). The others pass only when the
		// server filter program returns "TRUE" for their compiled effectivity.
		filterExpressionBuffer.append("IF (interface[")
		.append(PropertyUtil.getSchemaProperty(context, "interface_EffectivityFramework"))
		.append("]").append(" == FALSE) THEN 1 ELSE (")
		.append("execute[ConfigFiltering_ApplyFilter \"" )
		.append(configFilterName)
		.append("\" ")
		.append(ATTRIBUTE_EFF_PROG_UOM)
		.append("]==\"TRUE\"")
		.append(")");
		return filterExpressionBuffer.toString();
	}

	private static void releaseConfigFilter(Context context, String configFilterName) throws FrameworkException{
		StringBuffer mqlCommand = new StringBuffer(250);
		mqlCommand.append( "exec program " );
		mqlCommand.append( "ConfigFiltering_ReleaseFilter " );
		mqlCommand.append( "$1" );

		MqlUtil.mqlCommand(context, mqlCommand.toString(), new String[] { configFilterName });
	}

	/**
	 * @deprecated use getRelatedObject instead
	 */
	@Deprecated
	protected Map getRelationship(Context context, String type, boolean fromObjectFlag, StringList objectSelects,
									  StringList relationshipSelects) throws FrameworkException {
		return getRelatedObject(context, type, fromObjectFlag, objectSelects, relationshipSelects);
	}

	/**
	 * Pre allocate a SelectList of the indicated size.  If the current select
	 * list exists, it is cleared.
	 * 
	 * @param size int representing the number of selectables to allocate
	 */
	public SelectList getRelationshipSelectList(int size) {
		if (_relationshipSelectList == null) {
			_relationshipSelectList = new SelectList(size);
		} else {
			_relationshipSelectList.clear();
			_relationshipSelectList.ensureCapacity(size);
		}
		return _relationshipSelectList;
	}

	/**
	 * Get the current object's revision.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @return String rev
	 * @throws FrameworkException if operation fails
	 * @deprecated
	 */
	@Deprecated
	public String getRevision(Context context) throws FrameworkException {
		boolean notOpen = openObject(context);
		try {
			String rev = getRevision();
			return rev;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Retrieves cached revisions for this object.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param select selectables to get for each revision
	 * @param useCache a flag to indicate whether an already cached result is returned
	 * @return MapList containing info for the revisions
	 * @exception FrameworkException if operation fails
	 * @deprecated
	 */
	@Deprecated
	public MapList getRevisions(Context context, StringList select, boolean useCache)
			throws FrameworkException 
	{
		try
		{
			// With useCache set, the first result is returned again even if the select list
			// differs.
			if (useCache && _revisions != null)
			{
				return _revisions;
			}
			boolean notOpen = openObject(context);
			try {
				BusinessObjectList busList = this.getRevisions(context);
				_revisions = new MapList(busList.size());
				if (select == null){
				    select = EMPTY_STRINGLIST; 
				}
				BusinessObjectItr busItr = new BusinessObjectItr(busList);
				while(busItr.next()){
					_revisions.add(mxBus.print(context, busItr.obj(), select, MULTI_VALUE_LIST));
				}
				
				debug("Revision History: ", _revisions.toString());
			} finally {
				closeObject(context, notOpen);
			}
		}
		catch (Exception e)   {
			throw new FrameworkException(e);
		}
		return _revisions;
	}

	/**
	* Get the best-so-far object of each major revision 
	* 
	* @param context The eMatrix<code>Context</code> object
	* @return BusinessObjectList of business objects representing the major revisions
	* @throws FrameworkException
	*/
	public BusinessObjectList getMajorRevisions(Context context) throws FrameworkException  {

		BusinessObjectList businessObjList = new BusinessObjectList();
		try
		{
			StringBuffer mqlCmd = new StringBuffer("PRINT BUS $1 SELECT $2 DUMP $3");
			// Prints the best-so-far id of each major revision, separated by "~", and builds a
			// DomainObject for each.
			StringList objectList = FrameworkUtil.split(MqlUtil.mqlCommand(context, mqlCmd.toString(), new String [] {getObjectId(context), "majorids[].bestsofar.id", "~"}), "~");
			for (int i = 0, size = objectList.size(); i < size; i++) {
			    businessObjList.add(newInstance(context, (String)objectList.get(i)));
			}
		}
		catch (MatrixException e) {
			throw new FrameworkException(e);
		}

		return businessObjList;
	}

	/**
	 * Retrieve the select data for the revisions of the current object; only
	 * the major revisions when the policy has a major but no minor sequence.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param objectSelects single valued selects
	 * @param relationshipSelects multi valued selects
	 * @return MapList containing the information about the revisions
	 * @throws FrameworkException Unable to get object revisions' info.
	 */
	public MapList getRevisionsInfo(Context context,StringList objectSelects,StringList relationshipSelects)
														throws FrameworkException
	{
		return getRevisionsInfo(context, objectSelects, relationshipSelects, CHECK_HIDDEN);
	}

	public MapList getRevisionsInfo(Context context, StringList objectSelects, StringList relationshipSelects,
			boolean checkHidden) throws FrameworkException {
		MapList mapList = new MapList();

		int objectSelectsLength = objectSelects.size();
		int relationshipSelectsLength = relationshipSelects.size();

		// The object selects and the relationship selects are sent to the server together in one
		// request.
		StringList selectables = new StringList(1);
		for (int i = 0; i < objectSelectsLength; i++) {
			selectables.addElement(objectSelects.elementAt(i));
		}
		for (int i = 0; i < relationshipSelectsLength; i++) {
			selectables.addElement(relationshipSelects.elementAt(i));
		}

		try {
			BusinessObjectList list;
			Policy policy = getPolicy(context);
			// Only when the policy has a major sequence and no minor sequence are the best-so-far
			// major revisions used. Otherwise the full revision chain is used.
			if (!policy.hasMinorSequence(context) && policy.hasMajorSequence(context))
			    list = getMajorRevisions(context);
			else
			    list = getRevisions(context);

			BusinessObjectItr busObjItr = new BusinessObjectItr(list);
			String[] objectIds = new String[list.size()];
			int count = 0;
			while (busObjItr.next()) {
				BusinessObject busObject = busObjItr.obj();
				objectIds[count++] = busObject.getObjectId(context);
			}
			// The revision iterator is rewound and stepped along with the select results. This
			// relies on the server returning data in the same order as the id array.
			busObjItr.reset();

			BusinessObjectWithSelectList dataList = BusinessObject.getSelectBusinessObjectData(context, objectIds, selectables, checkHidden);

			BusinessObjectWithSelectItr bosItr = new BusinessObjectWithSelectItr(dataList);
			while (bosItr.next()) {
				busObjItr.next();

				BusinessObjectWithSelect bos = bosItr.obj();
				BusinessObject busObject = busObjItr.obj();
				HashMap h = new HashMap();

				h.put("type", busObject.getTypeName());
				h.put("name", busObject.getName());
				h.put("revision", busObject.getRevision());
				h.put("id", busObject.getObjectId());

				for (int i = 0; i < objectSelectsLength; i++) {
					String oSelect = (String) objectSelects.elementAt(i);
					// Object selects keep one value each. Relationship selects keep the whole
					// value list.
					h.put(oSelect, bos.getSelectData(oSelect));
				}

				for (int i = 0; i < relationshipSelectsLength; i++) {
					String rSelect = (String) relationshipSelects.elementAt(i);
					h.put(rSelect, bos.getSelectDataList(rSelect));
				}
				mapList.add(h);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return mapList;
	}

	/**
	 * Gets the states for which a route is connected to the current object.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param state the state name
	 * @exception FrameworkException Unable to get information about the routes.
	 * @return Map with the state names as keys and "true" as values
	 * @deprecated
	 */
	@Deprecated
	public Map getRouteInfoForStates( Context context, String state ) throws FrameworkException {
		Hashtable status = new Hashtable();
		SelectList selectStmts = getObjectSelectList(1);
		SelectList selectRelStmts = getObjectSelectList(3); 	
		selectStmts.addId();
		selectRelStmts.addId();
		selectRelStmts.addAttribute(ATTRIBUTE_ROUTE_BASE_POLICY);
		selectRelStmts.addAttribute(ATTRIBUTE_ROUTE_BASE_STATE);
		try{
			ExpansionWithSelect expansionWithSelect=
				expandSelect(
					context,
					RELATIONSHIP_OBJECT_ROUTE,
					TYPE_ROUTE,
					selectStmts,
					selectRelStmts,
					false,
					true,
					(short) 1,
					"",
					"",
					false);
			RelationshipWithSelectItr relItr = new RelationshipWithSelectItr(expansionWithSelect.getRelationships());

			String strObjPolicy = getInfo( context, "policy" );

			while (relItr.next()) 
			{
				if ( !relItr.obj().getTypeName().equals(RELATIONSHIP_OBJECT_ROUTE) )
					continue;

				Hashtable relMap = relItr.obj().getRelationshipData();

				String strRoutePolicy = (String)relMap.get( "attribute[" + ATTRIBUTE_ROUTE_BASE_POLICY + "]" );
				String strRouteState  = (String)relMap.get( "attribute[" + ATTRIBUTE_ROUTE_BASE_STATE + "]" );									

				String strPolicy;
				String strState;
				// A route state equal to the requested state is used as is. Otherwise both names
				// are taken as symbolic and resolved to real policy and state names.
				if ( strRouteState != null && !strRouteState.equalsIgnoreCase("null") && strRouteState.equals(state) ) 
				{
					strPolicy = strRoutePolicy;
					strState = strRouteState;
				} else {
					strPolicy = PropertyUtil.getSchemaProperty(context, strRoutePolicy);
					strState = FrameworkUtil.lookupStateName(context, strPolicy, strRouteState); 				
				}
				
				if ( null == strPolicy )
					strPolicy = "";
	
				if ( null == strState )
					strState = "";

				// A route is skipped when its resolved policy differs from the object's policy,
				// when it has no state or policy, or when its state is already recorded. Each
				// state appears once.
				if ( strPolicy.length()>0 && !strPolicy.equalsIgnoreCase(strObjPolicy) || strState.length()<=0
						|| strPolicy.length()<=0 || status.containsKey(strState) )
					continue;

				status.put(strState, "true");				
			}
			return status;
		}catch (MatrixException ex)
		{
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Get information about the signatures from one state to another
	 * 
	 * @param context THe eMatrix <code>Context</code>.
	 * @param fromState The FROM state 
	 * @param toState The TO state
	 * @exception Exception If the operation fails.
	 * @see #getSignaturesDetails(Context, String, String)
	 */
	public MapList getSignaturesDetails(Context context, State fromState, State toState) throws Exception   {
		return getSignaturesDetails(context, fromState.getName(), toState.getName());
	}
	
	/**
	 * Get information about the signatures from one state to another
	 * 
	 * @param context THe eMatrix <code>Context</code>.
	 * @param fromState The FROM state name
	 * @param toState The TO state name
	 * @exception Exception If the operation fails.
	 * @see #getSignaturesDetails(Context, State, State)
	 */
	public MapList getSignaturesDetails(Context context, String fromState, String toState) throws Exception   {

		MapList signaturesMapList = new MapList();

		String hasApproval = "";
		String hasReject = "";
		String hasIgnore = "";
		String hasSigned = "";
		String signatureID = "";
		String signer = "";
		String comment = "";
		Map mapList1 = null;

		SignatureItr sign = new SignatureItr(getSignatures(context, fromState, toState));
		for (; sign.next();) {
			mapList1 = new HashMap();

			Signature signature = sign.obj();
			signatureID = signature.getName();
			signer = signature.getSigner();
			comment = signature.getComment();
			hasApproval = signature.isApproved() ? "TRUE" : "FALSE";
			hasReject = signature.isRejected() ? "TRUE" : "FALSE";
			hasIgnore = signature.isIgnored() ? "TRUE" : "FALSE";
			hasSigned = signature.isSigned() ? "TRUE" : "FALSE";
			mapList1.put("name", signatureID);
			mapList1.put("signer", signer);
			mapList1.put("comment", comment);
			mapList1.put("approved", hasApproval);
			mapList1.put("rejected", hasReject);
			mapList1.put("ignored", hasIgnore);
			mapList1.put("signed", hasSigned);

			StringList selectMacro = new StringList(3);
			// The hasapprove, hasreject and hasignore selects are built for the signature on the
			// from state.
			String strApprove = "state[" + fromState + "].signature[" + signatureID + "].hasapprove";
			String strReject = "state[" + fromState + "].signature[" + signatureID + "].hasreject";
			String strIgnore = "state[" + fromState + "].signature[" + signatureID + "].hasignore";

			selectMacro.add(strApprove);
			selectMacro.add(strReject);
			selectMacro.add(strIgnore);

			Map signatuerMap = getInfo(context, selectMacro);
			// The has* flags are added only when the extra select returned data.
			if (signatuerMap != null && signatuerMap.size() > 0) {
				mapList1.put("hasapprove", signatuerMap.get(strApprove));
				mapList1.put("hasreject", signatuerMap.get(strReject));
				mapList1.put("hasignore", signatuerMap.get(strIgnore));
			}
			signaturesMapList.add(mapList1);
		}
		return signaturesMapList;
	}


	private HashMap getSignaturesInfo(Context context, State fromState, State toState, MapList relData) throws Exception {

		HashMap signaturesMap = new HashMap();

		String fromStateName = fromState.getName();
		signaturesMap.put("name",fromStateName);

		String attrRouteTemplate = getAttributeSelect(ATTRIBUTE_ROUTE_BASE_STATE);
		
		StringList  signaturesName    = new StringList();
		StringList  signaturesSigner = new StringList();
		StringList  signaturesstatus = new StringList();
		StringList  signaturesComments = new StringList();

		if (toState!=null){
			SignatureItr sign = new SignatureItr(getSignatures(context, fromState, toState));
			while(sign.next()){
				Signature signature = sign.obj();
				signaturesName.addElement(signature.getName());
				signaturesSigner.addElement(signature.getSigner());
				signaturesComments.addElement(signature.getComment());
				if (signature.isApproved()){
					signaturesstatus.addElement("Approved");
				}else if (signature.isRejected()){
					signaturesstatus.addElement("Rejected");
				}else if (signature.isIgnored()){
					signaturesstatus.addElement("Ignore");
				}else if (signature.isSigned()){
					signaturesstatus.addElement("Signed");
				}else{
					signaturesstatus.addElement("Not Signed");
				}
			}
			signaturesMap.put("signature",  signaturesName);
			signaturesMap.put("signers", signaturesSigner);
			signaturesMap.put("status", signaturesstatus);
			signaturesMap.put("comments", signaturesComments);
		}

		Vector routes = new Vector();
		int routeCount = relData.size();
		String routeState = "";
		Hashtable relHash  = null;			
		String routeId = "";
		// The object is opened and closed here regardless of its state before the call.
		open(context);
		String currentPolicyName;
		try {
			currentPolicyName = getPolicy(context).getName();
		} finally {
			close(context);
		}
        // The state name is turned back into its symbolic form to compare with the route base
        // state attribute.
        fromStateName = FrameworkUtil.reverseLookupStateName(context, currentPolicyName, fromStateName); 

		for (int i=0; i<routeCount; i++){

			relHash  = (Hashtable)relData.get(i);
			routeState = (String)relHash.get(attrRouteTemplate);
			routeId = (String)relHash.get("id");				
			if (fromStateName.equals(routeState)){
				routes.add(routeId);
			}
		}
		signaturesMap.put("routes", routes);

		return signaturesMap;
	}


	/**
	 * Get the state object for the indicated state name
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @param stateName String name of the state to look for
	 * @return a state object if found otherwise a null
	 * @throws FrameworkException if attributes fail
	 * @deprecated
	 */
	@Deprecated
	protected State getState(Context context, String stateName)
			throws FrameworkException {
		StateItr stateItr = null;
		boolean notOpen = openObject(context);
		try {
			StateList stateList = getStates(context);
			stateItr = new StateItr(stateList);
			while (stateItr.next()) {
				// The name match ignores letter case. The first matching state is returned, or
				// null if none matches.
				if (stateItr.obj().getName().equalsIgnoreCase(stateName)) {
					return stateItr.obj();
				}
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
		
		return null;
	}

	/**
	 * Get the current object's type.
	 * 
	 * @param context Context
	 * @return String type
	 * @throws FrameworkException if operation fails
	 * @deprecated Use getInfo()
	 */
	@Deprecated
	public String getType(Context context) throws FrameworkException {
		String type = null;
		boolean notOpen = openObject(context);
		try {
			type = FrameworkUtil.getType(context, this);
		} finally {
			closeObject(context, notOpen);
		}
		return type;
	}

	/**
	 * Get the attribute names belonging to the indicated type
	 * @param context Context
	 * @param type String
	 * @return a StringList of attribute names
	 * @throws FrameworkException if attributes fail
	 */
    protected static StringList getTypeAttributeNames(Context context, String type)
												throws FrameworkException 
	{
		StringList attrNames = null;

		try {
			// Resolved in the vault of the context. Only the attribute names are returned.
			BusinessType businessType = new BusinessType(type, context.getVault());
			businessType.open(context);
			AttributeTypeList attributeList = businessType.getAttributeTypes(context);
			businessType.close(context);
			
			attrNames = new StringList(attributeList.size());
			AttributeTypeItr attrItr = new AttributeTypeItr(attributeList);
			
			while (attrItr.next()) {
			    attrNames.add(attrItr.obj().getName());
			}
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		return attrNames;	
	}

	/**
	 * Get the attribute details belonging to the indicated type
	 * 
	 * @param context Context
	 * @param type String
	 * @return a MapList of attribute details
	 * @throws FrameworkException if attributes fail
	 */
    protected static MapList getTypeAttributes(Context context, String type) throws FrameworkException {		
		return mxType.getAttributes(context, type);		
	}

	/**
	 * Returns a unique name with the prefix configured for the class, 'auto_' by default
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @return String unique name
	 */
	public String getUniqueName(Context context) {

		// "auto_" is the default prefix. The property "emxFramework.<SimpleClassName>.autoName"
		// overrides it. Example: class a.b.Part reads "emxFramework.Part.autoName".
		String propertyName = "auto_";
		try {
			String fullClassName = getClass().getName();
			String className = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);
			StringBuffer key = new StringBuffer(52);
			key.append("emxFramework.").append(className).append(".autoName");

			propertyName = EnoviaResourceBundle.getProperty(context, key.toString());
		} catch (Exception ex) {
			// do nothing, we will return the default prefix of "auto_"
		}
		// A missing property, or the literal text "null", falls back to "auto_".
		if (propertyName == null || "null".equals(propertyName)) {
		    propertyName = "auto_";
		}
		return getUniqueName(propertyName);
	}

	/**
	 * Get a uniqueName.
	 * 
	 * @return a unique Name.
	 * @deprecated use getUniqueName(Context context)
	 */
    @Deprecated
	public String getUniqueName() {
		return getUniqueName((Context)null);
	}

	/**
	 * Returns a unique name that is the combination of the provided prefix, a
	 * counter and the time in milliseconds.
	 * 
	 * @param prefix String prefix to use for the unique name
	 * @param randomDigits int value to specify the number of trailing time digits
	 *        to keep, 0 for all
	 * @return String unique name
	 */
	public synchronized String getUniqueName(String prefix, int randomDigits) {
		// The counter is a byte. After 127 it wraps to -128 and is reset to 0 here, so it cycles
		// through 0 to 127. It is shared by all instances. The method locks only this instance.
		counter++;
		if (counter < 0) {
		    counter = 0;
		}

		String uniqueName = null;
		StringBuffer temp = new StringBuffer(35);
		// With 0 digits, the full millisecond time is appended. Example: "auto_" + 5 +
		// 1700000000000 gives "auto_51700000000000".
		if (randomDigits == 0) {
			temp.append(prefix);
			temp.append(counter);
			temp.append(new Date().getTime());
		} else {
			String tempCounter = new Long(new Date().getTime()).toString();
			// Only the last randomDigits digits of the time are kept. A value at or above the
			// time's length keeps every digit.
			if (randomDigits < tempCounter.length()) {
			    tempCounter = tempCounter.substring(tempCounter.length() - randomDigits, tempCounter.length());
			}

			temp.append(prefix);
			temp.append(counter);
			temp.append(tempCounter);
		}
		uniqueName = temp.toString();

		return uniqueName;
	}

	/**
	 * Returns a unique name with the given prefix
	 * 
	 * @param prefix String the prefix to use for the unique name
	 * @return String prefixed unique name
	 */
	public String getUniqueName(String prefix) {
		return getUniqueName(prefix, 0);
	}

	/**
	 * Return a short unique name with the given prefix
	 * 
	 * @param prefix String the prefix to use for the unique name
	 * @return String unique name
	 */
	public String getShortUniqueName(String prefix) {
		// Keeps 10 time digits, so names are shorter but repeat sooner.
		return getUniqueName(prefix, 10);
	}

	/**
	 * @deprecated Use getShortUniqueName(Context) instead
	 */
	@Deprecated
	public String getShortUniqueName()
	{
		return getShortUniqueName((Context)null);
	}

	/**
	 * @deprecated Use setState() instead.
	 */
	@Deprecated
	public void gotoState(Context context, String state) throws FrameworkException 
	{
	    setState(context, state);
	}

	/**
	 * Checks to see if there are any related objects through the given relationship.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param relationshipPattern pattern to match the relationship type
	 * @param wantTo true to check the from relationships, false for the to relationships
	 * @return boolean TRUE if at least one related object is found, otherwise FALSE
	 * @deprecated Use hasRelatedObjects() instead.
	 */
	@Deprecated
	protected boolean hasObjects(Context context, String relationshipPattern, boolean wantTo) throws FrameworkException {
		return hasRelatedObjects(context, relationshipPattern, wantTo);
	}

	/**
	 * Checks to see if there are any related objects through the given relationship.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param relationshipPattern pattern to match the relationship type
	 * @param wantTo true to check the from relationships, false for the to relationships
	 * @return boolean TRUE if at least one related object is found, otherwise FALSE
	 */
	public boolean hasRelatedObjects(Context context, String relationshipPattern, boolean wantTo)
	throws FrameworkException{

		boolean notOpen = openObject(context);

		try {

			StringList selectable = new StringList(1);

			String hasStr = null;

			// wantTo true tests "from[...]" relationships and false tests "to[...]", as the
			// javadoc says.
			if (wantTo == true) {
			    hasStr = "from["+relationshipPattern+"]";
			} else {
			    hasStr = "to["+relationshipPattern+"]";
			}

			selectable.add(hasStr);

			Map output = mxBus.print(context, this, selectable, null);
			debug("output map: ", output.toString());
			String hasStr1 = (String)output.get(hasStr);

			// Only a "TRUE" result, in any letter case, counts as having related objects.
			if ( "TRUE".equalsIgnoreCase(hasStr1))
			{
				return true;
			}

			return false;
		}
		finally
		{
			closeObject(context,notOpen);
		}
	}

	/**
	 * Checks to see if this is the last revision of the object.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @return  true if this is the last revision of the business object
	 * @exception FrameworkException if  operation fails
	 */
	public boolean isLastRevision(Context context) throws FrameworkException
	{
		String id1 = "";
		String id2 = "";
		boolean isPushed = false;

		try {
			id1 = getObjectId();
			// The last revision is looked up under the pushed context. The pop happens only when
			// the push succeeded.
			ContextUtil.pushContext(context);
			isPushed = true;
			id2 = newInstance(context, getLastRevision(context)).getId();

			if (id1.equals(id2)) {
				return true;
			}
			return false;
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		finally
		{
			if(isPushed) {
			    ContextUtil.popContext(context);
			}
		}
	}

	/**
	 * Get a new empty DomainObject instance of the registered class.
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @return the new instance
	 * @throws FrameworkException if the operation fails.
	 */
	public static DomainObject newInstance(Context context) throws FrameworkException {
	    return newInstance(context, (String)null, (String)null, null, null);
	}

	/**
	 * Get a DomainObject instance for the given decorated oid.
	 * 
	 * @param context The eMatrix <code>Context</code> object.
	 * @param decoratedOid <code>DecoratedOid</code> A DecoratedOid for this object.
	 * @return an object as described by the DecoratedOid.
	 * @throws FrameworkException Unable to create a new instance.
	 */
	public static DomainObject newInstance(Context context, DecoratedOid decoratedOid) throws FrameworkException {
	    return newInstance(context, decoratedOid, null);
	}

	/**
	 * Get a DomainObject instance for the given decorated oid.
	 * 
	 * @param context The eMatrix <code>Context</code> object.
	 * @param decoratedOid <code>DecoratedOid</code> A DecoratedOid for this object.
	 * @param namespace <code>String</code> A namespace for this object e.g., JPO name.
	 * @return an object as described by the DecoratedOid.
	 * @throws FrameworkException Unable to create a new instance.
	 */
	public static DomainObject newInstance(Context context, DecoratedOid decoratedOid, String namespace) throws FrameworkException {
		return newInstance(context, decoratedOid.getOID(), decoratedOid.getTypeName(), namespace, null);
	}

    /**
	 * Get a DomainObject of an appropriate class for the given object id, decorated oid or type name.
	 * 
	 * @param context THe eMatrix Context.
	 * @param idOrName an object id, a decorated oid or a type name.
	 * @return the new instance
	 * @throws FrameworkException Unable to create a new instance.
	 */
	public static DomainObject newInstance(Context context, String idOrName) throws FrameworkException
	{
		// A decorated oid that carries a type name is used directly, with no database lookup.
		DecoratedOid decoratedOid = new DecoratedOid(idOrName);
		if(decoratedOid.getTypeName() != null){
			return newInstance(context,decoratedOid);
		}
		try{
			// A real object id is resolved to its type, so the registered class for that type is
			// used. Any other string is taken as a type name and gives an empty instance.
			if (FrameworkUtil.isObjectId(context,idOrName)) {	 
				String idOrType = FrameworkUtil.getType(context, new BusinessObject(idOrName));
				return newInstance(context, idOrName, idOrType, null, null);
			} else {
				return newInstance(context, null, idOrName, null, null);
			}
		}
		catch ( MatrixException ex )
		{
			throw new FrameworkException( ex );
		}
	}

    /**
	 * Get a DomainObject of an appropriate class for the given object id, decorated oid or type name.
	 * 
	 * @param context THe eMatrix Context.
	 * @param idOrName an object id, a decorated oid or a type name.
	 * @param namespace A namespace (e.g. JPO) containing class information.
	 * @return the new instance
	 * @throws FrameworkException Unable to create a new instance.
	 */
	public static DomainObject newInstance(Context context, String idOrName, String namespace) throws FrameworkException {
	    return newInstance(context, idOrName, namespace, null);
	}

	/**
	 * Get a DomainObject of an appropriate class for the given object id, decorated oid or type name.
	 * 
	 * @param context THe eMatrix Context.
	 * @param idOrName an object id, a decorated oid or a type name.
	 * @param namespace Namespace to resolve the real class to use.
	 * @param interfaceName Name of an interface; if the object has it, the class registered for the interface is used.
	 * @return the new instance
	 * @throws FrameworkException Unable to create a new instance.
	 */
	public static DomainObject newInstance(Context context, String idOrName, String namespace, String interfaceName) throws FrameworkException {
		DecoratedOid decoratedOid = new DecoratedOid(idOrName);
		if(decoratedOid.getTypeName() != null){
	 		return newInstance(context, decoratedOid, namespace);
		}
		try{
			if (FrameworkUtil.isObjectId(context,idOrName)) {	 
				String idOrType = FrameworkUtil.getType(context, new BusinessObject(idOrName));
				return newInstance(context, idOrName, idOrType, namespace, interfaceName);
			} else {
				return newInstance(context, null, idOrName, namespace, interfaceName);
			}
		}
		catch ( MatrixException ex )
		{
			ex.printStackTrace();
			throw new FrameworkException( ex );
		}
	}

	/**
	 * Get a DomainObject of an appropriate class for the given business object.  
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @param oldInstance the business object
	 * @return DomainObject derived from the oldInstance
 	 * @throws FrameworkException Unable to create a new instance.
	 */
	public static DomainObject newInstance(Context context, BusinessObject oldInstance) throws FrameworkException {
	    return newInstance(context, oldInstance, null);
	}

	/**
	 * Get a DomainObject of an appropriate class for the given business object.  
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @param oldInstance the business object
	 * @param namespace A namespace (e.g. JPO) containing class information.
	 * @return DomainObject derived from the oldInstance
	 * @throws FrameworkException Unable to create a new instance.
	 */
	public static DomainObject newInstance(Context context, BusinessObject oldInstance, String namespace)
														throws FrameworkException {
		boolean isClosed = false;
		DomainObject newobj = null;

		// The business object is opened only if it was closed, and closed again afterwards. Its
		// open state is left as it was.
		if ( oldInstance.isOpen() == false ) {
			isClosed = true;
		}

		try{

			if ( isClosed ) {
			    oldInstance.open(context);
			}

			String objectId = oldInstance.getObjectId();
			String type = FrameworkUtil.getType(context, oldInstance);
			newobj = newInstance(context, objectId, type, namespace, null);
		}
		catch (MatrixException ex)   {
			throw new FrameworkException(ex);
		}
		finally  {
			try   {
				if ( isClosed == true ) {
				    oldInstance.close(context);
				}
			}
			catch (Exception e) {
				throw new FrameworkException(e);
			}
		}

		return newobj;
	}

	/**
	 * Instantiates the class registered for the type, or for the interface when the object has it.
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @param objectId the object id, null for an empty instance
	 * @param idOrType the type name
	 * @param namespace A namespace (e.g. JPO) containing class information.
	 * @param interfaceRestriction optional interface name
	 * @return the new instance
	 * @throws FrameworkException Unable to create a new instance.
	 */
	private static DomainObject newInstance(Context context, String objectId, String idOrType, String namespace, String interfaceRestriction)
			throws FrameworkException {
		
		String propertyType = "type";
		String dspType = idOrType;

		// An interface restriction is checked only for an existing object. If the object has that
		// interface, the class registered for the interface is used instead of the type's.
		if (objectId != null && interfaceRestriction != null) {
			String cmd = "print bus '" + objectId + "' select interface.kindof";
			String value = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] { objectId, "interface[" + interfaceRestriction + "]" });
			if ("TRUE".equalsIgnoreCase(value)) {
				propertyType = "interface";
				dspType = interfaceRestriction;
			}
		}
		// Falls back to DomainObject when no class is registered.
		Class thisClass = FrameworkUtil.lookupObject(context, propertyType, dspType, DomainObject.class, namespace);

		Class[] initArgs = new Class[1];

		// With an id, the registered class must have a public constructor taking a String. Without
		// one, a public no-argument constructor is needed.
		if (objectId != null) {
			try {
				initArgs[0] = Class.forName("java.lang.String");
				Constructor con = thisClass.getConstructor(initArgs);
				Object[] intArgs = { objectId };
				return (DomainObject) con.newInstance(intArgs);
			} catch (Exception ex) {
				throw new FrameworkException(ex);
			}
		} else {
			try {
				return (DomainObject)thisClass.newInstance();
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new FrameworkException(ex);
			}
		}
	}

	/**
	 * Open the business object if it is not open yet.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @return boolean, true if the object was opened by this call
	 * @throws FrameworkException if the operation fails.
	 */
	public boolean openObject(Context context) throws FrameworkException {
		// The result must be passed to closeObject, so that only objects opened here get closed.
		boolean openedHere = !isOpen();
		try {
		    if (!isOpen()) {
		        this.open(context);
		    }
		}
		catch (Exception ex)  {
			throw new FrameworkException(ex);
		}
		return openedHere;
	}

	/**
	 * Invoke ContextUtil.popContext
	 * @deprecated
	 * @see ContextUtil#popContext(Context)
	 */
	@Deprecated
	protected static void popContext(Context context) throws FrameworkException
	{
	    ContextUtil.popContext(context);
	}

	/**
	 * Invoke ContextUtil.pushContext
	 * @deprecated
	 * @see ContextUtil#pushContext(Context, String, String, String)
	 */
	@Deprecated
	protected static void pushContext(Context context, String userName, String password, String vault) throws FrameworkException
	{
	    ContextUtil.pushContext(context, userName, password, vault);
	}

	/**
	 * Invoke ContextUtil.pushContext
	 * @deprecated
	 * @see ContextUtil#pushContext(Context)
	 */
	@Deprecated
	protected static void pushContext(Context context) throws FrameworkException
	{
	    ContextUtil.pushContext(context);
	}

	/**
	 * Revokes access on this object for a certain grantor and grantee, in any combination. If the access does not exist it will be ignored.
	 *  
	 * @param context THe eMatrix Context.
	 * @param  grantor null for any Grantor.
	 * @param grantee null for any Grantee.
	 * @exception FrameworkException if the operation fails.
	 */
	public void revokeAccess(Context context, String grantor, String grantee) throws FrameworkException
    {
	    boolean notOpen = openObject(context);
		try {
			StringBuffer grantStringBuf = new StringBuffer(150);
			StringBuffer commandSB = new StringBuffer(100);
			String[]   commandArgs = null;
			int        currentArg  = 0;

			// The argument array is sized to the placeholders used below: 3 with both names, 2
			// with one, and 1 with none.
			if (grantor != null && grantee != null) {
			    commandArgs = new String[3];
			} else if (grantor != null) {
			    commandArgs = new String[2];
			} else if (grantee != null) {
			    commandArgs  = new String[2];
			} else {
			    commandArgs = new String[1];
			}

			commandSB.append("mod bus $1");
			commandArgs[currentArg++] = getId();

			commandSB.append(" revoke ");
			if (grantor != null && grantee != null) {
			    grantStringBuf.append("grant[");
			    grantStringBuf.append(grantor).append(",").append(grantee).append("]");
			    commandSB.append("grantor $2 ");
				commandArgs[currentArg++] = grantor;
			    commandSB.append("grantee $3");
				commandArgs[currentArg++] = grantee;
			} else if (grantor != null) {
			    grantStringBuf.append("grantor[").append(grantor).append("]");
			    commandSB.append("grantor $2 ");
			    commandArgs[currentArg++] = grantor;
			} else if (grantee != null) {
			    grantStringBuf.append("grantee[").append(grantee).append("]");
			    commandSB.append("grantee $2 ");
			    commandArgs[currentArg++] = grantee;
			} else {
			    // With neither name given, the check is on any grant at all, and the command
			    // revokes all.
			    grantStringBuf = new StringBuffer("grant");
			    commandSB.append("all");
			}

			String hasAccessToStr = getInfo(context,grantStringBuf.toString());
			
			// The revoke runs only when the matching grant exists, so revoking a missing access
			// does nothing.
			if ("true".equalsIgnoreCase(hasAccessToStr)) {
			    MqlUtil.mqlCommand(context, commandSB.toString(), true, commandArgs);
			}
	    } catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Convenience method for querying the database
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param typePattern String type pattern to search for
	 * @param vaultPattern String vault pattern to search in
	 * @param whereExpression String where expression
	 * @param selectList selectable names
	 * @param resultList unused
	 * @param expandType unused
	 * @return MapList of the resulting info
	 * @deprecated
	 */
	@Deprecated
	public static MapList querySelect(Context context, String typePattern, String vaultPattern, String whereExpression, StringList selectList, MapList resultList, boolean expandType)
									throws FrameworkException {

		// Returns all versions, with no name, revision or owner restriction and no limit. The
		// result list and expandType arguments are not used.
		return findObjects(context,
							typePattern,
							null,
							null,			
							null,			
							vaultPattern,
							whereExpression,
							null,
							true,
							selectList,
							(short)0,
							null,
							null);
	}

	/**
	* Convenience method for querying the database
	* 
	* @param context The eMatrix<code>Context</code> object
	* @param typePattern String type pattern to search for
	* @param namePattern String name pattern to search for
	* @param revPattern String revision pattern to search for
	* @param ownerPattern String
	* @param vaultPattern String
	* @param wherePattern String
	* @param expandType boolean flag indicating whether all versions are to be returned
	* @param selectList selectable names
	* @param resultList unused
	* @param recurse unused
	* @return MapList of the resulting info
	* @deprecated
	*/
	@Deprecated
	public static MapList querySelect(Context context, String typePattern, String namePattern, String revPattern, 
	String ownerPattern, String vaultPattern, String wherePattern, boolean expandType, 
	StringList selectList, MapList resultList, boolean recurse) throws FrameworkException {

		return findObjects(context, 
							typePattern,
							namePattern,	
							revPattern,		
							ownerPattern, 	
							vaultPattern,	
							wherePattern,	
							null,
							expandType,			
							selectList, 	
							(short)0,		
							null,			
							null);
	}

	/**
	 * Resets the attribute values of the object to the default values of the attribute types,
	 * or to the first choice when the default is empty.
	 *
	 * @param context The eMatrix<code>Context</code> object
	 * @throws FrameworkException if the operation failes.
	 */
	public void resetAttributes(Context context) throws FrameworkException
	{
		boolean notOpen = openObject(context);
		try {
			AttributeType attType = new AttributeType();
			AttributeItr attrItr = null;
			Attribute attr = null;
 			AttributeList attresetAttrList = new AttributeList();
			AttributeList attributeList = getAttributes(context).getAttributes();
			attrItr = new AttributeItr( attributeList );

			while (attrItr.next()) {
			    attr =  attrItr.obj();
			    attType = new AttributeType(attr.getName());
			    attType.open(context);
			    StringList choices = attType.getChoices();
			    String defaultValue = attType.getDefaultValue();
			    // An empty default takes the first choice, if the attribute type has any choices.
			    if(defaultValue.equals("") && choices!=null && choices.size() > 0){
				defaultValue = (String)choices.get(0);
			    }
			    attType.close(context);
			    // Attributes are reset on their own objects and written back together in one
			    // setAttributes call.
			    attr.setValue(defaultValue);
			    attresetAttrList.add(attr);
			}

			setAttributes(context,attresetAttrList);
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Set the value of an attribute of the current object.
	 * 
	 * @param context The eMatrix Context.
	 * @param attributeName Name of the attribute on the object to set the value on. 
	 * @param value String value.
	 * @exception FrameworkException if operation fails
	 */
	public void setAttributeValue(Context context, String attributeName, String value)
										throws FrameworkException 
	{
		boolean notOpen = openObject(context);
		try {
			AttributeList attributeList = new AttributeList(1);
			// The attribute type is given by name only. The server resolves and checks it.
			Attribute attribute = new Attribute(new AttributeType(attributeName), value);
			attributeList.addElement(attribute);
			setAttributes(context, attributeList);
		} 
		catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}  
	}

	/**
	 * Convenience method to setting multiple attributes in one call
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param attributeMap Map of name value pairs (both name and value are Strings)
	 * @exception FrameworkException if setAttributes fails
	 */
	public void setAttributeValues(Context context, Map attributeMap)
														throws FrameworkException
	{
		boolean notOpen = openObject(context);
		try {
			// The conversion to an attribute list happens inside the open/close, so conversion
			// errors also close the object.
			setAttributeValues( context , FrameworkUtil.toAttributeList(attributeMap) );
		}
		catch  (Exception ex)  {  
			throw new FrameworkException(ex);
		}
		finally  {
			closeObject(context, notOpen);
		}
	}

	/**
	 *
	 * Set cache data
	 *
	 * @param name name of data to cache
	 * @param data data to cache
	 * @deprecated
	 */
	@Deprecated
	protected void setCachedData(Object name, Object data)
	{
		if (_cacheMap == null)
		{
			// The cache map is created on first use and dropped by clear().
			_cacheMap = new HashMap();
		}
		_cacheMap.put(name,data);
	}

	/**
	 * Set the debug flag for DomainObject (and its subclasses). This method
	 * applies only in context of the current Java process.
	 * 
	 * @param newValue boolean
	 * @deprecated
	 */
	@Deprecated
	public static void setDebug(boolean newValue)
	{
		// The flag is static, so it changes debug output for every instance in this JVM.
		_debug = newValue;
	}

	/**
	 * Convenience method for setting the description of the object
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param desc String the description of the object
	 * @exception FrameworkException  if the operation fails 
	 */
	@Override
	public void setDescription(Context context, String desc) 
														throws FrameworkException 
	{
		boolean notOpen = openObject(context);
		try {
			super.setDescription(context, desc);
			// The description change is written at once with update, not left pending on the open
			// object.
			this.update(context);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Sets this object's ID. If a different ID is already set, the cached
	 * data of the bean is cleared first.
	 * 
	 * @param id String representing the unique ID of the object
	 * @throws FrameworkException 
	 */
	public void setId(String id) throws FrameworkException
	{
		// A change to a different id drops the cached data and closes the object first, so no data
		// from the old id is kept. A failure to clear is only logged.
		if (this.getObjectId() != null && getObjectId().equals(id) == false) {
			try {
				clear();
			}
			catch (FrameworkException ex) {
				debug("clear method failed: ", ex.toString());
			}
		}

		// A null or empty id is stored anyway, after a debug warning.
		if (id == null) {
			debug("Warning: attempting to set bean id to null");
		} else if (id.equals("")) {
			debug("Warning: attempting to set bean id to empty string");
		}

		this.setObjectId(id);
	}

	/**
	 * Convenience method for setting the name of the object
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param name String name for the object
	 * @throws FrameworkException 
	 */
	public void setName(Context context, String name) throws FrameworkException
	{
		if(name == null)
		{
			String message = EnoviaResourceBundle.getFrameworkStringResourceProperty( context,
					 "emxFramework.Beans.DomainObject.ObjectNameCantBeNull",
					 context.getLocale() );
			throw( new FrameworkException( message ) );
		}
		boolean notOpen = openObject(context);
		// A rename is done only when the name differs. The type, revision, vault and policy stay
		// the same.
		if(!name.equals(getName()))
		{
			try {
				change(context, getTypeName(),
						name,
						getRevision(),
						getVault(),
						getPolicy(context).getName());
				// The local copy of the name is kept in step with the server.
				setName(name);
			}
			catch (Exception ex) {
				throw new FrameworkException(ex);
			}
			finally {
				closeObject(context, notOpen);
			}
		} 
	}

	/**
	 * Modify the owner for the current object to a new one
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param owner string representing the of the new owner
	 * @exception FrameworkException if the operation fails
	 */
	@Override
    public void setOwner(Context context, String owner) throws FrameworkException {
		boolean notOpen = openObject(context);
		try {
			super.setOwner(context, owner);
			// The owner change is written at once with update.
			this.update(context);
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Modify the policy for the current object to a new one
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param policy string representing the of the new policy
	 * @exception FrameworkException if the operation fails
	 */
	public void setPolicy(Context context, String policy)
														throws FrameworkException 
	{
		boolean notOpen = openObject(context);
		try {
			 // The policy change keeps type, name, revision and vault.
			 change(context,getTypeName(),getName(),getRevision(),getVault(),policy );
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			closeObject(context, notOpen);
		}
	}

	/**
	 * Set a relationship on the current object.
	 * 
	 * @param context THe eMatrix Context.
	 * @param type String relationship type Name
	 * @param fromObjectFlag Boolean flag indicating whether to look for from or to relationships
	 * @param newObjectId String object id of the object to set as the related object.  Set to null to disconnect.
	 * @return the DomainRelationship object
	 * @exception FrameworkException  if the operation fails
	 * @deprecated Use setRelatedObject instead
	 * @see #setRelatedObject(Context, String, boolean, String)
	 */
	@Deprecated
	protected DomainRelationship setRelationship(Context context, String type, boolean fromObjectFlag, String newObjectId)
														throws FrameworkException        
	{
	    return setRelatedObject(context, type, fromObjectFlag, newObjectId);
	}

	/**
	 * Set a relationship on the current object.
	 * 
	 * @param context THe eMatrix Context.
	 * @param type String relationship type Name
	 * @param fromObjectFlag Boolean flag indicating whether to look for from or to relationships
	 * @param newObjectId String object id of the object to set as the related object.  Set to null to disconnect.
	 * @return the DomainRelationship object, null after a disconnect
	 * @exception FrameworkException  if the operation fails
	 */
	public DomainRelationship setRelatedObject(Context context, String type, boolean fromObjectFlag, String newObjectId)
													throws FrameworkException        
	{
		try {

			DomainRelationship cId = null;
			StringList objectSelects = new StringList(1);
			objectSelects.add("id");
			StringList relSelects = new StringList(1);
			relSelects.add("id[connection]");
			
			// Get the current value of type relationship
			Map objMap = getRelatedObject(context, type, fromObjectFlag, objectSelects, relSelects);

			// Only the first existing relationship of this type is looked at.
			if (objMap != null) {
				// there is a related object, let's see if it matches the one
				// that we want to change the relationship to
				String connectId = (String) objMap.get("id[connection]");

				// Does the Current object need to be removed?
				if (newObjectId == null) {
				    // YES - Disconnect
				    DomainRelationship.disconnect(context, connectId);
				} else {
					// do we need to set the object to something else?
					if (!newObjectId.equals((String) objMap.get("id"))) {
					    // YES - Set to different object
					    DomainRelationship.setFromToObject(context, connectId, !fromObjectFlag, new DomainObject(newObjectId));
					}
					cId = new DomainRelationship(connectId);
				}
			} else if (newObjectId != null) {
				// Create a new relationship to the new object
				RelationshipType relType = new RelationshipType(type);
				// With no existing relationship and a target given, a new connection is made. With
				// neither, null is returned.
				cId = new DomainRelationship(this.connect(context, relType, fromObjectFlag, new DomainObject(newObjectId)));
			}
			return cId;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Sets a save point in the current transaction. 
	 * @param context a Matrix Context
	 * @param point String representing the save point to set
	 * @throws FrameworkException if operation fails
	 * @deprecated Use ContextUtil.setSavePoint() instead
	 */
	@Deprecated
	public static void setSavePoint(Context context, String point)
														throws FrameworkException
	{
	    ContextUtil.setSavePoint(context, point);
	}

	/**
	 * Promotes or demotes the object until it reaches the given state.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param toState String representing the target state
	 * @return int value representing the number of states the object moved forward/backward
	 * @throws FrameworkException if the operation fails
	 */
	public int setState(Context context, String toState) throws FrameworkException {
	    return setState(context, toState, true);
	}

	/**
	 * Promotes or demotes the object until it reaches the given state.
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param toState String representing the target state
	 * @param skipPromoteChecks if false, the promote checks of LifeCycleUtil are run before each promote
	 * @return int value representing the number of states the object moved forward/backward
	 * @throws FrameworkException if the operation fails
	 */
	public int setState(Context context, String toState, boolean skipPromoteChecks) throws FrameworkException 
	{
		boolean notOpen = openObject(context);
		
		try { 
			ContextUtil.startTransaction(context, true);
			int count = 0;
			int toStateNum = -1;
			int stateNum = 0;
			int origState = 0;
			// Collects the position of the target state and of the current state in one pass.
			// Target names match in any letter case.
			StateItr si = new StateItr(getStates(context));
			StringList stateList = new StringList();
			while (si.next()) {
				State state = si.obj();
				if (state.getName().equalsIgnoreCase(toState)){
				    toStateNum = stateNum; 
				}
				if (state.isCurrent()){
				    origState = stateNum; 
				}
				stateList.add(state.getName());
				stateNum = stateNum+1;
			}

			if (toStateNum == -1) {
				throw new FrameworkException(StringResource.format(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,"emxFramework.Beans.DomainObject.StateNotFound",context.getLocale()),"stateName",toState));
			}
			// A positive count means promote and a negative count means demote. Example: from
			// position 1 to position 3 gives 2 promotes. The return value is this planned
			// difference, even when an early stop happens.
			count = toStateNum - origState;

			while (count>0) {	
				// Promote checks run before every step unless skipped.
				if ( !skipPromoteChecks )
					LifeCycleUtil.checksToPromoteObject(context, this);

				promote(context);
				count = count - 1;
				String currentState =  getInfo( context, "current" );				
				
				// The loop stops as soon as the target is reached, even if triggers moved more
				// than one state per step. Going past the target throws and rolls back every step.
				if (toState.equalsIgnoreCase(currentState)) {
					break;
				}else if(stateList.indexOf(currentState)>toStateNum) {
					throw new FrameworkException(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,"emxFramework.LifeCycle.PromotionFailed.ErrorMessage",        								context.getLocale()));
				}
			}
			while (count<0) {
				demote(context);
				count = count+1;
				String currentState =  getInfo( context, "current" );				

				// For demotion, going below the target throws and rolls back every step.
				if (toState.equalsIgnoreCase(currentState)) {
					break;    
				}else if(stateList.indexOf(currentState)<toStateNum) {
					throw new FrameworkException(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,"emxFramework.LifeCycle.DemotionFailed.ErrorMessage",            							context.getLocale()));
				}
			} 
			ContextUtil.commitTransaction(context);
			return (toStateNum - origState); 
		} catch (Exception ex) { 
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);    
		} finally {
			closeObject(context,notOpen); 
		} 
	}
    
	/**
	 * Modify the vault for the current object to a new one
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @param vault string representing the of the new vault
	 * @exception FrameworkException if the operation fails
	 */
	public void setVault(Context context, String vault)
												throws FrameworkException 
	{
		boolean notOpen = openObject(context);
		try {
			change(context,
					getTypeName(),
					getName(),
					getRevision(),
					 vault,
					 getPolicy(context).getName());
		}
		catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		finally {
			closeObject(context,notOpen);
		}
	}

	/**
	 * Initiates a new transaction.
	 * 
	 * @param context a Matrix Context object
	 * @param needTransaction boolean to start 
	 * @return boolean flag indicating if this call initiated the transaction
	 * @throws FrameworkException if operation fails
	 * @deprecated Use ContextUtil.startTransaction() instead
	 *
	 */
	@Deprecated
	public boolean startTransaction(Context context, boolean needTransaction) throws FrameworkException
	{
	    return ContextUtil.startTransaction(context, needTransaction);
	}

	/**
	 * Returns the entries whose first element names an attribute of the indicated type and,
	 * if some entries were dropped, sets the joined result on the given attribute.
	 * 
	 * @param context Context
	 * @param attributeNames list of lists, each starting with a symbolic attribute name
	 * @param attributeName String name of the attribute to set
	 * @param typeName String name of type
	 * @return the validated entries
	 */
    public java.util.List validateSelectedAttributes(Context context, java.util.List attributeNames, String attributeName, String typeName)
									throws FrameworkException {
		// Each entry is a list whose first element is a symbolic attribute name. Entries with
		// fewer than 2 elements, or with names the type does not have, are dropped.
		boolean transOpen = false;
		
		try {
			StringList typeAttrs = getTypeAttributeNames(context, typeName);
			Iterator itr = attributeNames.iterator();
			java.util.List validatedNames = new ArrayList();
			java.util.List names;
			String name;
			while (itr.hasNext()) {
				names = (java.util.List) itr.next();
				if (names != null && names.size() > 1) {
					name = (String)names.get(0);
					name = PropertyUtil.getSchemaProperty(context, name);
					if (typeAttrs.contains(name))
						validatedNames.add(names);
				}
			}
	
			// The attribute is written under the pushed context. The pop happens only when the
			// push succeeded.
			ContextUtil.pushContext(context);
			transOpen = true;
			
			// The attribute is rewritten only when something was dropped. If every entry was
			// valid, it is left unchanged.
			if (validatedNames.size() != attributeNames.size())
			{
				setAttributeValue(context, attributeName, FrameworkUtil.join(validatedNames, null, null));
			}
			return validatedNames;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			if (transOpen)
			   ContextUtil.popContext(context);
		}
	}

	/**
	 * Returns the attribute names that belong to the indicated type and, if some names
	 * were dropped, sets the joined result on the given attribute.
	 * 
	 * @param context Context
	 * @param attributeNames StringList of attribute names
	 * @param attributeName String name of the attribute to set
	 * @param typeName String name of type
	 * @return StringList of attribute names
	 */
    public StringList validateSelectedAttributes(Context context, StringList attributeNames, String attributeName, String typeName)
				throws FrameworkException {
		boolean transOpen = false;
		
		try {
			StringList typeAttrs = getTypeAttributeNames(context, typeName);
			StringItr    itr = new StringItr(attributeNames);
			StringList  validatedNames = new StringList();
	
			while (itr.next()) {
				String name = itr.obj();
				if (typeAttrs.contains(name))
					validatedNames.add(name);
			}
			ContextUtil.pushContext(context);
			transOpen = true;
			
			if (validatedNames.size() != attributeNames.size())
			{
				setAttributeValue(context, attributeName, FrameworkUtil.join(validatedNames, null));
			}
			
			return validatedNames;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			if (transOpen)
				ContextUtil.popContext(context);
		}
	}
    
	/**
	 *	Get the previous revision for the current object
	 *
	 * @param context The eMatrix<code>Context</code> object
	 * @return BusinessObject The previous revision of the current object
	 * @exception FrameworkException if the operation fails
	 */
	@Override
	public BusinessObject getPreviousRevision(Context context) throws FrameworkException
	{
		BusinessObject previousRevision = null;
		boolean notOpen = openObject(context);
		try
		{
			previousRevision = super.getPreviousRevision(context);
		}
		catch(Exception ex)
		{
			throw new FrameworkException(ex);
		}
		finally
		{
			closeObject(context, notOpen);
		}
		return previousRevision;
	}

	/**
	 * Get a Map of the current object's attributes
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param useSystemPins if true, the values are read through getAttributeValues
	 * @return Map of attribute Name-Value pairs
	 * @throws FrameworkException if the operation failes
	 * @see DomainObject#getAttributeMap
	 */
	public Map getAttributeMap(Context context,boolean useSystemPins)
														throws FrameworkException
	{
	    
		// Without system pins, this is the same as getAttributeMap(context).
		if (!useSystemPins)
		{
			return this.getAttributeMap(context);
		}
		boolean notOpen = openObject(context);
		try
		{
			AttributeList attributeList = getAttributeValues(context,true);
			Map attrMap = new HashMap( attributeList.size() );
			AttributeItr attrItr = new AttributeItr( attributeList);
			Attribute attribute = null;
			while (attrItr.next()) 
			{
				attribute =  attrItr.obj();
                // Multi-valued attributes come back as lists, as in getAttributeMap.
                if(attribute.isMultiVal()){
				attrMap.put(attribute.getName(),attribute.getValueList());
                }else{
                attrMap.put(attribute.getName(),attribute.getValue());
			    }
                
			} 
			return attrMap;
		}
		catch (Exception ex)   {
			throw new FrameworkException(ex);
		}
		finally {
			closeObject(context, notOpen);
		}
	}
	
	/**
	 * Checks whether the object is a kindof the type specified
	 * 
	 * @param context The eMatrix<code>Context</code> object
	 * @param kindOfType kindof type to be checked
	 * @return boolean value indicating if object is a kindof or not
	 * @throws FrameworkException
	 */
	public boolean isKindOf(Context context, String kindOfType) throws FrameworkException
	{
		// A null type is never a kind of anything. The check is done on the server with
		// type.kindof.
		if(kindOfType == null)
			return false;
		
	    String cmd = "print bus $1 select $2 dump";
	    String typeKindOf = "type.kindof[" + kindOfType + "]";
	    String result = MqlUtil.mqlCommand(context, cmd, new String[] { this.getId(), typeKindOf });
	    if ("TRUE".equalsIgnoreCase(result)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the image holder object connected to the current object
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @return the image holder, null if there is none
	 * @throws FrameworkException
	 */
	@Override
	public Image getImageObject(Context context) throws FrameworkException {

		try {
			String imageHolderId = getInfo(context, SELECT_IMAGE_HOLDER_ID);
			// Returns null when no image holder is connected. When there are several, the first
			// value returned is used.
			if(imageHolderId == null)
				return null;
			
			// Requires the class registered for the image holder type to implement Image.
			// Otherwise the cast fails.
			Image imageObject = (Image) DomainObject.newInstance(
					context, imageHolderId);

			return imageObject;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new FrameworkException(exception);
		}

	}

	/**
	 * Return the select data of the current object
	 * 
	 * @param context The eMatrix <code>Context</code> object
	 * @param selects Selects to return
	 * @return Hashtable containing the select data
	 * @throws Exception Unable to get the data
	 */
	public Hashtable getBusinessObjectData(Context context, StringList selects)  throws Exception
	{
		// Hidden objects are not checked here, because false is passed for that check.
		return FrameworkUtil.getSelectData(context, getId(), selects, false);
	}

  /**
    * Checks whether connecting the child to the parent would create a recursion.
    * @param context the eMatrix <code>Context</code> object.
    * @param parentId Parent Object id.
    * @param childId Current Object id.
    * @param connectionType Relationship type
    * @param relationshipCheck compare all revisions instead of the ids only
    * @return true if a recursion is found
    * @throws Exception
    */
    public static boolean multiLevelRecursionCheck(Context context,String parentId,String childId,String connectionType,boolean relationshipCheck)
                                                       throws Exception
    {
          boolean flag = false;

          String strerror = i18nNow.getI18nString("emxFramework.ErrorMessage.InvalidArgument", "emxFrameworkStringResource",
                                                                       context.getSession().getLanguage());
          // Including Null Check, Empty Check

          if(parentId==null || parentId.length()==0)
                  throw new FrameworkException(strerror);

          if(childId==null || childId.length()==0)
                  throw new FrameworkException(strerror);

          if(connectionType==null || connectionType.length()==0)
                  throw new FrameworkException(strerror);

          String id = "";
          StringList strSelect =null;

          // With relationshipCheck set, all revision ids are compared, so any revision of the
          // parent counts as a match. Otherwise only the ids themselves are compared.
          if(relationshipCheck==true){
                id = "revisions.id";
          }
          else{
                id = "id";
          }

          String parentChid[] = new String[]{parentId,childId};
          strSelect =  new StringList(1);
          strSelect.add(id);

          final MapList parentChildInfo = getInfo(context, parentChid, strSelect);
          // The result maps follow the order of the input array: index 0 is the parent and index 1
          // is the child.
          Map mParentData =(Map)parentChildInfo.get(0);
          Map mChildData =(Map)parentChildInfo.get(1);
          Collection c1= mParentData.values();
          Collection c2= mChildData.values();
          // A direct overlap between parent and child means they are the same object, or revisions
          // of the same object.
          c2.retainAll(c1);

          if(c2.size()>0){
                /*If Intersection of Parent and Child is greater than zero then Rejecting to Connect*/
                flag = true;
          }

          if(flag==false){
                DomainObject childObj=DomainObject.newInstance(context, childId);
                // The relationship name is tried as a symbolic name first, and falls back to the
                // raw value.
                String Connectionstr=PropertyUtil.getSchemaProperty(context,connectionType);

                if(null == Connectionstr || "".equals(Connectionstr) || "null".equalsIgnoreCase(Connectionstr))
                        Connectionstr = connectionType;

                // Expands all levels (0) below the child along "from". The parent found anywhere
                // in that structure means connecting would create a cycle.
                MapList children = childObj.getRelatedObjects(
                                                                                        context,             // context
                                                                                        Connectionstr,       // pattern to match relationships
                                                                                        "*",                 // pattern to match types
                                                                                        strSelect,           // object selects
                                                                                        null,                // relationship selects
                                                                                        false,               // to direction
                                                                                        true,                // from direction
                                                                                        (short) 0,           // recursion level
                                                                                        null,                // object where clause
                                                                                        null,                // relationship where clause
                                                                                        0);                  // object limit

                // collects the parent values that also occur in the related objects
                Collection common = new StringList();
                // The common list is rebuilt for each related object. The loop stops at the first
                // overlap.
                for (Iterator itr = children.iterator(); itr.hasNext(); ) {
                       common.addAll(c1);
                       common.retainAll(((Map) itr.next()).values());
                       if(common.size()>0){
                           flag = true;
                           break;
                       }
                }
          }
          return flag;
    }

	/**
	 * Setting the primary ownership project and organization on the object.
	 *
	 *@param context matrix context
	 *@param projectName
	 *@param organizationName
	 *@throws FrameworkException
	 */
	public void setPrimaryOwnership(Context context, String projectName, String organizationName)throws FrameworkException
	{
		try {

			ContextUtil.startTransaction(context, true);

			StringBuffer cmdBuffer = new StringBuffer();
			// The organization and the project are checked as role kinds before anything is
			// changed. Either failing aborts the transaction.
			boolean isOrg = "TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print role $1 select $2 dump;", true, new String[]{organizationName, "isanorg"}));
			if(!isOrg){
				throw(new Exception("Invalid ORGANIZATION"));
			}

			boolean isProject = "TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print role $1 select $2 dump;", true, new String[]{projectName, "isaproject"}));
			if(!isProject){
				throw(new Exception("Invalid PROJECT"));
			}

			cmdBuffer.append("mod bus $1 project $2 organization $3");

			MqlUtil.mqlCommand(context, cmdBuffer.toString(), true,  new String[]{this.getObjectId(context), projectName, organizationName});

			ContextUtil.commitTransaction(context);

		} catch (Exception ex) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * This method removes the ownership information from object.
	 *
	 * @param context matrix context
	 * @throws FrameworkException
	 */
	public void removePrimaryOwnership(Context context) throws FrameworkException
	{
		try {

			ContextUtil.startTransaction(context, true);

			// Empty project and organization values clear the ownership.
			MqlUtil.mqlCommand(context, "mod bus $1 project $2 organization $3;",new String[]{this.getObjectId(context), "" , ""});

			ContextUtil.commitTransaction(context);

		} catch (Exception ex) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * The owner must be a valid member of the project in the organization before the organization,
	 * project and owner are set together in one MQL call.
	 */
	public void  TransferOwnership(Context context,String owner,String projectName,String organizationName) throws FrameworkException
	{
		try
		{
			ContextUtil.startTransaction(context, true);

			if(!isValidOwnership(context, owner, projectName, organizationName)) {
				throw(new Exception(EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource",context.getLocale(), "emxFramework.Invalid.Ownership")));
			}

			boolean isOrg = "TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print role $1 select $2 dump;", true, new String[]{organizationName, "isanorg"}));

			if(!isOrg){
				throw(new Exception("Invalid ORGANIZATION"));
			}

			boolean isProject = "TRUE".equalsIgnoreCase(MqlUtil.mqlCommand(context, "print role $1 select $2 dump;", true, new String[]{projectName, "isaproject"}));
			if(!isProject){
				throw(new Exception("Invalid PROJECT"));
			}
			MqlUtil.mqlCommand(context, "mod bus $1 project $2 organization $3 owner $4", true,  new String[]{this.getObjectId(context), projectName, organizationName,owner});
			ContextUtil.commitTransaction(context);
		}catch (Exception ex) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex.toString());
		}
	}

	/**
	 * Checks if the project selected is valid for the owner in the organization
	 * @param context Context
	 * @param owner user name
	 * @param projectName project name
	 * @param organizationName organization name
	 * @return boolean TRUE if the project is valid, otherwise FALSE
	 * @throws FrameworkException if operation fails
	 */
	private boolean isValidOwnership(Context context, String owner, String projectName, String organizationName) throws FrameworkException
	{
		try {
		    
				// An owner is valid only when the project is among that person's projects in the
				// given organization.
				if(!PersonUtil.getProjects(context, owner, organizationName).contains(projectName))
				{
					return false;
	        }

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return true;
	}


	public String getShortUniqueName(Context context)
	{
		// Uses the same prefix rules as getUniqueName(Context), but keeps only 10 time digits.
		String propertyName = "auto_";
		try
		{
			String fullClassName = getClass().getName();
			String className = fullClassName.substring(fullClassName.lastIndexOf('.')+1);
			StringBuffer buff = new StringBuffer(52);
			buff.append("emxFramework.");
			buff.append(className);
			buff.append(".autoName");
			propertyName = EnoviaResourceBundle.getProperty(context, buff.toString());
		}
		catch (Exception ex)
		{
			//do nothing, we will return the default prefix of "auto_"
		}
		if (propertyName == null || "null".equals(propertyName))
		{
			propertyName = "auto_";
		}
		return getShortUniqueName(propertyName);
	}

    /**
     * Returns the physical id, type, name, title and V_Name selects of the given object, plus its id.
     * @param context the eMatrix <code>Context</code> object.
     * @param strObjId Object id.
     * @return Map value for object information
     * @throws Exception
     */
	public static Map getObjectDetails(Context context, String strObjId) throws Exception
	{
		DomainObject doObj = new DomainObject(strObjId);
		StringList slSelectable = new StringList();
		slSelectable.add("physicalid");
		slSelectable.add("type");
		slSelectable.add("name");
		slSelectable.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
		slSelectable.add(DomainConstants.SELECT_ATTRIBUTE_VNAME);

		// getInfo adds "id" and "type", so "type" is selected twice and the result also holds
		// "id".
		return doObj.getInfo(context, slSelectable);
	}    

}
