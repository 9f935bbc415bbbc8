package com.calnera.apps.domain;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessType;
import matrix.db.BusinessTypeItr;
import matrix.db.BusinessTypeList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>DomainRelationship</code> class represents the JPO relationship 
 * object, and provides a root facade for other custom relationship types.
 */
public class DomainRelationship extends Relationship implements DomainConstants
{
    /**
     * These selects use the [connection] qualifier so they address relationship data rather than
     * business object data.
     */
    public static final String SELECT_DIRECTION = "to.id[direction]";
    public static final String SELECT_FROM = "from[connection]";
    public static final String SELECT_FROM_ID = "from.id[connection]";
    public static final String SELECT_HISTORY = "history[connection]";
    public static final String SELECT_ID = "id[connection]";
    public static final String SELECT_NAME = "name[connection]";
    public static final String SELECT_ORIGINATED = "originated[connection]";
    public static final String SELECT_TO = "to[connection]";
    public static final String SELECT_TO_ID = "to.id[connection]";
    public static final String SELECT_TYPE = "type[connection]";

    /** Map key of the comma delimited list of allowed types. */
    public static final String KEY_INCLUDE = "include";
    /** Map key of the comma delimited list of excluded types. */
    public static final String KEY_EXCLUDE = "exclude";

    /** Cached type exclusion list, loaded on first use. */
    public static String EXCLUDE_LIST = null;

    /**
     * Creates a new <code>DomainRelationship</code> object.
     */
    public DomainRelationship()
    {
      super();
    }

    /**
     * Creates a new <code>DomainRelationship</code> object.
     * 
     * @param id relationship id
     */
    public DomainRelationship(String id)
    {
      super(id);
    }

    /**
     * Creates a new <code>DomainRelationship</code> object.
     * 
     * @param relationship the Relationship object
     */
    public DomainRelationship(Relationship relationship)
    {
      super(relationship);
    }

    /**
     * Closes the relationship if requested.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param flag if true, the relationship is closed
     * @see #openRelationship(matrix.db.Context)
     */
    public void closeRelationship(Context context, boolean flag)
    {
      // A false flag leaves the relationship open, matching a relationship that was already open
      // before openRelationship. Close errors are ignored.
      if (flag)
      {
        try
        {
          close(context);
        }
        catch(MatrixException ex){}
      }
    }

    /**
     * Connects relationship of the specified type from this object to the
     * target object.  The connect will be made within a context
     * transaction, and will roll back if anything fails.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param fromObject the from object of the connection
     * @param relType the relationship type
     * @param toObject the to object of the connection
     * @return DomainRelationship the connection instance
     * @throws FrameworkException if the operation fails
     */
    public static DomainRelationship connect(Context context,
                                             DomainObject    fromObject,
                                             String          relType,
                                             DomainObject    toObject)
        throws FrameworkException
    {
      return connect(context,
                     fromObject,
                     new RelationshipType(relType),
                     toObject);
    }

    /**
     * Connects relationship of the specified type from this object to the
     * target object.  The connect will be made within a context
     * transaction, and will roll back if anything fails.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param fromObject the from object of the connection
     * @param relType the relationship type
     * @param toObject the to object of the connection
     * @return DomainRelationship the connection instance
     * @throws FrameworkException if the operation fails
     */
    public static DomainRelationship connect(Context          context,
                                             DomainObject     fromObject,
                                             RelationshipType relType,
                                             DomainObject     toObject)
        throws FrameworkException
    {
      Relationship theRel     = null;
      // Each object's open state is recorded before use, so the finally block closes only the
      // objects this method itself opened.
      boolean      fromIsOpen = fromObject.openObject(context);
      boolean      toIsOpen   = toObject.openObject(context);

      try
      {
        // Starting the transaction before the connect lets the abort in the catch undo a partial
        // connect.
        ContextUtil.startTransaction(context, true);

        theRel = fromObject.connect(context, relType, true, toObject);
        ContextUtil.commitTransaction(context);
      }
      catch(Exception ex)
      {
        ContextUtil.abortTransaction(context);
        throw new FrameworkException(ex);
      }
      finally
      {
        // The closes run in finally, so the objects are released whether the connect committed or
        // was aborted.
        fromObject.closeObject(context, fromIsOpen);
        toObject.closeObject(context, toIsOpen);
      }

      // If the transaction failed, the exception above is thrown instead, so this line only ever
      // wraps a relationship that was created.
      return(new DomainRelationship(theRel));
    }

    /**
     * Connects the objects, optionally within a single transaction.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param fromObject the from object
     * @param relName the relationship name
     * @param direction the direction for from object
     * @param connectIds the to object ids
     * @param useTransaction input parameter to enable/disable the usage of transaction.
     * @throws FrameworkException if the operation fails
     */
    public static void connect(Context    context,
    		                   DomainObject fromObject,
                               String       relName,
                               boolean      direction,
                               String[]     connectIds,
                               boolean      useTransaction)
        throws FrameworkException
    {
    	// The transaction covers every connect in the loop, so one failed id rolls back all
    	// connections made so far.
    	if(useTransaction){
    		 ContextUtil.startTransaction(context, true);

    	     String command = null;
    	     try
    	     {
    	    	 for(int i=0; i < connectIds.length; i++)
    	    	 {
    	    	   String dbId = connectIds[i];
    	    	   // True connects the from object toward each id, and false connects from each id
    	    	   // toward the from object. The same command is rebuilt for every id.
    	    	   if(direction){
    	    		   command = "connect bus $1 preserve relationship $2 to $3";
    	    	   } else{
    	    		   command = "connect bus $1 preserve relationship $2 from $3";
    	    	   }

    	    	   // The ids are passed as MQL parameters rather than spliced into the command
    	    	   // text.
    	    	   String[] params = new String[]{fromObject.getObjectId(), relName, dbId} ;
    	    	   MqlUtil.mqlCommand(context, command, params);
    	    	 }
    	         ContextUtil.commitTransaction(context);
    	     }
    	     catch(Exception ex)
    	     {
    	         ContextUtil.abortTransaction(context);
    	         throw new FrameworkException(ex);
    	     }
    	}else{
    		// Without a transaction flag, the work is delegated to the map-returning overload,
    		// which still opens its own transaction. Its map result is discarded here.
    		connect(context, fromObject, relName, direction, connectIds);
    	}


    }

    /**
     * Connects a list of relationship of the specified type from this
     * object to the target objects.  The command is processed through a
     * single transaction, and will roll back everything if anything fails.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param fromObject the from object
     * @param relType the relationship name
     * @param from flag to determine the direction of connection
     * @param dbIds the list of target objects
     * @return Map returns the map of target object id and relationship id
     * @throws FrameworkException if the operation fails
     * @see #connect(matrix.db.Context, DomainObject, RelationshipType, boolean, String[])
     */
    public static Map connect(Context       context,
                               DomainObject  fromObject,
                               String        relType,
                               boolean       from,
                               String[]      dbIds)
        throws FrameworkException
    {
        return connect(context,fromObject,new RelationshipType(relType),from,dbIds);
    }


    /**
     * Connects a list of relationship of the specified type from this
     * object to the target objects.  The command is processed through a
     * context transaction, and will roll back everything if anything
     * fails.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param fromObject the from object
     * @param relType the relationship name
     * @param from flag to determine the direction of connection
     * @param dbIds the list of target objects
     * @return a map of target object id and relationship id
     * @throws FrameworkException if the operation fails
     */
    public static Map connect(Context          context,
                               DomainObject     fromObject,
                               RelationshipType relType,
                               boolean          from,
                               String[]         dbIds)
        throws FrameworkException
    {
      Map relIds = null;

        try
        {
            ContextUtil.startTransaction(context, true);

            Relationship rel;

            DomainObject toObject = new DomainObject();

            // The map is sized to the number of ids. A duplicate id keeps only the name of its
            // last connection.
            relIds = new HashMap(dbIds.length);

            // An empty id array commits an empty transaction and returns an empty map. A null
            // array fails with a NullPointerException, which is wrapped after the abort.
            for(int i = 0; i < dbIds.length; i++)
            {
              toObject.setId(dbIds[i]);

              rel = fromObject.connect(context, relType, from, toObject);

              // The value stored is the relationship name returned by the connect call, keyed by
              // the target id passed in.
              relIds.put(dbIds[i], rel.getName());
            }

            ContextUtil.commitTransaction(context);
        }
        catch(Exception ex)
        {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }

        return relIds;
    }

    /**
     * Connects a list of relationship of the specified type from this
     * object to the target objects in any transaction mode specified using
     * a single savepoint. Do the commit transaction even if exception 
     * occurs on connecting one of the object. Return the map of exception occur
     * in this case.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param fromObject the from object
     * @param relType the relationship name
     * @param from flag to determine the direction of connection
     * @param dbIds the list of target objects
     * @param useSavePoints flag to determine whether to use save points or not
     *                      when connect fails it will revert to its current
     *                      state and not throw the error
     * @return a map of target object id and relationship id
     * @throws FrameworkException if the operation fails
     */
    public static Map connect(Context          context,
                               DomainObject     fromObject,
                               RelationshipType relType,
                               boolean          from,
                               String[]         dbIds,
                               boolean          useSavePoints)
        throws FrameworkException
    {
      Map relIds = null;

        try
        {
            ContextUtil.startTransaction(context, true);

            Relationship rel;

            // A single DomainObject is reused for every target, with only its id reset each pass.
            // This keeps object creation out of the loop.
            DomainObject toObject = new DomainObject();

            relIds = new HashMap(dbIds.length);

            for(int i = 0; i < dbIds.length; i++)
            {
              toObject.setId(dbIds[i]);
              // Each target gets its own savepoint with the same name, so a failed connect rolls
              // back only that one connection and the loop goes on to the next id.
              if(useSavePoints)
              {
            	  ContextUtil.setSavePoint(context, "CONNECTION");
              }

              try
              {
            	  rel = fromObject.connect(context, relType, from, toObject);
                  relIds.put(dbIds[i], rel.getName());
              }
              catch(Exception e)
              {
                  DebugUtil.debug(e.getMessage());
                  // Without savepoints, the first failure is rethrown to the outer handler, which
                  // aborts the whole transaction and wraps the error.
                  if(!useSavePoints)
                  {
                	  throw e;
                  }
                  else
                  {
                	  ContextUtil.abortSavePoint(context, "CONNECTION");
                	  // With savepoints, a failed id maps to the Exception object rather than a
                	  // relationship name. Callers must check the value type of each entry.
                	  relIds.put(dbIds[i], e);
                  }
              }
            }

            // The commit is reached even when some connects failed under savepoints, so the
            // successful connections are kept.
            ContextUtil.commitTransaction(context);
        }
        catch(Exception ex)
        {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }

        return relIds;
    }

    /**
     * Connects the objects as defined by the given id's.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param fromId the from object id
     * @param relType the name of the relationship
     * @param toId the to object id
     * @param preserve if true preserve program, otherwise don't
     * @throws FrameworkException if the operation fails
     */
    public static void connect(Context context,
                               String  fromId,
                               String  relType,
                               String  toId,
                               boolean preserve)
        throws FrameworkException
    {
        try
        {
            ContextUtil.startTransaction(context, true);

            StringBuffer command        = new StringBuffer(80);
            String       commandFormat = "";

            // The preserve keyword is only added when requested; all three values are passed as
            // parameters.
            if(! preserve)
            {
                commandFormat = "connect businessobject $1 relationship $2 to $3";
            }
            else
            {
                commandFormat = "connect businessobject $1 preserve relationship $2 to $3";
            }
            DebugUtil.debug("connect Command = " + command.toString());
            MqlUtil.mqlCommand(context, commandFormat, new String [] {fromId , relType , toId});

            ContextUtil.commitTransaction(context);
        }
        catch(Exception ex)
        {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Disconnects the relationship as defined by the given id.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param id the relationship id
     * @throws FrameworkException if the operation fails
     */
    public static void disconnect(Context context, String id)
        throws FrameworkException
    {
      DomainRelationship rel = new DomainRelationship(id);

      try
      {
        // The removal is not wrapped in a transaction here, so it runs in whatever transaction the
        // caller has open.
        rel.remove(context);
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * Disconnects the relationship as defined by the given id.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param id the relationship id
     * @param preserve the flag to indicate have to preserve the object
     * @throws FrameworkException if the operation fails
     */
    public static void disconnect(Context context, String id, boolean preserve)
        throws FrameworkException
    {

      try
      {
    	  String commandFormat = "disconnect connection $1";
          // Preserve appends the keyword to the disconnect command. This single disconnect runs
          // without its own transaction.
          if(preserve)
	      {
	    	  commandFormat = "disconnect connection $1 preserve";
	      }
    	  DebugUtil.debug("disconnect Command = " + commandFormat);
          MqlUtil.mqlCommand(context, commandFormat, new String[] {id});
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * Disconnects the relationship as defined by the given id array.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param ids the relationship ids
     * @throws FrameworkException if the operation fails
     */
    public static void disconnect(Context context, String[] ids)
        throws FrameworkException
    {
        // The transaction opens before the try block, so a failure to start it is not followed by
        // an abort.
        ContextUtil.startTransaction(context, true);
      try
      {

              // Each id is removed in turn inside one transaction. Any failure aborts all removals
              // made so far.
              List remIds = Arrays.asList(ids);

            Iterator itr = remIds.iterator();

          while(itr.hasNext())
            {
              DomainRelationship rel = new DomainRelationship((String) itr.next());

              rel.remove(context);
            }

            ContextUtil.commitTransaction(context);
      }
      catch(Exception ex)
      {
        ContextUtil.abortTransaction(context);
        throw new FrameworkException(ex);
      }
    }

    /**
     * Disconnects the relationship as defined by the given id array.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param ids the relationship ids
     * @param preserve the flag to indicate have to preserve the object
     * @throws FrameworkException if the operation fails
     */
    public static void disconnect(Context context, String[] ids, boolean preserve)
        throws FrameworkException
    {
        ContextUtil.startTransaction(context, true);
      try
      {

              List remIds = Arrays.asList(ids);

            Iterator itr = remIds.iterator();

          while(itr.hasNext())
            {
            	String commandFormat = "disconnect connection $1";
            	// The command text depends only on the preserve flag but is rebuilt each pass. The
            	// next id is consumed as the parameter.
            	if(preserve)
            	{
            		commandFormat = "disconnect connection $1 preserve";
	            }
	            DebugUtil.debug("disconnect Command = " + commandFormat);
	            MqlUtil.mqlCommand(context, commandFormat, new String [] {(String) itr.next()});
            }


            ContextUtil.commitTransaction(context);
      }
      catch(Exception ex)
      {
        ContextUtil.abortTransaction(context);
        throw new FrameworkException(ex);
      }
    }

    /**
     * Gets the attribute values as a map indexed by attribute name. Context
     * user MUST have view access for required attributes.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param id the relationship id
     * @return a map of attribute name/value pairs
     * @throws FrameworkException if the operation fails
     * @see #getAttributeMap(matrix.db.Context, boolean)
     */
    public static Map getAttributeMap(Context context, String id)
        throws FrameworkException
    {
      DomainRelationship rel = new DomainRelationship(id);

      return(rel.getAttributeMap(context));
    }

    /**
     * Gets a map of attribute values as a map indexed by attribute name. 
     * Context user MUST have view access for required attributes.
     *
     * @param context the eMatrix <code>Context</code> object
     * @return a map of attribute name/value pairs
     * @throws FrameworkException if the operation fails
     * @see #getAttributeMap(matrix.db.Context, boolean)
     */
    public Map getAttributeMap(Context context)
        throws FrameworkException
    {
      return(getAttributeMap(context, false));
    }

    /**
     * Gets a map of attribute values indexed by attribute name, with option
     * to include hidden.  Context user MUST have view access for
     * required attributes.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param getHidden true if you want to get the hidden attribute
     * @return a map of attribute name/value pairs
     * @throws FrameworkException if the operation fails
     * @see #getAttributeDetails(matrix.db.Context)
     */
    public Map getAttributeMap(Context context, boolean getHidden)
        throws FrameworkException
    {
      try
      {
          String attribute = null;

          AttributeList attributes = getAttributeValues(context, getHidden);

          AttributeItr itr = new AttributeItr(attributes);

          // The map is sized to the attribute count, and attribute names serve as keys.
          Map attributeMap = new HashMap(attributes.size());

          while(itr.next())
          {

              // Multi-valued attributes are stored as a StringList and single values as a String,
              // so map consumers must handle both value types.
              if (itr.obj().isMultiVal())
              {

                  StringList list = itr.obj().getValueList();
                  attributeMap.put(itr.obj().getName(),list);

              }
              else
              {

                  attribute = itr.obj().getValue();
                  attributeMap.put(itr.obj().getName(),attribute);
              }

          }
          return(attributeMap);
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * Gets the attribute string for a given attribute name to be used in
     * setIdentifier, etc.  NOTE: This method does not actually have a
     * reference to the relationship object, just using this name-space to
     * centralize, standardize, and make more efficient attribute calls.
     *
     * @param attributeName the name of attribute in question
     * @return an attribute specification string for a query
     */
    public static String getAttributeSelect(String attributeName)
    {
      // A null name returns a marker string rather than throwing, so the resulting select simply
      // matches nothing.
      if(attributeName == null)
      {
        return("ERROR: NULL ATTRIBUTE");
      }
      // The extra capacity covers the 17 characters of the "attribute[" and "].value" wrappers.
      // For example, "Qty" yields "attribute[Qty].value".
      StringBuffer buf = new StringBuffer(attributeName.length() + 17);
      buf.append("attribute[");
      buf.append(attributeName);
      buf.append("].value");
      return(buf.toString());
    }

    /**
    * This method is deprecated. Use getAttributeValue(context,attributename) instead
     * Gets the attribute value as a string for the relationship object.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param attribute the name of attribute in question
     * @return the attribute return value
     * @throws FrameworkException if the operation fails
    */
    @Deprecated
    public String getAttributeString(Context context, String attribute)
    		throws FrameworkException
    {
      return getAttributeValue(context, attribute);
    }

	/**
	 * Gets the attribute value as a string for the relationship object.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param attribute the name of attribute in question
	 * @return the attribute return value
	 * @throws FrameworkException if the operation fails
	 */
    public String getAttributeValue(Context context, String attribute)
        throws FrameworkException
    {
      String result = null;
      try
      {
    	  String theRel          = getName();
    	  String[] connectAry     = new String[1];
          connectAry[0] = theRel;
          String sSelect= DomainObject.getAttributeSelect(attribute);

          StringList selectables = new StringList();
          selectables.add(sSelect);
          // The select data is read by the relationship's name and holds only the one attribute
          // select.
          RelationshipWithSelectList rl =Relationship.getSelectRelationshipData(context,connectAry,selectables);

          RelationshipWithSelectItr attrItr = new RelationshipWithSelectItr(rl);
          RelationshipWithSelect relData= null;
          String sAttrValue = null;
          Hashtable objectData = null;
          StringList attrVal = null;
  	    while(attrItr.next())
  	    {
            relData=attrItr.obj();
            objectData = relData.getRelationshipData();
            sAttrValue=null;
            try
            {
               // multi-valued attributes come back as a StringList
               attrVal = (StringList)objectData.get(sSelect);
               if(attrVal.size()!=0)
               {
                  sAttrValue = attrVal.toString();

               }
            }
            catch (Exception ex)
            {
	    	  attrVal = null;
	    	  sAttrValue = (String)objectData.get(sSelect);
            }
            // If several rows are returned, the last one wins. With no rows, the result stays
            // null.
            result=sAttrValue;
          }
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }

      return(result);
    }

    /**
     * This method is deprecated. Use getAttributeValue(context,relid, attributename) instead
     * Gets the attributes of the relationship.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param id the relationship id
     * @param attributeName the name of attribute in question
     * @return the attribute return value
     * @throws FrameworkException if the operation fails
     */
    @Deprecated
    public static String getAttributeString(Context context,
                                            String id,
                                            String attributeName)
        throws FrameworkException
    {
        return getAttributeValue(context,id,attributeName);
    }

	/**
	 * Gets the attributes of the relationship.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param id the relationship id
	 * @param attributeName the name of attribute in question
	 * @return the attribute return value
	 * @throws FrameworkException if the operation fails
	 */
    public static String getAttributeValue(Context context,
                                            String id,
                                            String attributeName)
        throws FrameworkException
    {
      DomainRelationship rel = new DomainRelationship(id);

      return(rel.getAttributeValue(context, attributeName));
    }

    /**
     * This method is deprecated. Use getAttributeDetails(context) instead.
     * Gets a map of the relationship attribute types.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param relType the relationship type
     * @return a map of relationship attribute names and types
     * @throws FrameworkException if the operation fails
     * @see #getAttributeDetails(matrix.db.Context)
     */
    @Deprecated
    public Map getAttributeTypeMap(Context context, String relType)
        throws FrameworkException
    {
      return getAttributeDetails(context);
    }

	/**
	 * Gets a map of the relationship attribute types.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @return a map of relationship attribute names and types
	 * @throws FrameworkException if the operation fails
	 */
    public Map getAttributeDetails(Context context)
        throws FrameworkException
    {
      try
      {
        return(this.getAttributeDetails(context, false));
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * Gets a map of the relationship attribute types.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param flag currently ignored
     * @return a map of relationship attribute names and types
     * @throws FrameworkException if the operation fails
     */
    public Map getAttributeDetails(Context context, boolean flag)
        throws FrameworkException
    {
      try
      {
        // The flag parameter is not used; all attributes are read through getAttributes.
        return(FrameworkUtil.toMap(context,getAttributes(context)));
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * This method is deprecated. Use getTypeAttributes(context, relType) instead.
     * Gets the attribute type map from relationship type.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param relType the relationship type
     * @return a map of relationship attribute types
    * @throws FrameworkException if the operation fails
     */
    @Deprecated
    public static Map getAttributeTypeMapFromRelType(Context context,
                                                     String  relType)
        throws FrameworkException
    {
      return(getTypeAttributes(context, relType));
    }

	/**
	 * Gets the attribute type map from relationship type.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param relType the relationship type
	 * @return a map of relationship attribute types
	* @throws FrameworkException if the operation fails
	 */
    public static Map getTypeAttributes(Context context,
                                                     String  relType)
        throws FrameworkException
    {
      return(getTypeAttributes(context, relType, false));
    }

    /**
     * Gets the attribute type map from relationship type.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param relType the relationship type
     * @param getHidden true if you want to get the hidden attribute
     * @return a map of relationship attribute types
     * @throws FrameworkException if the operation fails
     */
    public static Map getTypeAttributes(Context context,
                                         String  relType,
                                         boolean getHidden)
        throws FrameworkException
    {
      AttributeTypeList attrTypeLst = new AttributeTypeList();

      try
      {

            // Attribute names are listed with "|" as the separator and split below. A relationship
            // type with no attributes yields an empty map.
            String attrNames = MqlUtil.mqlCommand(context, "list relationship $1 select $2 dump $3",
                                       new String [] {relType, "attribute", "|"});

            StringTokenizer attrTokens = new StringTokenizer(attrNames.trim(),
                                                             "|",
                                                             false);

            while(attrTokens.hasMoreTokens())
            {
              String attrName = attrTokens.nextToken().trim();

              // Hidden attributes are dropped unless the caller asks for them, using the
              // framework's hidden check per name.
              if(! getHidden)
              {
                if(! FrameworkUtil.isAttributeHidden(context, attrName))
                {
                  attrTypeLst.addElement(new AttributeType(attrName));
                }
              }
              else
              {
                attrTypeLst.addElement(new AttributeType(attrName));
              }
            }

            return(FrameworkUtil.toMap(context,attrTypeLst));

      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * This method is deprecated and not implemented.
     * Gets the decorated OID from relationship type.
     *
     * @param context the eMatrix <code>Context</code> object
     * @return DecoratedOid value
     * @throws FrameworkException always
     */
    @Deprecated
    public DecoratedOid getDecoratedOid(Context context) throws FrameworkException
    {
    	throw new FrameworkException("getDecoratedOid() method is not implemented yet");
    }

    /**
     * Gets a map of the selected elements for all relationships.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param relIds the array of relationship ids
     * @param selects a <code>StringList</code> object containing selects
     * @return a MapList of maps containing the selectable name value pairs
     * @throws FrameworkException if the operation fails
     */
    public static MapList getInfo(Context    context,
                                   String[]   relIds,
                                   StringList selects)
        throws FrameworkException
    {
      // A null select list is replaced by the shared empty list, so the query still returns one
      // map per id.
      if(selects == null)
      {
        selects = EMPTY_STRINGLIST;
      }

      try
      {
        RelationshipWithSelectList list =  Relationship.getSelectRelationshipData(context, relIds, selects);
        return FrameworkUtil.toMapList(list);

      }
      catch(Exception ex)
      {
        // Only the message text of the cause is kept here, unlike the other wrappers, which pass
        // the exception itself.
        throw new FrameworkException(ex.toString());
      }

    }

    /**
     * This method is deprecated. Use setFromObject(context,relId,newObject) instead.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param relId the relationship id
     * @param newObject the new from object
     * @throws MatrixException if the operation fails
     */
    @Deprecated
    public static void modifyFrom(Context context,String relId,DomainObject newObject) throws MatrixException
    {
    	setFromObject(context, relId, newObject);
    }
    /**
     * Sets the from object of the connection.
     *
    * @param context the eMatrix <code>Context</code> object
     * @param relId the relationship id
     * @param newObject the new from object
     * @throws MatrixException if the operation fails
     */
    public static void setFromObject(Context context,String relId,DomainObject newObject) throws MatrixException
    {
    	setFromToObject(context, relId, true, newObject);
    }

    /**
     * This method is deprecated. Use setFromToObject(context,relId, isFrom, newObject) instead.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param relId the relationship id
     * @param isFrom true to set the from object, false to set the to object
     * @param newObject the new object
     * @throws MatrixException if the operation fails
     */
    @Deprecated
    protected static void modifyFromTo(Context context,String relId,boolean isFrom,DomainObject newObject) throws MatrixException
    {
    	  setFromToObject(context,relId, isFrom, newObject);
    }

    /**
     * Sets the from/to Object to connection object
     * @param context the eMatrix <code>Context</code> object
     * @param relId the relationship id
     * @param isFrom to set from object for connection else to connection
     * @param newObject the DomainObject
     * @throws MatrixException if the operation fails
     */
    protected static void setFromToObject(Context context,String relId,boolean isFrom,DomainObject newObject) throws MatrixException
    {
      String cmdFormat = "";
      // True rewires the from end and false rewires the to end of the existing connection. The
      // connection id is kept.
      if(isFrom)
      {
          cmdFormat = "modify connection $1 from $2";
      }
      else
      {
          cmdFormat = "modify connection $1 to $2";
      }

      MqlUtil.mqlCommand(context,cmdFormat,new String[]{relId,newObject.getObjectId()});

    }

    /**
     * This method is deprecated. Use setToObject(context,relId,newObject) instead.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param relId the relationship id
     * @param newObject the new to object
     * @throws MatrixException if the operation fails
     */
    @Deprecated
    public static void modifyTo(Context context,String relId,DomainObject newObject) throws MatrixException
    {
    	 setToObject(context, relId, newObject);
    }

    /**
     * Sets the to object to connection
     * @param context the eMatrix <code>Context</code> object
     * @param relId the relationship id
     * @param newObject the new to object
     * @throws MatrixException if the operation fails
     */
    public static void setToObject(Context context,String relId,DomainObject newObject) throws MatrixException
    {
    	 setFromToObject(context,relId, false, newObject);
    }

    /**
     * Opens the relationship if not opened already.
     *
     * @param context the eMatrix <code>Context</code> object
     * @return true if this call opened the relationship
     * @throws FrameworkException if the operation fails
     * @see #closeRelationship(matrix.db.Context, boolean)
     */
    public boolean openRelationship(Context context)
        throws FrameworkException
    {
        // The returned flag is true only when this call did the opening. Pass it to
        // closeRelationship so that an already open relationship is left open.
        boolean isOpen = isOpen();

        if(!isOpen)
        {
          try
          {
            open(context);
          }
          catch(Exception ex)
          {
            throw new FrameworkException(ex);
          }
        }

        return(!isOpen);
      }

    /**
     * Sets a relationship's attribute.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param attributeName the attribute to set
     * @param attributeValue the new attribute value
     * @throws FrameworkException if the operation fails
     */
    public void setAttributeValue(Context context,String attributeName,String attributeValue) throws FrameworkException
    {
      try
      {
		// The single attribute is sent through setAttributes as a one-element list.
		AttributeList attrList = new AttributeList(1);
        attrList.addElement(new Attribute(new AttributeType(attributeName), attributeValue));
        setAttributes(context, attrList);
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * Sets an attribute on a relationship.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param id the relationship id
     * @param attributeName the attribute to set
     * @param value the new attribute value
     * @throws FrameworkException if the operation fails
     */
    public static void setAttributeValue(Context context,
                                          String  id,
                                          String  attributeName,
                                          String  value)
        throws FrameworkException
    {
      DomainRelationship rel = new DomainRelationship(id);

      rel.setAttributeValue(context, attributeName, value);
    }

    /**
     * Sets relationship attributes using a map containing string values
     * indexed by the attribute names.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param map map of key-value pairs defining the attributes
     * @throws FrameworkException if the operation fails
     * @see FrameworkUtil#toAttributeList(Map)
     */
    public void setAttributeValues(Context context, Map map)
        throws FrameworkException
    {
      try
      {
        setAttributeValues(context, FrameworkUtil.toAttributeList(map));
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * Sets relationship attributes using a list of attributes.
     *
     * @param _context the eMatrix <code>Context</code> object
     * @param attributes the list of attributes to set
     * @throws FrameworkException if the operation fails
     * @see #setAttributeValues(matrix.db.Context, Map)
     */
    @Override
    @Deprecated
    public void setAttributeValues(Context _context, AttributeList attributes)

        throws FrameworkException
    {
      try
      {
        super.setAttributeValues(_context, attributes);
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }
    }

    /**
     * Sets relationship attributes using a map containing string values
     * indexed by the attribute names.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param id the relationship id
     * @param map map of key-value pairs defining the attributes
     * @throws FrameworkException if the operation fails
     * @see #setAttributeValues(matrix.db.Context, Map)
     */
    public static void setAttributeValues(Context context, String id, Map map)
        throws FrameworkException
    {
      DomainRelationship rel = new DomainRelationship(id);

      rel.setAttributeValues(context, map);
    }

    /**
     * Sets the relationship type for the object.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param id the relationship id
     * @param newTypeName the new relationship type
     * @throws FrameworkException if the operation fails
     */
    public static void setType(Context context, String id, String newTypeName)
        throws FrameworkException
    {
      MqlUtil.mqlCommand(context,
                         "modify connection $1 type $2",
                         new String [] {id, newTypeName});
          }

    /**
     * Filters the selected attribute/value pairs down to the attributes of
     * the given relationship type.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param selectList 2D list of attributes and corresponding selected values
     * @param attributeName the attribute that receives the valid selections when some were dropped
     * @param relName the relationship type name
     * @return List  the valid attribute/value pairs
     * @throws FrameworkException if the operation fails
     */
    public List validateSelectedAttributes(Context context,List selectList, String attributeName, String relName)
            throws FrameworkException
    {
        boolean contextPushed = false;

        try
        {
            StringList relTypeAttributes = DomainObject.getTypeAttributeNames(context, relName);

            Iterator it = selectList.iterator();
            List validList = new ArrayList();
            List attributeValueList;

            while (it.hasNext())
            {
                attributeValueList = (List) it.next();

                // A row is kept only if it has both a name and a value, and the schema name of its
                // symbolic attribute belongs to the relationship type. Null rows are skipped.
                if (attributeValueList != null && attributeValueList.size() > 1 && relTypeAttributes.contains(PropertyUtil.getSchemaProperty(context, (String) attributeValueList.get(0))))
                {
                    validList.add(attributeValueList);
                }
            }

            // The context is pushed only around the write. The flag guarantees the pop happens
            // only if the push succeeded.
            ContextUtil.pushContext(context);
            contextPushed = true;
            // The attribute is rewritten only when some rows were dropped. The joined valid rows
            // become its new value.
            if (validList.size() != selectList.size())
            {
                setAttributeValue(context, attributeName, FrameworkUtil.join(validList, null, null));
            }

            return validList;

        }
        catch (Exception ex)
        {
            throw new FrameworkException(ex);
        }
        finally
        {
            if (contextPushed)
            {
                ContextUtil.popContext(context);
            }
        }
    }


	/**
	 * Provides a factory method for creating new DomainRelationship
	 * instances of the lowest subtype possible.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @return resultant DomainRelationship instance
	 * @throws FrameworkException if the operation fails
	 * @see #newInstance(matrix.db.Context, String, String)
	 */
	public static DomainRelationship newInstance(Context context)
	throws FrameworkException
	{
		return newInstance(context, null, null, null);
	}

	/**
   * Provides a factory method for creating new DomainRelationship
   * instances of the lowest subtype possible.
   *
   * @param context the eMatrix <code>Context</code> object
   * @param decoratedOid decorated OID
   * @return resultant DomainRelationship instance
   * @throws FrameworkException if the operation fails
   * @see #newInstance(matrix.db.Context, String, String)
	 */
	 public static DomainRelationship newInstance(Context context, DecoratedOid decoratedOid)
	throws FrameworkException
	{
		return newInstance(context, decoratedOid, null);
	}

	/**
   * Provides a factory method for creating new DomainRelationship
   * instances of the lowest subtype possible with derived jpo
   *
   * @param context the eMatrix <code>Context</code> object
   * @param decoratedOid decorated OID
   * @param jpoName Name of the derived JPO
   * @return resultant DomainRelationship instance
   * @throws FrameworkException if the operation fails
   * @see #newInstance(matrix.db.Context, String, String)
	 */
	 public static DomainRelationship newInstance(Context context, DecoratedOid decoratedOid,
			 String jpoName)
	throws FrameworkException
	{
		return newInstance(context, decoratedOid.getOID(), decoratedOid.getTypeName(), jpoName);
	}

	 /**
	 * Provides a factory method for creating new DomainRelationship
	 * instances of the lowest subtype possible. If relationship id is specified, creates from
	 * Relationshipname if relName is specified.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param idOrName the relationship id or name
	 * @return resultant DomainRelationship instance
	 * @throws FrameworkException if the operation fails
	 * @see #newInstance(matrix.db.Context, String, String)
	 */
	public static DomainRelationship newInstance(Context context,
			String idOrName)
	throws FrameworkException
	{
		DecoratedOid decoratedOid = new DecoratedOid(idOrName);
		// A decorated id already carries its type, so the type lookup by opening the relationship
		// is skipped.
		if(decoratedOid.getTypeName() != null)
		{
			return newInstance(context, decoratedOid);
		}
		try
		{
			// A plain object id is opened to learn its relationship type. Any other string is
			// taken as the relationship type name.
			if (FrameworkUtil.isObjectId(context, idOrName))
			{
				Relationship relationship = new Relationship(idOrName);
				relationship.open(context);

				return(newInstance(context, idOrName, relationship.getRelationshipType().getName(), null));
			}
			else
			{
				return(newInstance(context, null, idOrName, null));
			}
		}
		catch(MatrixException ex)
		{
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Provides a factory method for creating new DomainRelationship
	 * instances of the lowest subtype possible. If relationship id is specified, creates from
	 * Relationshipname if relName is specified.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param idOrName the relationship id or name
	 * @param jpoName Name of the derived JPO
	 * @return resultant DomainRelationship instance
	 * @throws FrameworkException if the operation fails
	 * @see #newInstance(matrix.db.Context, String, String)
	 */
	public static DomainRelationship newInstance(Context context,
			String idOrName, String jpoName)
	throws FrameworkException
	{
		DecoratedOid decoratedOid = new DecoratedOid(idOrName);
		if(decoratedOid.getTypeName() != null)
		{
			return newInstance(context, decoratedOid,jpoName);
		}
		try
		{
			if (FrameworkUtil.isObjectId(context, idOrName))
			{
				Relationship relationship = new Relationship(idOrName);
				relationship.open(context);

				return(newInstance(context, idOrName, relationship.getRelationshipType().getName(),jpoName));
			}
			else
			{
				return(newInstance(context, null, idOrName, jpoName));
			}
		}
		catch(MatrixException ex)
		{
			throw new FrameworkException(ex);
		}
	}


	/**
	 * Provides a factory method for creating new DomainRelationship
	 * instances of the lowest subtype possible.
	 *
	 * @param _context the eMatrix <code>Context</code> object
	 * @param aRel the connection Relationship object
	 * @return resultant DomainRelationship instance
	 * @throws FrameworkException if the operation fails
	 * @see #newInstance(matrix.db.Context, String, String)
	 */
	public static DomainRelationship newInstance(Context _context,
			Relationship aRel)
	throws FrameworkException
	{
		// The relationship is opened only if it was closed, and is closed again in finally only in
		// that case. A caller's open relationship stays open.
		boolean relOpned = !aRel.isOpen();
		try
		{
			try
			{
				if(relOpned)
				{
					aRel.open(_context);
				}

				// The relationship id is passed in the id slot, so the id-taking constructor of the
				// resolved class is used.
				return(newInstance(_context,
						aRel.getName(),
						aRel.getRelationshipType().getName(),
						null));
			}
			catch(MatrixException ex)
			{
				throw new FrameworkException(ex);
			}
		}
		finally
		{
			try
			{
				if(relOpned)
				{
					aRel.close(_context);
				}
			}
			catch(Exception e)
			{
				throw new FrameworkException(e);
			}
		}
	}

	/**
	 * Provides a factory method for creating new DomainRelationship
	 * instances of the lowest subtype possible.
	 *
	 * @param _context the eMatrix <code>Context</code> object
	 * @param aRel the connection Relationship object
	 * @param jpoName the dereived JPO name
	 * @return resultant DomainRelationship instance
	 * @throws FrameworkException if the operation fails
	 * @see #newInstance(matrix.db.Context, String, String)
	 */
	public static DomainRelationship newInstance(Context _context,
			Relationship aRel, String jpoName)
	throws FrameworkException
	{
		boolean relOpned = !aRel.isOpen();
		try
		{
			try
			{
				if(relOpned)
				{
					aRel.open(_context);
				}

				return(newInstance(_context,
						aRel.getName(),
						aRel.getRelationshipType().getName(),
						jpoName));
			}
			catch(MatrixException ex)
			{
				throw new FrameworkException(ex);
			}
		}
		finally {
			try
			{
				if(relOpned)
				{
					aRel.close(_context);
				}
			}
			catch(Exception e)
			{
				throw new FrameworkException(e);
			}
		}
	}

	/**
	 * Provides a factory method for creating new DomainRelationship
	 * instances of the lowest subtype possible. NOTE: Only relationship id OR
     * name should be specified_NOT BOTH.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param id the relationship id
	 * @param name the relationship name
     * @param aJPOName holds the JPO name if object need to be of derived JPO
	 * @return resultant DomainRelationship instance
	 * @throws FrameworkException if the operation fails
	 */
	private static DomainRelationship newInstance(Context context,
			String id,
			String name,
            String aJPOName)
	throws FrameworkException
	{
		// The class is resolved from the relationship type name, with DomainRelationship as the
		// default and an optional JPO override.
		Class c = FrameworkUtil.lookupObject(context, "relationship", name, DomainRelationship.class, aJPOName);
		Class[] inputClasses = new Class[1];
		// With an id, the subclass needs a public String constructor. Without one, it needs a
		// public no-argument constructor.
		if(id != null)
		{
			try
			{
				inputClasses[0] = Class.forName("java.lang.String");

				Constructor ctor = c.getConstructor(inputClasses);
				Object[] args = new Object[1];
				args[0] = id;

				return (DomainRelationship)ctor.newInstance(args);
			}
			catch(Exception ex)
			{
				throw new FrameworkException(ex);
			}
		}

		try
		{
			return((DomainRelationship)c.newInstance());
		}
		catch(Exception ex)
		{
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Gets a list of to/from allowed object types given a relationship type.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param relType the string type of relationship
	 * @param getToTypes set to true if need to get types from to side
	 * @return resultant Map with two entries
     * <ul>
     *   <li>key="include"</li>
     *   <li>key="exclude"</li>
     * </ul>
     *  - the "include" value is a comma delimited string of type names.
	 * @throws FrameworkException if the operation fails
	 */
	 public static Map getAllowedTypes(Context context, String relType, boolean getToTypes)
        throws FrameworkException
     {
    	 return(getAllowedTypes(context, relType, getToTypes, true));
     }

	/**
     * Gets a list of to/from allowed object types given a relationship
     * type.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param relType the string type of relationship
     * @param getToTypes set to true if need to get types from to side
     * @param byRelType true to read the types from the relationship type,
     *                  false to query them with MQL
     * @return resultant Map with two entries
     * <ul>
     *   <li>key="include"</li>
     *   <li>key="exclude"</li>
     * </ul>
     *  - the "include" value is a comma delimited string of type names.
     * @throws FrameworkException if the operation fails
     */
    public static Map getAllowedTypes(Context context,
                                       String  relType,
                                       boolean getToTypes,
                                       boolean byRelType)
        throws FrameworkException
    {
      Map theMap = new HashMap(2);

      StringBuffer excludeList = new StringBuffer(1024);

      // The lock covers only the lazy load of the shared exclusion list, so concurrent first
      // callers read the property once and never see a half-set value. The MQL and type lookups
      // below run outside the lock.
      synchronized(DomainRelationship.class)
      {
        // Once loaded, the list is reused for the life of the class. A change to the property is
        // not seen until this field is reset to null.
        if(EXCLUDE_LIST == null)
        {
          EXCLUDE_LIST = EnoviaResourceBundle.getProperty(context,
                                                        "emxFramework.Types.ExclusionList");
        }
      }

      try
      {
          RelationshipType relTypeObj;
          BusinessTypeList busTypeList;
          BusinessTypeItr busTypeItr;
          BusinessType busType;
          StringTokenizer relTypeTokens ;
          boolean first = true;

          // With byRelType, the types are read through the relationship type API. That API needs
          // the type object opened first.
          if(byRelType)
          {
            relTypeObj = new RelationshipType(relType);

            relTypeObj.open(context);
            if(getToTypes)
            {
              busTypeList = relTypeObj.getToTypes(context, false);
            }
            else
            {
              busTypeList = relTypeObj.getFromTypes(context, false);
            }

            busTypeItr = new BusinessTypeItr(busTypeList);

            while(busTypeItr.next())
            {
              busType = busTypeItr.obj();

              // The first flag puts commas only between names, so types A and B give "A,B" with no
              // leading or trailing comma.
              if(first)
              {
                first = false;
              }
              else
              {
                excludeList.append(",");
              }

              // Type names are converted to their admin aliases, so the include list holds
              // symbolic names rather than raw database type names.
              excludeList.append(FrameworkUtil.getAliasForAdmin(context,
                                                                "Type",
                                                                busType.getName(),
                                                                true));
            }
          }
          else
          {
            // Without byRelType, the allowed types come from an MQL print of fromtype or totype,
            // dumped with "|" and split below. Each token is trimmed before aliasing.
            String targetSelect = "fromtype";
            if(getToTypes)
            {
              targetSelect = "totype";
            }

            String listTypesMql = "print relationship $1 select $2 dump $3";

            StringBuffer cmd = new StringBuffer(250);

            String result = MqlUtil.mqlCommand(context, listTypesMql, new String [] {relType, targetSelect, "|"});

            relTypeTokens = new StringTokenizer(result, "|", false);

            while(relTypeTokens.hasMoreTokens())
            {
                String typeName = relTypeTokens.nextToken().trim();

                if(first)
                {
                  first = false;
                }
                else
                {
                  excludeList.append(",");
                }

                excludeList.append(FrameworkUtil.getAliasForAdmin(context,
                                                                  "Type",
                                                                  typeName,
                                                                  true));
            }
          }

          // This buffer holds the allowed types despite its name. When the relationship defines no
          // types on the requested side, the result is empty and the cached exclusion list is
          // returned instead. For example, no to-types gives include="" and exclude=EXCLUDE_LIST.
          String includeList = excludeList.toString().trim();

          if(includeList.length() == 0)
        {
                theMap.put(KEY_INCLUDE, "");
                theMap.put(KEY_EXCLUDE, EXCLUDE_LIST);
      }
        else
        {
                // When explicit types exist, the exclusion list is replaced by an empty string, so
                // callers see exactly one of the two keys filled.
                theMap.put(KEY_INCLUDE, includeList);
                theMap.put(KEY_EXCLUDE, "");
        }
      }
      catch(Exception ex)
      {
        throw new FrameworkException(ex);
      }

      return(theMap);
    }

	 /**
	  * Gets the selected data of this relationship.
	  *
	  * @param aContext the eMatrix <code>Context</code> object
	  * @param selectables the selectables to read
	  * @return the selected values indexed by selectable
	  * @throws Exception if the operation fails
	  */
	 public Hashtable getRelationshipData(Context aContext, StringList selectables)
	 		  throws Exception
     {
		   // The data is read by this relationship's name for the given selectables.
		   return FrameworkUtil.getSelectData(aContext, this.getName(), selectables, true);
	 }
}
