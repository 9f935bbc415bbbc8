package com.calnera.apps.domain.util;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.framework.ui.CancelProcessCallable;
import com.calnera.apps.framework.ui.CellRangeJPOCallable;
import com.calnera.apps.framework.ui.CellUpdateJPOCallable;
import com.calnera.apps.framework.ui.ColJPOCallable;
import com.calnera.apps.framework.ui.ConnectionProgramCallable;
import com.calnera.apps.framework.ui.CreateProcessCallable;
import com.calnera.apps.framework.ui.ExcludeOIDProgramCallable;
import com.calnera.apps.framework.ui.IncludeOIDProgramCallable;
import com.calnera.apps.framework.ui.LookUpCallable;
import com.calnera.apps.framework.ui.PostProcessCallable;
import com.calnera.apps.framework.ui.PreProcessCallable;
import com.calnera.apps.framework.ui.ProgramCallable;
import com.calnera.apps.framework.ui.RowJPOCallable;
import com.calnera.apps.framework.ui.UICache;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.jsystem.util.MxMatcher;
import com.calnera.jsystem.util.MxPattern;
import com.calnera.servlet.Framework;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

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
import matrix.db.ExpansionIterator;
import matrix.db.ExpansionWithSelect;
import matrix.db.JPOSupport;
import matrix.db.MQLCommand;
import matrix.db.Person;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.db.State;
import matrix.db.StateItr;
import matrix.db.Store;
import matrix.db.User;
import matrix.db.UserList;
import matrix.db.Vault;
import matrix.db.VaultItr;
import matrix.db.VaultList;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.SelectList;
import matrix.util.StringItr;
import matrix.util.StringList;

/**
 * The <code>FrameworkUtil</code> contains methods need to perform Framework specific operations.
 */
@SuppressWarnings({"rawtypes", "serial", "unchecked"})
public final class FrameworkUtil extends StringUtil implements DomainConstants {

    private static StringList    _nonHiddenAttributeNames = null;
    private static final Object  _lock                    = new Object();

    /**
     * Lookup tables that caches Base types for object types
     */
    private static final Hashtable BASE_TYPES            = new Hashtable();

    /**
     * Cached lists of admin object names.
     */
    private static StringList    _vaultNames              = null;
    private static StringList    _personNames             = null;
    private static StringList    _groupNames              = null;
    private static StringList    _topLevelGroupNames      = null;
    private static StringList    _roleNames               = null;
    private static StringList    _topLevelRoleNames       = null;

    private static HashMap       _classCache;
    private static final Object  _classLock               = new Object();
    // Start for Bean Mapping file
    private static StringList    _beanMappingOverRide;
    private static StringList    _beanMappingApplications;

    private static final int     maxfractionDigits        = 5;

    private static final StringList splitProperty(Context context, String property) {
        StringList list = null;


        try {
            String s = EnoviaResourceBundle.getProperty(context, property, false);
            StringList sList = split(s, ",");
            // A missing or unreadable property yields an empty list instead of an error.
            list = sList.unmodifiableCopy();

        } catch (Exception e) {
            list = new StringList();
        }
        return list;
    }

    public static String getAliasForAdmin(Context context, String adminType, String resourceName, boolean suffix) throws FrameworkException
    {
        return PropertyUtil.getAliasForAdmin(context, adminType, resourceName, suffix);
    }

    /**
     * This method returns a list of Strings of all the non hidden attributes in the database.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param useCache a flag indicating whether the cached list may be reused
     */
    public static StringList getNonHiddenAttributeNames(matrix.db.Context context, boolean useCache) throws FrameworkException
    {
        try {
            // Double-checked caching: useCache = false always reloads under the lock, and the list
            // is replaced by an unmodifiable copy each time the lock is taken.
            if (!useCache || _nonHiddenAttributeNames == null) {
                synchronized (_lock) {
                    if (!useCache || _nonHiddenAttributeNames == null) {
                        AttributeTypeList attrs = matrix.db.AttributeType.getAttributeTypes(context,
                                false);
                        // All attribute types returned by the call are added; this loop does no
                        // hidden check itself.
                        _nonHiddenAttributeNames = new StringList(attrs.size());
                        matrix.db.AttributeTypeItr itr = new matrix.db.AttributeTypeItr(attrs);

                        while (itr.next()) {
                            itr.obj().open(context);

                            _nonHiddenAttributeNames.add(itr.obj().getName());

                            itr.obj().close(context);
                        }
                    }
                    // Passed out unmodifiable List so that it can't be modified by structured
                    // programmable code.
                    _nonHiddenAttributeNames = _nonHiddenAttributeNames.unmodifiableCopy();
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return _nonHiddenAttributeNames;
    }

    /**
     * Returns back a map with 'String name -> String value' of a select result in the
     * given <code>BusinessObjectWithSelect</code> object. The method maps multi value fields to a
     * StringList object.
     * 
     * @param bws <code>BusinessObjectWithSelect</code>
     * @return Returns the Business Object Select result which is a single value result
     */
    public static Map toMap(BusinessObjectWithSelect bws)
    {
        return toMap(bws, MULTI_VALUE_LIST);
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the result of a
     * 'select' operation in a <code>BusinessObjectWithSelectList</code>
     * object.
     * 
     * @param busWithSelectlist the list of <code>BusinessObjectWithSelect</code> objects
     * @param multiValueList a list of fields that should be rendered as a multi-value field
     * @return the <code>MapList</code> object containing the result of a 'select' operation
     */
    public static MapList toMapList(BusinessObjectWithSelectList busWithSelectlist,
            Collection multiValueList)
    {
        MapList mapList = new MapList(busWithSelectlist.size());
        BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(busWithSelectlist);

        while (itr.next()) {
            HashMap infoMap = (HashMap) toMap(itr.obj(), multiValueList);

            if (infoMap != null) {
                mapList.add(infoMap);
            }
        }
        return mapList;
    }

    /**
     * Returns back a map with 'String name -> Object value' of a select result in the given
     * <code>BusinessObjectWithSelect</code> object.
     * 
     * @param busWithSelect the single <code>BusinessObjectWithSelect</code> result returned from
     *            the
     *            'select'
     * @param multiValueList a list of fields that should be rendered as a multi-value field as a
     *            StringList.
     * @return the <code>Map</code> object containing the result of a 'select' operation
     */
    public static Map toMap(BusinessObjectWithSelect busWithSelect, Collection multiValueList)
    {
        HashMap infoMap = new HashMap(busWithSelect.getHashtable().size());

        for (Iterator it = busWithSelect.getHashtable().keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();

            // Keys in multiValueList become StringLists and all others single Strings.
            if (multiValueList.contains(key)) {
                infoMap.put(key, busWithSelect.getSelectDataList(key));

            } else {
                infoMap.put(key, busWithSelect.getSelectData(key));
            }
        }
        return infoMap;
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the result of a
     * 'select' operation on a <code>BusinessObjectWithSelectList</code>
     * object. The fields of the default multi-value list are multi-select and all other fields
     * are single value Strings.
     * 
     * @param list the list of <code>BusinessObjectWithSelect</code> objects on which 'select' was
     *            performed
     * @return the <code>MapList</code> object containing the result of a 'select' operation
     */
    public static MapList toMapList(BusinessObjectWithSelectList list)
    {
        return toMapList(list, MULTI_VALUE_LIST);
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the target of a
     * <code>relationshipWithSelectList</code> i.e. 'to' end of the
     * relationship, and vice versa. All fields are returned as single value Strings and levels are
     * automatically added.
     * 
     * @param relationshipWithSelectList the <code>relationshipWithSelectList</code> for which a
     *            <code>mapList</code> of to-objects is required
     * @return the <code>mapList</code> mapped to <code>relationshipWithSelectList</code>
     */
    public static MapList toMapList(RelationshipWithSelectList relationshipWithSelectList)
    {
        return toMapList(relationshipWithSelectList, (Pattern) null, (Pattern) null, (Map) null);
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the target of a
     * <code>relationshipWithSelectList</code> i.e. 'to' end of the
     * relationship, and vice versa. All fields are returned as single value Strings and levels are
     * automatically added.
     * 
     * @param relationshipWithSelectList the <code>relationshipWithSelectList</code> for which a
     *            <code>mapList</code> of to-objects is required
     * @param typePattern the type patterns that can be selected for the targets, use
     *            <code>null</code> for no limitations
     * @param relPattern the relationship patterns that can be selected for the targets, use
     *            <code>null</code> for no limitations
     * @param roles the roles for targets for which objects need to be returned, use
     *            <code>null</code> for no limitations
     * @return the <code>mapList</code> mapped to <code>relationshipWithSelectList</code>
     */
    public static MapList toMapList(RelationshipWithSelectList relationshipWithSelectList,
            matrix.util.Pattern typePattern, matrix.util.Pattern relPattern, Map roles)
    {
        MapList mapList = new MapList(relationshipWithSelectList.size());
        Set rolesKeys = (roles == null) ? null : roles.keySet();
        Pattern rolesPattern = (roles == null) ? null : new Pattern("");
        RelationshipWithSelectItr itr = new RelationshipWithSelectItr(relationshipWithSelectList);

        while (itr.next()) {
            // check relationship is in relPattern set. if relPattern is not set then include all
            // relationships.
            if (relPattern == null || relPattern.match(itr.obj().getTypeName())) {
                Map objectMap = itr.obj().getTargetData();

                if (objectMap == null) {
                    objectMap = new Hashtable();
                }
                // check if object type is in the typePattern set
                // if no pattern is set then include in the map list
                if (typePattern == null || typePattern.match((String) objectMap.get("type"))) {
                    // get relationship data too
                    Map relMap = itr.obj().getRelationshipData();

                    if (relMap == null) {
                        relMap = new Hashtable();
                    }
                    // record whether the target is on the 'from' or the 'to' end of the relationship
                    String toId = (String) relMap.get("to.id[direction]");
                    // The relationship's "to.id[direction]" value is replaced by "from" when the
                    // target is the to-end, otherwise "to". That tells callers which end was
                    // expanded from.
                    if (toId != null) {
                        String direction;
                        String objectId = (String) objectMap.get("id");
                        if (toId.equals(objectId)) {
                            direction = "from";
                        } else {
                            direction = "to";
                        }
                        relMap.put("to.id[direction]", direction);
                    }

                    // Relationship selects are merged into the target map, overwriting keys with
                    // the same name.
                    objectMap.putAll(relMap);
                    objectMap.put("level", Integer.toString(itr.obj().getLevel()));
                    try {
                        objectMap.put("relationship", itr.obj().getTypeName());
                    } catch (Exception ignore) {

                    }
                    boolean addIt = true;

                    // Every role entry must match case-insensitively for the row to be kept. A key
                    // absent from the row fails on toUpperCase.
                    if (rolesKeys != null) {
                        for (Iterator it = rolesKeys.iterator(); it.hasNext();) {
                            String key = (String) it.next();
                            String value = (String) roles.get(key);

                            rolesPattern.setPattern(value.toUpperCase());
                            if (!rolesPattern.match(((String) objectMap.get(key)).toUpperCase())) {
                                addIt = false;
                                break;
                            }
                        }
                    }
                    if (addIt) {
                        mapList.add(objectMap);
                    }
                }
            }
        }
        return mapList;
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the target of a
     * <code>relationshipWithSelectList</code> i.e. 'to' end of the
     * relationship, and vice versa. All fields are returned as single value Strings and levels are
     * automatically added.
     * 
     * @param relationshipWithSelectList the <code>relationshipWithSelectList</code> for which a
     *            <code>mapList</code> of to-objects is required
     * @param typePattern the type patterns that can be selected for the targets, use
     *            <code>null</code> for no limitations
     * @param relPattern the relationship patterns that can be selected for the targets, use
     *            <code>null</code> for no limitations
     * @param roles the roles for targets for which objects need to be returned, use
     *            <code>null</code> for no limitations
     * @param prefix prefix to be used on relationship attributes
     * @return the <code>mapList</code> mapped to <code>relationshipWithSelectList</code>
     */
    public static MapList toMapList(RelationshipWithSelectList relationshipWithSelectList,
            matrix.util.Pattern typePattern, matrix.util.Pattern relPattern, Map roles,
            String prefix)
    {
        MapList mapList = new MapList(relationshipWithSelectList.size());
        Set rolesKeys = (roles == null) ? null : roles.keySet();
        Pattern rolesPattern = (roles == null) ? null : new Pattern("");
        // The literal string "null" is treated as no prefix.
        if (prefix == null || "null".equals(prefix))
            prefix = "";
        RelationshipWithSelectItr itr = new RelationshipWithSelectItr(relationshipWithSelectList);

        while (itr.next()) {
            // check relationship is in relPattern set. if relPattern is not set then include all
            // relationships.
            if (relPattern == null || relPattern.match(itr.obj().getTypeName())) {
                Map objectMap = itr.obj().getTargetData();

                // check if object type is in the typePattern set
                // if no pattern is set then include in the map list
                if (typePattern == null || typePattern.match((String) objectMap.get("type"))) {
                    // get relationship data too
                    Map relMap = itr.obj().getRelationshipData();

                    Enumeration relKeys = ((Hashtable) relMap).keys();
                    while (relKeys.hasMoreElements()) {
                        String key = (String) relKeys.nextElement();
                        // Relationship keys are stored with the prefix, so they do not overwrite
                        // target keys of the same name.
                        objectMap.put(prefix + key, relMap.get(key));
                    }
                    objectMap.put("level", Integer.toString(itr.obj().getLevel()));
                    objectMap.put("relationship", itr.obj().getTypeName());

                    boolean addIt = true;

                    if (rolesKeys != null) {
                        for (Iterator it = rolesKeys.iterator(); it.hasNext();) {
                            String key = (String) it.next();
                            String value = (String) roles.get(key);

                            rolesPattern.setPattern(value.toUpperCase());
                            if (!rolesPattern.match(((String) objectMap.get(key)).toUpperCase())) {
                                addIt = false;
                                break;
                            }
                        }
                    }
                    if (addIt) {
                        mapList.add(objectMap);
                    }
                }
            }
        }
        return mapList;
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the target of
     * multiple relationships
     * in an expansion i.e. 'to/from' end of the relationships based on
     * the direction of expansion, and vice versa. All fields are returned as single value Strings
     * and levels are automatically added.
     * 
     * @param expansionWithSelect the <code>ExpansionWithSelect</code> for which a
     *            <code>mapList</code> of to-objects is required
     * @return the <code>mapList</code> mapped to objects in the expansion
     */
    public static MapList toMapList(ExpansionWithSelect expansionWithSelect)
    {
        return toMapList(expansionWithSelect, (Pattern) null, (Pattern) null, (Map) null);
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the target of
     * multiple relationships
     * in an expansion i.e. 'to/from' end of the relationships based on
     * the direction of expansion, and vice versa. All fields are returned as single value Strings
     * and levels are
     * automatically added.
     * 
     * @param expansionWithSelect the <code>ExpansionWithSelect</code> for which a
     *            <code>mapList</code> of to-objects is required
     * @param prefix prefix to use for relationship data
     * @return the <code>mapList</code> mapped to objects in the expansion
     */
    public static MapList toMapList(ExpansionWithSelect expansionWithSelect, String prefix)
    {
        return toMapList(expansionWithSelect, (Pattern) null, (Pattern) null, (Map) null, prefix);
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the target of
     * multiple relationships
     * in an expansion i.e. 'to/from' end of the relationships based on
     * the direction of expansion, and vice versa. All fields are returned as single value Strings
     * and levels are
     * automatically added.
     * 
     * @param expansionWithSelect the <code>ExpansionWithSelect</code> for which a
     *            <code>mapList</code> of to-objects is required
     * @param typePattern the type patterns that can be selected for the targets, use
     *            <code>null</code> for no limitations
     * @param relPattern the relationship patterns that can be selected for the targets, use
     *            <code>null</code> for no limitations
     * @param roles the roles for targets for which objects need to be returned, use
     *            <code>null</code> for no limitations
     * @return the <code>mapList</code> mapped to objects in the expansion based on filters
     */
    public static MapList toMapList(ExpansionWithSelect expansionWithSelect,
            matrix.util.Pattern typePattern, matrix.util.Pattern relPattern, Map roles)
    {
        return toMapList(expansionWithSelect.getRelationships(), typePattern, relPattern, roles);
    }

    /**
     * Returns back a <code>MapList</code> of <code>Map</code> objects representing the target of
     * multiple relationships
     * in an expansion i.e. 'to/from' end of the relationships based on
     * the direction of expansion, and vice versa. All fields are returned as single value Strings
     * and levels are
     * automatically added.
     * 
     * @param expansionWithSelect the <code>ExpansionWithSelect</code> for which a
     *            <code>mapList</code> of to-objects is required
     * @param typePattern the type patterns that can be selected for the targets, use
     *            <code>null</code> for no limitations
     * @param relPattern the relationship patterns that can be selected for the targets, use
     *            <code>null</code> for no limitations
     * @param roles the roles for targets for which objects need to be returned, use
     *            <code>null</code> for no limitations
     * @param prefix prefix to use for relationship data
     * @return the <code>mapList</code> mapped to objects in the expansion based on filters
     */
    public static MapList toMapList(ExpansionWithSelect expansionWithSelect,
            matrix.util.Pattern typePattern, matrix.util.Pattern relPattern, Map roles,
            String prefix)
    {
        return toMapList(expansionWithSelect.getRelationships(), typePattern, relPattern, roles,
                prefix);
    }

    /**
     * Returns back a <code>Map</code> object representing all attributes in the given
     * <code>AttributeList</code>.
     * 
     * @param attributeList the <code>AttributeList</code> to be 'mapped'
     * @return the <code>Map</code> of attribute information keyed by attribute name
     */
    public static Map toMap(AttributeList attributeList)
    {
        HashMap infoMap = new HashMap(attributeList.size());
        AttributeItr itr = new AttributeItr(attributeList);

        while (itr.next()) {
            Map attrInfo = new HashMap(5);
            Attribute attr = itr.obj();

            attrInfo.put("name", attr.getName());
            attrInfo.put("choices", attr.getChoices());
            attrInfo.put("multiline", String.valueOf(attr.isMultiLine()));
            attrInfo.put("value", attr.getValue());
            infoMap.put(attr.getName(), attrInfo);
        }
        return infoMap;
    }

    /**
     * Returns back a <code>Map</code> object representing all attributes in the given
     * <code>AttributeList</code>. This method adds the 'type'
     * information for the attributes while creating the Map.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param attributeList the <code>AttributeList</code> to be 'mapped'
     * @return the <code>Map</code> containing the attributes in the
     *         format required.
     */
    public static Map toMap(Context context, AttributeList attributeList) throws FrameworkException
    {
        HashMap infoMap = new HashMap(attributeList.size());

        try {
            AttributeItr itr = new AttributeItr(attributeList);

            while (itr.next()) {
                Map attrInfo = new HashMap(5);
                Attribute attr = itr.obj();
                String attrType = FrameworkUtil.getAttributeDataType(context, attr.getType());
                StringList range = attr.getChoices();

                attrInfo.put("type", attrType);
                attrInfo.put("name", attr.getName());
                attrInfo.put("choices", range);
                attrInfo.put("multiline", String.valueOf(attr.isMultiLine()));
                attrInfo.put("value", attr.getValue());
                infoMap.put(attr.getName(), attrInfo);
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return infoMap;
    }

    /**
     * Returns back a <code>Map</code> object representing all attributes in the given
     * <code>AttributeTypeList</code>.
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param attributeTypeList the <code>AttributeTypeList</code> to be 'mapped'
     * @return the <code>Map</code> containing the attributes in the
     *         format required.
     */
    public static Map toMap(Context context, AttributeTypeList attributeTypeList)
            throws FrameworkException
    {
        HashMap infoMap = new HashMap(attributeTypeList.size());

        try {
            AttributeTypeItr itr = new AttributeTypeItr(attributeTypeList);

            while (itr.next()) {
                Map attrInfo = new HashMap(5);
                AttributeType attr = itr.obj();

                attr.open(context);
                attrInfo.put("name", attr.getName());
                attrInfo.put("type", attr.getDataType());
                attrInfo.put("choices", attr.getChoices(context));
                attrInfo.put("value", attr.getDefaultValue());
                attr.close(context);
                infoMap.put(attr.getName(), attrInfo);
            }

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return infoMap;
    }

    public static AttributeList toAttributeList(Map attributeMap)
    {
        AttributeList attrList = new AttributeList(attributeMap.size());

        for (Iterator it = attributeMap.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            Object o = attributeMap.get(key);

            // Values that are neither String nor StringList are silently left out.
            if (o instanceof String) {
                attrList.addElement(new Attribute(new AttributeType(key),
                        (String) attributeMap.get(key)));

            } else if (o instanceof StringList) {
                attrList.addElement(new Attribute(new AttributeType(key),
                        (StringList) attributeMap.get(key)));
            }
        }
        return attrList;
    }

    /**
     * Gets the type of the Business Object
     *
     * @param context the eMatrix <code>Context</code> object
     * @param bus the business object whose type is required
     * @throws Exception if operation is not successful
     * @return the String type
     */
    public static String getType(Context context, BusinessObject bus) throws FrameworkException
    {
        boolean opened = false;

        try {
            // open bus
            if (!bus.isOpen()) {
                bus.open(context);
                opened = true;
            }

            // Get object type name
            return bus.getBusinessType(context).getName();

        } catch (Exception e) {
            throw new FrameworkException(e);
        } finally {
            // if opened close bus
            if (opened) {
                try {
                    bus.close(context);
                } catch (MatrixException ignore) {
                }
            }
        }
    }

    /**
     * Creates a list of vaults available to the user, and loads it into
     * StringList
     *
     * @param context the eMatrix <code>Context</code> object
     * @param local a flag indicating local or remote vaults
     * @param useCache a flag indicating whether the cached list of vaults may be reused
     * @return StringList object of vaults
     * @throws Exception if vaults cannot be retrieved
     */
    public static StringList getVaultNames(Context context, boolean local, boolean useCache)
            throws FrameworkException
    {
        try {
            // The cache holds a single list no matter which 'local' flag was used first. A cached
            // list from the other flag is returned unless useCache is false.
            if (!useCache || _vaultNames == null) {
                synchronized (_lock) {
                    if (!useCache || _vaultNames == null) {
                        VaultList vaults = Vault.getVaults(context, local);
                        _vaultNames = new StringList(vaults.size());
                        VaultItr itr = new VaultItr(vaults);

                        while (itr.next()) {
                            _vaultNames.add(itr.obj().getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return _vaultNames;
    }

    public static boolean isAttributeHidden(Context context, String attributeName)
    {
        String hidden = "";

        try {
            hidden = MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump $3",
                    new String[] { attributeName, "hidden", "|" });
        } catch (Exception ignore) {

        }
        return hidden.trim().equalsIgnoreCase("TRUE");
    }

    public static boolean isAttributeOnType(Context context, String typeName, String attributeName)
            throws FrameworkException
    {
        try {
            String attributes = MqlUtil.mqlCommand(context, "Print type $1 select $2 dump $3",
                    new String[] { typeName, "attribute", "|" });
            if (!UIUtil.isNullOrEmpty(attributes)) {
                for (StringTokenizer st = new StringTokenizer(attributes, "|"); st.hasMoreTokens();) {
                    if (st.nextToken().trim().equals(attributeName))
                        return true;
                }

            }
        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }
        return false;
    }

    public static String getLastRevision(Context context, String objectID) throws FrameworkException
    {
        String lastRevision = "";

        try {
            BusinessObject bus = new BusinessObject(objectID);
            BusinessObjectList objs = bus.getRevisions(context);
            int size = objs.size();
            BusinessObject lastObj = null;

            // The last element of the revision list is taken as the latest revision.
            for (int i = 0; i < size; i++) {
                lastObj = (BusinessObject) objs.getElement(i);
            }
            lastRevision = lastObj.getObjectId();

        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }
        return lastRevision;
    }

    public static StringList getRanges(Context context, String attrName) throws FrameworkException
    {
        AttributeType attr = new AttributeType(attrName);
        StringList ranges = null;

        try {
            attr.open(context);
            ranges = attr.getChoices();
            attr.close(context);
        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }
        return ranges;
    }

    public static boolean comparePattern(String searchString, String value)
    {
        String temp = value;

        // no wildcards so just straight compare, otherwise match each wildcard-separated
        // part of the pattern in sequence
        if (searchString.indexOf("*") == -1) {
            return value.equals(searchString);
        }
        // With wildcards, a fixed prefix must start the value and a fixed suffix must end it. Then
        // every '*'-separated piece must appear in order. For example, "a*c" matches "abc".
        if (!searchString.startsWith("*") && !value
                .startsWith(searchString.substring(0, searchString.indexOf("*")))) {
            return false;
        }
        if (!searchString.endsWith("*") && !value.endsWith(searchString
                .substring(searchString.lastIndexOf("*") + 1, searchString.length()))) {
            return false;
        }
        value = temp;
        StringTokenizer st = new StringTokenizer(searchString, "*", false);
        int index = 0;

        while (st.hasMoreTokens()) {
            index = value.indexOf(st.nextToken());
            if (index == -1) {
                return false;
            }
            // Searching resumes just after the start of the previous hit, so pieces are matched
            // left to right.
            value = value.substring(index + 1, value.length());
        }
        return true;
    }

    public static String lookupStateName(Context context, String policy, String stateChoice)
            throws FrameworkException
    {
        String stateName = null;

        try {
            if (policy != null && !"".equals(policy) && stateChoice != null
                    && !"".equals(stateChoice)) {
                String value = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3",
                        new String[] { policy, "property[" + stateChoice + "]", "|" });

                if (value != null && value.length() > 0) {
                    value = value.trim();
                    // " value " is 7 characters long, so the state name starts 7 characters after
                    // its index. For example, "... value Approved" gives "Approved". Missing or
                    // empty inputs return null.
                    int idx = value.indexOf(" value ");

                    if (idx != -1 && value.length() > idx + 7) {
                        stateName = value.substring(idx + 7);
                    }
                }
            }
        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }
        return stateName;
    }

    public static String reverseLookupStateName(Context context, String policy, String stateName)
            throws FrameworkException
    {
        String stateChoice = null;

        try {
            if (policy != null && stateName != null) {
                String propertyList = MqlUtil.mqlCommand(context,
                        "print policy $1 select $2 dump $3",
                        new String[] { policy, "property", "|" });
                StringTokenizer st = new StringTokenizer(propertyList, "|");

                while (st.hasMoreTokens()) {
                    String aStateNameRaw = st.nextToken().trim();
                    // Each property token is expected to be "<name> value <stateName>". The
                    // symbolic name is the text before the first space, and the state name starts
                    // 7 characters after it.
                    int idx = aStateNameRaw.indexOf(' ');
                    String aState = "";
                    String aStateChoice = "";

                    if (idx != -1 && aStateNameRaw.length() > idx + 7) {
                        aState = aStateNameRaw.substring(0, idx);
                        aStateChoice = aStateNameRaw.substring(idx + 7);
                    }
                    if (aStateChoice != null && aStateChoice.equals(stateName)) {
                        stateChoice = aState;
                        break;
                    }
                }
                if (stateChoice == null || stateChoice.length() == 0) {
                    String errorMsg = EnoviaResourceBundle.getProperty(context,
                            "emxFrameworkStringResource", context.getLocale(),
                            "emxFramework.FrameworkUtil.Error_GetSymbolicName");
                    throw new FrameworkException(
                            "FrameworkUtil:reverseLookupStateName -" + errorMsg + stateName);
                }
            }
        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }
        return stateChoice;
    }

    public static BusinessObject getOrganization(Context context, BusinessObject bus,
            String partPattern) throws FrameworkException
    {
        String organization = "to[" + partPattern + "].from.id";
        BusinessObject retBus = null;

        try {
            SelectList selectStmts = new SelectList();

            selectStmts.addElement(organization);

            BusinessObjectWithSelect bws = bus.select(context, selectStmts);

            organization = bws.getSelectData(organization);
            retBus = new BusinessObject(organization);
            retBus.open(context);
            retBus.close(context);
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        return retBus;
    }

    /**
     * Returns the current state of the given business object.
     */
    public static State getCurrentState(Context context, BusinessObject busObj)
            throws FrameworkException
    {
        StateItr si = null;

        try {
            si = new StateItr(busObj.getStates(context));
            // The loop stops on the current state. If none is current, si.obj() is read after the
            // end.
            while (si.next() && !si.obj().isCurrent()) {
                // until you find the current state advance the iterator

            }
        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }
        return si.obj();
    }

    public static String getCurrentStateName(Context context, String objOID)
            throws FrameworkException
    {
        String currentState = "";

        try {
            if (!UIUtil.isNullOrEmpty(objOID)) {
                String value = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                        new String[] { objOID, "current" });

                currentState = value.trim();
            }
            // An empty id or an empty result is reported as "no results found".
            if (currentState.length() == 0) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", context.getLocale(),
                        "emxFramework.Error.NoResultsFound");
                throw new MatrixException(errMsg);
            }
        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }
        return currentState;
    }

    public static String getAttribute(Context context, BusinessObject busObj, String attrName)
            throws FrameworkException
    {
        StringList attrNameList = new StringList(1);

        attrNameList.addElement("attribute[" + attrName + ']');
        BusinessObjectWithSelect bws = null;

        try {
            bws = busObj.select(context, attrNameList);
        } catch (MatrixException e) {
            try {
                busObj.open(context);
                bws = busObj.select(context, attrNameList);
                busObj.close(context);
            } catch (MatrixException e2) {
                throw new FrameworkException(e2);
            }
        }
        return bws.getSelectData("attribute[" + attrName + ']');
    }

    public static String getRelAttribute(Context context, Relationship rel, String attrName)
            throws FrameworkException
    {
        AttributeList attrList = null;
        String retStr = "";

        try {
            attrList = rel.getAttributes(context);
        } catch (MatrixException e) {
            try {
                rel.open(context);
                attrList = rel.getAttributes(context);
                rel.close(context);
            } catch (MatrixException e2) {
                throw new FrameworkException(e2);
            }
        } finally {
            // Runs after both the first try and the retry, so it scans whichever attribute list
            // was read. An unmatched name returns "".
            AttributeItr itr = new AttributeItr(attrList);

            while (itr.next()) {
                if (itr.obj().getName().equals(attrName)) {
                    retStr = itr.obj().getValue();
                    break;
                }
            }
        }
        return retStr;
    }

    public static String autoName(Context context, String type, String policyName)
            throws FrameworkException
    {
        return autoName(context, type, null, policyName, null, null);
    }

    public static String autoName(Context context, String type, String policyName, boolean addSeqAndRev)
            throws FrameworkException
    {
        return autoName(context, type, null, policyName, null, null, addSeqAndRev);
    }

    public static String autoName(Context context, String type, String revision, String policyName)
            throws FrameworkException
    {
        if (revision == null)
            revision = "";
        return autoName(context, type, revision, policyName, null, null);
    }

    public static String autoName(Context context, String type, String revision, String policyName,
            boolean addSeqAndRev) throws FrameworkException
    {
        if (revision == null)
            revision = "";
        return autoName(context, type, revision, policyName, null, null, addSeqAndRev);
    }

    public static String autoName(Context context, String type, String revision, String policyName,
            String vault) throws FrameworkException
    {
        if (revision == null)
            revision = "";
        if (vault == null)
            vault = "";
        return autoName(context, type, revision, policyName, vault, null);
    }

    public static String autoName(Context context, String type, String revision, String policyName,
            String vault, boolean addSeqAndRev) throws FrameworkException
    {
        if (revision == null)
            revision = "";
        if (vault == null)
            vault = "";
        return autoName(context, type, revision, policyName, vault, null, addSeqAndRev);
    }

    public static String autoName(Context context, String type, String revision, String policyName,
            String vault, String customSequence) throws FrameworkException
    {
        if (revision == null)
            revision = "";
        if (vault == null)
            vault = "";
        if (customSequence == null)
            customSequence = "";

        StringTokenizer st;
        try {
            MQLCommand mqlCmd = new MQLCommand();
            mqlCmd.open(context);
            StringBuffer buffer = new StringBuffer(250);

            buffer.append("execute program $1 ");
            buffer.append("$2");
            buffer.append(" ");
            buffer.append("$3");
            buffer.append(" ");
            buffer.append("$4");
            buffer.append(" $5 ");
            buffer.append("$6");
            buffer.append(" ");
            buffer.append("$7");

            mqlCmd.executeCommand(context, buffer.toString(), new String[] {
                "eServicecommonNumberGenerator.tcl", type, revision, policyName, "Null", vault,
                customSequence });

            String resultStr = mqlCmd.getResult();

            resultStr = resultStr.trim();
            Locale language = context.getLocale();

            mqlCmd.close(context);
            if (resultStr.length() == 0) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.NoResultsFound");
                throw new MatrixException(errMsg);
            }
            // Script output is "<status>|<name>...". A status of "1" means failure, and the second
            // token is the generated name.
            st = new StringTokenizer(resultStr, "|", false);

            String errIndex = st.nextToken().trim();

            if (errIndex.equals("1")) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.CreatingObjectType");

                throw new MatrixException(errMsg + type);
            }
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        return st.nextToken().trim();
    }

    public static String autoName(Context context, String type, String revision, String policyName,
            String vault, String customSequence, boolean revisionable,
            boolean versionable) throws FrameworkException
    {
        if (revision == null)
            revision = "";
        if (policyName == null)
            policyName = "";
        if (vault == null)
            vault = "";
        // policyName is normalised only in this overload. The script depends on the object
        // generator: "Name Generator" takes type and TRUE/FALSE flags, while others take the
        // generator name and Yes/No flags.
        if (customSequence == null)
            customSequence = "";

        StringTokenizer st;
        String resultStr = "";
        String nameGenerator = UICache.getObjectGenerator(context, type, revision);
        StringBuffer buffer = new StringBuffer(250);

        if ("Name Generator".equals(nameGenerator)) {
            String stringRevisionable = "FALSE";

            if (revisionable) {
                stringRevisionable = "TRUE";
            }
            String stringVersionable = "FALSE";

            if (versionable) {
                stringVersionable = "TRUE";
            }
            resultStr = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5 $6 $7 $8 $9 $10",
                    new String[] { "eServicecommonNameGenerator.tcl", type, customSequence, policyName,
                            vault, "", "", "", stringRevisionable,
                            stringVersionable });
        } else {
            String stringRevisionable = "No";

            if (revisionable) {
                stringRevisionable = "Yes";
            }
            String stringVersionable = "No";

            if (versionable) {
                stringVersionable = "Yes";
            }
            resultStr = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5 $6 $7 $8 $9 $10",
                    new String[] { "eServicecommonNumberGenerator.tcl", nameGenerator, revision,
                            policyName, "Null", vault, customSequence, type, stringRevisionable,
                            stringVersionable });
        }
        try {
            resultStr = resultStr.trim();
            Locale language = context.getLocale();

            if (resultStr.length() == 0) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.NoResultsFound");
                throw new MatrixException(errMsg);
            }
            st = new StringTokenizer(resultStr, "|", false);

            String errIndex = st.nextToken().trim();

            if (errIndex.equals("1")) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.CreatingObjectType");

                throw new MatrixException(errMsg + type);
            }
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        return st.nextToken().trim();
    }

    public static String autoName(Context context, String type, String revision, String policyName,
            String vault, String customSequence, boolean addSeqAndRev)
            throws FrameworkException
    {
        if (revision == null)
            revision = "";
        if (vault == null)
            vault = "";
        if (customSequence == null)
            customSequence = "";

        // Without addSeqAndRev the plain seven-argument script call is used.
        if (!addSeqAndRev) {
            return autoName(context, type, revision, policyName, vault, customSequence);
        }
        StringTokenizer st;
        String nameGenerator = UICache.getObjectGenerator(context, type, revision);
        StringBuffer buffer = new StringBuffer(250);
        String resultStr = "";

        if ("Name Generator".equals(nameGenerator)) {
            resultStr = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5",
                    new String[] { "eServicecommonNameGenerator.tcl", type, customSequence, policyName,
                            vault });
        } else {
            resultStr = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5 $6 $7 $8",
                    new String[] { "eServicecommonNumberGenerator.tcl", nameGenerator, revision,
                            policyName, "Null", vault, customSequence, type });
        }
        try {
            Locale language = context.getLocale();

            if (resultStr.length() == 0) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.NoResultsFound");
                throw new MatrixException(errMsg);
            }
            st = new StringTokenizer(resultStr, "|", false);

            String errIndex = st.nextToken().trim();

            if (errIndex.equals("1")) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.CreatingObjectType");

                throw new MatrixException(errMsg + type);
            }
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        return st.nextToken().trim();
    }

    /**
     * Generates a revision by running the eServicecommonRevisionGenerator.tcl program.
     *
     * @param context the eMatrix <code>Context</code> object
     * @throws Exception if operation is not successful
     * @return the generated revision
     */
    public static String autoRevision(Context context, String objId, String newRev, String policyA)
            throws FrameworkException
    {
        StringTokenizer st;

        try {
            String resultStr = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4",
                    new String[] { "eServicecommonRevisionGenerator.tcl", objId, newRev, policyA });

            Locale language = context.getLocale();

            if (resultStr.length() == 0) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.NoResultsFound");
                throw new MatrixException(errMsg);
            }
            st = new StringTokenizer(resultStr, "|", false);

            String errIndex = st.nextToken().trim();

            if (errIndex.equals("1")) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.CreatingObjectType");

                // The optional third token carries error details appended to the message.
                String errData = st.hasMoreTokens() ? st.nextToken() : "";

                throw new MatrixException(errMsg + objId + "\n" + errData);
            }
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        return st.nextToken().trim();
    }

    /**
     * Generates a revision by running the eServicecommonRevisionGenerator.tcl program.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param objType the business type
     * @throws Exception if operation is not successful
     * @return the generated revision
     */
    public static String autoRevision(Context context, String objType, String objId, String newRev,
            String policyA) throws FrameworkException
    {
        StringTokenizer st;

        try {
            String resultStr = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5",
                    new String[] { "eServicecommonRevisionGenerator.tcl", objType, objId, newRev,
                            policyA });

            Locale language = context.getLocale();

            if (resultStr.length() == 0) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.NoResultsFound");
                throw new MatrixException(errMsg);
            }
            st = new StringTokenizer(resultStr, "|", false);

            String errIndex = st.nextToken().trim();

            if (errIndex.equals("1")) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", language,
                        "emxFramework.Error.CreatingObjectType");

                String errData = st.hasMoreTokens() ? st.nextToken() : "";

                throw new MatrixException(errMsg + objType + "\n" + errData);
            }
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        return st.nextToken().trim();
    }

    /*
     * Queries all business objects matching the given type, name and vault patterns, limited to
     * the given number of objects.
     */
    public static BusinessObjectItr getAllBusinessObjects(Context context, String typePattern,
            String namePattern, String vaults, String limit) throws FrameworkException
    {
        BusinessObjectItr boItr = null;
        String owners = "None";
        String revision = "*";
        owners = "*";
        String whereClause = "";

        try {
            Query query = new Query("");

            query.open(context);
            query.setBusinessObjectType(typePattern);
            query.setBusinessObjectName(namePattern);
            query.setBusinessObjectRevision(revision);
            query.setVaultPattern(vaults);
            query.setOwnerPattern(owners);

            query.setWhereExpression(whereClause);
            query.setExpandType(true);
            // Short.parseShort limits the object count to at most 32767. A non-numeric limit fails
            // here.
            query.setObjectLimit(Short.parseShort(limit));
            try {
                BusinessObjectList resultList = query.evaluate(context);

                boItr = new BusinessObjectItr(resultList);

            } catch (MatrixException exc) {
                String me = "Query evaluate failed: " + exc;
                query.close(context);
                throw exc;
            }
            query.close(context);
            return boItr;
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
    }

    public static int getCurrentStateOfBusObj(Context context, BusinessObject PendChangeBus)
            throws FrameworkException
    {
        int intCurrentState = 0;

        try {
            String stateName = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",
                    new String[] { PendChangeBus.getObjectId(), "state.current", "|" });

            if (stateName.length() == 0) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", context.getLocale(),
                        "emxFramework.Error.NoResultsFound");
                throw new MatrixException(errMsg);
            }
            // 1-based position of the current state
            StringTokenizer st = new StringTokenizer(stateName, "|");
            while (st.hasMoreTokens()) {
                intCurrentState++;
                if (st.nextToken().trim().equals("TRUE")) {
                    break;
                }
            }
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        return intCurrentState;
    }

    /**
     * This method returns a BusinessObjectList matching the given where clause
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param revisionFilter the revision filter passed to the revision check program
     * @param revisionSpecifier can have any one the following value : ALL_REVISIONS
     *            HIGHEST_REVISION
     *            HIGHEST_AND_PRESTATE_REVS
     *            or a revision pattern
     * @return matrix.db.BusinessObjectList
     */
    public static BusinessObjectList getBusinessObjectRevisions(Context context, String bustype,
            String busName, String revisionFilter, String revisionSpecifier, String vaultPattern,
            String limit) throws FrameworkException
    {
        BusinessObjectList revisions = null;

        try {
            Query query = new Query("");

            query.setBusinessObjectType(bustype);
            query.setBusinessObjectName(busName);
            query.setVaultPattern(vaultPattern);
            query.setOwnerPattern("*");
            query.setExpandType(true);
            query.setWhereExpression("");
            if (limit != null) {
                try {
                    // An unparsable limit is ignored, leaving the query's default limit.
                    query.setObjectLimit(Short.parseShort(limit));
                } catch (Exception e) {
                    // ignore an invalid limit
                }
            }
            String expand = revisionSpecifier.trim();

            // The highest-revision modes select every revision and filter them by the
            // emxServiceUtils program in the where clause. Other specifiers are used as a revision
            // pattern.
            if (expand.equalsIgnoreCase("HIGHEST_REVISION")
                    || expand.equalsIgnoreCase("HIGHEST_AND_PRESTATE_REVS")) {
                query.setBusinessObjectRevision("*");
                query.setWhereExpression("program[emxServiceUtils -method checkRevisions "
                        + "${OBJECTID} " + revisionFilter + " " + expand + "] == true");
            } else if (expand.equalsIgnoreCase("ALL_REVISIONS")) {
                query.setBusinessObjectRevision("*");

            } else {
                query.setBusinessObjectRevision(expand);
            }
            revisions = query.evaluate(context);
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        return revisions;
    }

    /**
     * This method returns a BusinessObjectList matching the given where clause in all vaults
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param revisionFilter the revision filter passed to the revision check program
     * @param revisionSpecifier the revision specifier
     * @return matrix.db.BusinessObjectList
     */
    public static BusinessObjectList getBusinessObjectRevisions(Context context, String bustype,
            String busName, String revisionFilter, String revisionSpecifier, String limit)
            throws FrameworkException
    {
        return getBusinessObjectRevisions(context, bustype, busName, revisionFilter, revisionSpecifier,
                "*", limit);
    }

    /**
     * this method gets connections from object bus according to the given parameters.
     * returns array of objects of size 10, and each object is a Vector of ids
     * 0 : from object bus ids
     * 1 : from object bus types
     * 2 : from object bus names
     * 3 : from object bus revisions
     * 4 : selected ids
     * 5 : selected names
     * 6 : to object bus ids
     * 7 : to object bus types
     * 8 : to object bus names
     * 9 : to object bus revisions
     */
    public static Vector[] getConnectionsFromObj(Context context, BusinessObject bus, // root object
                                                                                      // bus,
            String relPattern, // relationship names to go into
            String objectPattern, // related types to expand to
            boolean getTo, boolean getFrom,
            short numLevels) throws FrameworkException
     {
        Vector[] returnedValues = new Vector[10];

        returnedValues[0] = new Vector(3, 1);
        returnedValues[1] = new Vector(3, 1);
        returnedValues[2] = new Vector(3, 1);
        returnedValues[3] = new Vector(3, 1);
        returnedValues[4] = new Vector(3, 1);
        returnedValues[5] = new Vector(3, 1);
        returnedValues[6] = new Vector(3, 1);
        returnedValues[7] = new Vector(3, 1);
        returnedValues[8] = new Vector(3, 1);
        returnedValues[9] = new Vector(3, 1);

        StringList relSelect = new StringList(2);

        // add relationship id and name to relSelect
        relSelect.addElement("id");
        relSelect.addElement("name");

        StringList objSelect = new StringList(4);

        // add bus id and name select
        objSelect.addElement("id");
        objSelect.addElement("name");

        // The relationship select iterator is reset after each row, so next() twice always reads
        // "id" and then "name".
        StringItr sListItr = new StringItr(relSelect);
        String relId = "";
        String relName = "";
        ExpansionIterator expItr = null;

        try {
            // The expansion runs in a read transaction. The transaction is committed after the
            // iterator is closed and aborted on a Matrix error.
            ContextUtil.startTransaction(context, false);
            expItr = bus.getExpansionIterator(context, relPattern, objectPattern, objSelect,
                    relSelect, getTo, getFrom, numLevels, null, null, (short) 0, false, false,
                    (short) 10, false);
            try {
                while (expItr.hasNext()) {
                    RelationshipWithSelect relWithSelect = expItr.next();

                    if (relWithSelect != null) {
                        // get relationship data and get values
                        relId = "";
                        relName = "";
                        sListItr.next();
                        relId = relWithSelect.getSelectData(sListItr.obj());
                        sListItr.next();
                        relName = relWithSelect.getSelectData(sListItr.obj());
                        // add to vectors
                        BusinessObject fromObj = relWithSelect.getFrom();
                        fromObj.open(context);
                        String fromObjName = fromObj.getName();
                        String fromObjId = fromObj.getObjectId();
                        String fromObjType = fromObj.getTypeName();
                        String fromObjRev = fromObj.getRevision();
                        BusinessObject toObj = relWithSelect.getTo();

                        toObj.open(context);
                        String toObjName = toObj.getName();
                        String toobjId = toObj.getObjectId();
                        String toObjType = toObj.getTypeName();
                        String toObjRev = toObj.getRevision();

                        returnedValues[0].addElement(fromObjId);
                        returnedValues[1].addElement(fromObjType);
                        returnedValues[2].addElement(fromObjName);
                        returnedValues[3].addElement(fromObjRev);

                        returnedValues[4].addElement(relId);
                        returnedValues[5].addElement(relName);
                        returnedValues[6].addElement(toobjId);
                        returnedValues[7].addElement(toObjType);
                        returnedValues[8].addElement(toObjName);
                        returnedValues[9].addElement(toObjRev);

                        fromObj.close(context);
                        toObj.close(context);
                    }
                    sListItr.reset();
                }
            } finally {
                expItr.close();
            }
            ContextUtil.commitTransaction(context);
        } catch (MatrixException e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }
        return returnedValues;
    }

    /**
     * This method Returns true if the current user belongs to users group defined for the
     * use with object current state in accessMap
     */
    public static boolean isAuthorized(Context context, BusinessObject selectedObj,
            String currentObjectId, HashMap accessMap) throws FrameworkException
    {

        try {
            BusinessObject currentObj = new BusinessObject(currentObjectId);

            currentObj.open(context);

            StringList currentStateAgreements = null;
            StringList busSelects = new StringList(1);

            busSelects.addElement("current");

            BusinessObjectWithSelect buswws = currentObj.select(context, busSelects);
            String currentState = buswws.getSelectData("current");

            // accessMap maps a state name to the StringList of user names allowed in that state.
            // No entry for the current state denies access.
            currentStateAgreements = (StringList) accessMap.get(currentState);
            // get personNames of selectedObj from db and check each if contained in
            // currentStateAgreements

            selectedObj.open(context);

            String people = selectedObj.getName();

            selectedObj.close(context);

            // use selectedObj to create a Person object and get the list of assignments
            Person person = new Person(people);

            person.open(context);

            UserList assignees = person.getAssignments(context);

            person.close(context);

            if (currentStateAgreements == null || assignees == null) {
                return false;
            }
            boolean result = false;
            int len2 = assignees.size();
            User user = null;

            for (int i = 0; i < len2; i++) {
                user = (User) assignees.elementAt(i);

                user.open(context);

                if (currentStateAgreements.contains(user.getName())) {
                    user.close(context);
                    result = true;
                    break;
                }
                user.close(context);
            }
            return result;
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * Returns true if the context user has the indicated permissions to the object for the object
     * current state.
     */
    public static boolean hasAccess(Context context, BusinessObject busObj, String permissions)
            throws FrameworkException
    {
        String hasAccess = "";
        // Permissions are lower-cased to form the select. The list variant joins them with commas
        // and is true if any one is granted.
        String accessReq = "current.access[" + permissions.toLowerCase() + ']';

        try {
            hasAccess = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                    new String[] { busObj.getObjectId(), accessReq });
        } catch (MatrixException e) {
            try {
                busObj.open(context);

                // get access for this logged in user for permissions asked for
                hasAccess = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                        new String[] { busObj.getObjectId(), accessReq });
                busObj.close(context);
            } catch (MatrixException ex) {
                throw new FrameworkException(ex);
            }
        }
        return hasAccess.trim().equalsIgnoreCase("TRUE");
    }

    /**
     * Returns true if this user has one or more of the indicated permissions to the object for
     * this
     * object current state.
     */

    public static boolean hasAccess(Context context, BusinessObject busObj,
            StringList permissions) throws FrameworkException
    {
        String hasAccess = "";
        String accessReq = "current.access[" + StringUtil.join(permissions, ",").toLowerCase()
                + ']';

        try {
            hasAccess = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                    new String[] { busObj.getObjectId(), accessReq });
        } catch (MatrixException e) {
            try {
                busObj.open(context);
                // get access for this logged in user for permissions asked for
                hasAccess = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                        new String[] { busObj.getObjectId(), accessReq });
                busObj.close(context);
            } catch (MatrixException ex) {
                throw new FrameworkException(ex);
            }
        }
        return hasAccess.trim().equalsIgnoreCase("TRUE");
    }

    /**
     * Returns input access rights of a business object for input state
     */
    public static boolean hasAccessForStateName(Context context, BusinessObject busObj,
            String stateName, String accessRight) throws FrameworkException
    {
        boolean hasAccess = false;
        String selectable = "state[" + stateName + "].access";
        StringList selectList = new StringList();
        selectList.addElement(selectable.trim());
        BusinessObjectWithSelect busObjSelect = null;

        try {
            busObjSelect = busObj.select(context, selectList);
        } catch (MatrixException ex) {
            try {
                busObj.open(context);
                busObjSelect = busObj.select(context, selectList);
                busObj.close(context);
            } catch (MatrixException e) {
                throw new FrameworkException(e);
            }
        }
        Enumeration selectableValEnum = busObjSelect.getHashtable().elements();
        StringBuffer selectableValBuf = new StringBuffer(300);

        while (selectableValEnum.hasMoreElements()) {
            selectableValBuf = selectableValBuf.append(selectableValEnum.nextElement());
        }
        // The access value is split on ',', '[' and ']'. "all" or an exact case-insensitive match
        // grants access.
        StringTokenizer selectableValTok = new StringTokenizer(selectableValBuf.toString(),
                ",[]");

        while (selectableValTok.hasMoreTokens()) {
            String token = selectableValTok.nextToken();

            if (token.equalsIgnoreCase("All") || accessRight.equalsIgnoreCase(token)) {
                hasAccess = true;
                break;
            }
        }
        return hasAccess;
    }

    /**
     * This returns true if the business object was created directly or it returns false for this
     * test
     * if it is a revision of another business object.
     */
    public static boolean isNewBusObj(Context context, BusinessObject busObj)
            throws FrameworkException
    {
        boolean isNewBusObj = false;
        // query busObj for previous rev. Then check if the previous rev type is empty.
        // if yes, this means that the busObj was create directly,so return true otherwise return
        // false

        try {
            // An object with no previous revision returns an empty type name, which marks it as
            // newly created.
            isNewBusObj = busObj.getPreviousRevision(context).getTypeName().equals("");
        } catch (MatrixException e) {
            try {
                busObj.open(context);
                isNewBusObj = busObj.getPreviousRevision(context).getTypeName().equals("");
                busObj.close(context);
            } catch (MatrixException ex) {
                throw new FrameworkException(ex);
            }
        }
        return isNewBusObj;
    }

    /**
     * Strips any decoration after the first ':' from an object id.
     */
    private static String undecorateOid(String oid)
    {
        int index = oid.indexOf(":");

        if (index > -1) {
            return oid.substring(0, index);
        }
        return oid;
    }

    /**
     * Returns true if the given string has the form of an object id: either dot separated
     * numbers or a hexadecimal id of at least 32 digits.
     */
    public static boolean isObjectId(Context context, String objectId) throws FrameworkException
    {
        try {
            Iterator itr = split(undecorateOid(objectId), ".").iterator();

            while (itr.hasNext()) {
                String part = (String) itr.next();

                try {
                    new Integer(part);
                } catch (NumberFormatException e) {
                    MxMatcher matcher = MxPattern.compile("\\p{XDigit}*").matcher(part);

                    if (matcher.matches() && matcher.end() >= 32) {
                        return true;
                    }
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Get the oid from an input pid
     */
    public static String getOIDfromPID(Context context, String pid) throws FrameworkException
    {
        String oid = null;

        try {
            oid = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                    new String[] { pid, "id" });
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return oid;
    }

    /**
     * Get the relationship id from an input pid
     */
    public static String getRelIDfromPID(Context context, String pid) throws FrameworkException
    {
        String relId = null;

        try {
            relId = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump",
                    new String[] { pid, "id" });
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return relId;
    }

    /**
     * Get the pid from an oid
     */
    public static String getPIDfromOID(Context context, String oid) throws FrameworkException
    {
        String pid = null;

        try {
            pid = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
                    new String[] { oid, "physicalid" });
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return pid;
    }

    /**
     * This returns true if the business object has been revised previously, just the opposite of
     * calling
     * isNewBusObj.
     */
    public static boolean isRevisedBusObj(Context context, BusinessObject busObj)
            throws FrameworkException
    {
        boolean isNewBusObj = false;

        // query busObj for previous rev. Then check if the previous rev type is empty.
        // if no, this means that the busObj was created directly, so return false otherwise return
        // true
        try {
            isNewBusObj = !busObj.getPreviousRevision(context).getTypeName().equals("");

        } catch (MatrixException e) {
            try {
                busObj.open(context);
                isNewBusObj = !busObj.getPreviousRevision(context).getTypeName().equals("");
                busObj.close(context);
            } catch (MatrixException ex) {
                throw new FrameworkException(ex);
            }
        }
        return isNewBusObj;
    }

    /**
     * Returns the base type for a specified type
     *
     * @param context the eMatrix <code>Context</code> object
     * @param type Matrix type to Query
     * @param vault not used
     * @throws Exception if operation is not successful
     * @return base Matrix type
     */
    public static String getBaseType(Context context, String type, Vault vault)
            throws FrameworkException
    {
        String baseType = null;

        // The lookup and the MQL call both run under the table lock, so each type is queried once.
        // An empty or null type gives "" and is not cached.
        synchronized (BASE_TYPES) {
            baseType = (String) BASE_TYPES.get(type);
            if (baseType == null)
                try {
                    if (type != null && type.length() > 0) {
                        baseType = MqlUtil.mqlCommand(context, "print type $1 select $2 dump",
                                new String[] { type, "kindof" });

                        BASE_TYPES.put(type, baseType);
                    } else {
                        baseType = "";
                    }
                } catch (MatrixException ex) {
                    throw new FrameworkException(ex);
                }
        }
        return baseType;
    }

    /**
     * Returns the symbolic (registration) name of the given type, or null if it can't be found.
     */
    public static String getTypeRegistrationName(Context context, String type,
            ServletContext servletContext)
    {
        try {
            return (String) CacheManager.getInstance().getValue(context,
                    CacheManager._entityNames.REVERSE_SYMBOLIC_NAMES, new String[] { "type", type });
        } catch (FrameworkException e) {
            return null;
        }
    }

    public static boolean attributeHasChoicesOnly(Context context, String attrName)
            throws FrameworkException
    {
        // Range entries are split on '~', and only the first word of each is inspected.
        final String S_EQUALSIGN = "=";
        final String S_USES = "uses";

        boolean choicesOnly = false;
        String strResult = "";

        // now check the range string...
        try {
            strResult = MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump $3",
                    new String[] { attrName, "range", "~" });

        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        StringTokenizer st = new StringTokenizer(strResult, "~");

        // True only when the range exists and every entry starts with "=" or "uses". No range
        // gives false.
        if (st.hasMoreTokens()) {
            choicesOnly = true;
        }
        while (st.hasMoreTokens() && choicesOnly) {
            StringTokenizer tempTokenizer = new StringTokenizer(st.nextToken(), " ");

            if (tempTokenizer.hasMoreTokens()) {
                String token = tempTokenizer.nextToken();

                if (token != null && !token.equals(S_EQUALSIGN)
                        && !S_USES.equals(token)) {
                    choicesOnly = false;
                }
            }
        }
        return choicesOnly;
    }

    /**
     * @param context the eMatrix <code>Context</code> object
     * @param policy the policy name
     * @throws Exception if the operation fails
     * @return String the policy classification
     */
    public static String getPolicyClassification(Context context, String policy)
            throws FrameworkException
    {
        MQLCommand mql = new MQLCommand();
        String pol = policy;
        String result = "";

        try {
            result = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump",
                    new String[] { pol, "property[PolicyClassification].value" });
        } catch (MatrixException ex) {
            throw new FrameworkException(ex);
        }
        result = result.trim();
        if (result.length() == 0) {
            String errMsg = EnoviaResourceBundle.getProperty(context,
                    "emxFrameworkStringResource", context.getLocale(),
                    "emxFramework.FrameworkUtil.Error_GetPolicy");
            throw new FrameworkException(errMsg + " '" + pol + "'.");
        }
        return result;
    }

    /**
     * Returns the elements common to both vectors.
     */
    public static Vector getIntersection(Vector v1, Vector v2)
    {
        Vector intersection = new Vector();
        Vector loopBasedVector;
        Vector checkBasedVector;

        // The larger vector drives the loop, so the result follows its order and keeps its
        // duplicates.
        if (v1.size() > v2.size()) {
            loopBasedVector = v1;
            checkBasedVector = v2;

        } else {
            loopBasedVector = v2;
            checkBasedVector = v1;
        }
        for (int i = 0; i < loopBasedVector.size(); i++) {
            Object obj = loopBasedVector.elementAt(i);

            if (checkBasedVector.contains(obj)) {
                intersection.addElement(obj);
            }
        }
        return intersection;
    }

    /**
     * @deprecated use the variant that takes an 'application' argument pointing to
     *             the resource bundle for the bean mapping file
     * @param context the eMatrix <code>Context</code> object
     * @param domain relationship / type
     * @param symbolicType the type / relationship name
     * @throws Exception if the operation fails
     * @return String
     */
    @Deprecated
    protected static String lookupClassName(Context context, String domain, String symbolicType)
            throws FrameworkException
    {
        return lookupClassName(context, domain, symbolicType, null);
    }

    /**
     * Lookup for custom implementation and return the class name for given type.
     * Call this method instead of lookupObject to get the classname associated
     * with the type and use the Class.forName function to return the object.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param domain - relationship / type (other domains not yet supported)
     * @param symbolicType - symbolicType of the type / relationship
     * @param application the application whose mapping file is checked as well
     * @throws Exception if the class with the given symbolicType could not be found
     * @return name of the class for the type/relationship defined by the symbolic type
     */
    protected static String lookupClassName(Context context, String domain, String symbolicType,
            String application) throws FrameworkException
    {
        String className = null;
        MQLCommand cmd = null;
        HashMap classNames = null;
        StringList beanMappingFiles = new StringList();

        if (symbolicType != null) {
            // Create a map in memory of all the classes so that we can look them
            // up.
            buildClassNameCache(context);
            try {
                // Append the bean mapping files.
                beanMappingFiles.addAll((List) _beanMappingOverRide);
                if (application != null)
                    beanMappingFiles.add("emx" + application + "MappingFile");
                beanMappingFiles.add("emxCommonMappingFile");

                // check the mapping files succesively; we don't do an exact
                // match on the symbolicType, so it's necessary to check the
                // types up the tree, just like getBaseType
                for (Iterator itr = beanMappingFiles.iterator(); className == null
                        && itr.hasNext();) {
                    String beanMappingFile = ((String) itr.next()).trim();

                    classNames = (HashMap) _classCache.get(beanMappingFile.toLowerCase());

                    if (classNames != null && symbolicType != null) {
                        className = (String) classNames.get(domain + ":" + symbolicType);
                        // now check base types if no className is found
                        if (domain.equals("type") && className == null) {
                            BusinessType type = new BusinessType(symbolicType, context.getVault());
                            String baseType = type.getParent(context);

                            while (className == null && baseType != null && baseType.length() > 0) {
                                className = (String) classNames.get(domain + ":" + baseType);
                                if (className == null) {
                                    type = new BusinessType(baseType, context.getVault());
                                    baseType = type.getParent(context);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // fall back to the default class below
            }
        }
        // With no mapping found, relationships fall back to DomainRelationship and everything else
        // to DomainObject.
        if (className == null && "relationship".equals(domain)) {
            className = "com.calnera.apps.domain.DomainRelationship";

        } else if (className == null) {
            className = "com.calnera.apps.domain.DomainObject";
        }
        return className;
    }

    /**
     * Static function to create mapping of Type names, Relationship Names to the
     * Classes.
     *
     * @param context the eMatrix <code>Context</code> object
     * @throws FrameworkException if operation is not successful
     */
    private static synchronized void buildClassNameCache(Context context) throws FrameworkException
    {
        // Built once for the JVM lifetime under the class lock. Mapping changes need a restart to
        // be seen.
        if (_classCache == null) {
            try {
                _classCache = new HashMap();

                // The bean mapping files need to be set up
                setBeanMapping(context);

                // Get list of bean mapping files from properties file
                StringList beanMappingFiles = new StringList();
                StringList mappingBundles = null;

                // Get bundle for each application
                mappingBundles = _beanMappingApplications;
                for (int i = 0; i < mappingBundles.size(); i++) {
                    String bundle = (String) mappingBundles.get(i);

                    // Application files are loaded first and override files after them. Cache keys
                    // are the lower-cased bundle names.
                    beanMappingFiles.add("emx" + bundle.trim() + "MappingFile");
                }
                // then add the override files
                for (int i = 0; i < _beanMappingOverRide.size(); i++) {
                    beanMappingFiles.add(((String) _beanMappingOverRide.get(i)).trim());
                }

                // go through each bean mapping file for each application
                for (Iterator itr = beanMappingFiles.iterator(); itr.hasNext();) {
                    String appName = null;
                    String bundleName = ((String) itr.next()).trim();
                    ResourceBundle rb = null;

                    try {
                        rb = ResourceBundle.getBundle(bundleName);

                    } catch (Exception ex) {
                        // get application name from bundle name
                        try {
                            // When the bundle is not on the default path, it is loaded from
                            // com.calnera.apps.<app>. For example, "emxFooMappingFile" gives
                            // "com.calnera.apps.foo.emxFooMappingFile".
                            String temp = bundleName.toLowerCase();
                            int start = temp.indexOf("emx") + 3;
                            int end = temp.indexOf("mappingfile");

                            appName = temp.substring(start, end);

                        } catch (Exception e) {
                            // do not load MappingFile that is not of the form
                            // emxXMappingFile
                            DebugUtil.debug("Warning: Can't load Application Bundle for "
                                    + bundleName);
                            continue;
                        }
                        try {
                            // load application bundle and then get bean mapping
                            // from there
                            rb = ResourceBundle.getBundle("com.calnera.apps."
                                    + appName.toLowerCase() + "." + bundleName);
                        } catch (Exception e) {
                            DebugUtil.debug(
                                    "Warning: Can't load Application Bundle for " + appName + " application");
                            continue;
                        }
                    }
                    Enumeration enumeration = rb.getKeys();
                    HashMap classNames = new HashMap();

                    while (enumeration.hasMoreElements()) {
                        String symbolicName = (String) enumeration.nextElement();
                        String className = rb.getString(symbolicName);
                        String name = PropertyUtil.getSchemaProperty(context, symbolicName);

                        if (name != null && name.length() != 0) {
                            // Keys map by prefix: type_ gives "type:<name>", interface_ gives
                            // "interface:<name>", and anything else is treated as a relationship.
                            if (symbolicName.startsWith("type_")) {
                                classNames.put("type:" + name, className);
                            } else if (symbolicName.startsWith("interface_")) {
                                classNames.put("interface:" + name, className);
                            } else {
                                classNames.put("relationship:" + name, className);
                            }
                        } else {
                            DebugUtil.debug("Warning: the " + symbolicName + " symbolic name can not be mapped in the Schema");
                        }
                    }
                    _classCache.put(bundleName.toLowerCase(), classNames);
                }

            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
        }
    }

    /**
     * Returns an instance of a matching Class object for the given type Name.
     */
    public static Class lookupObject(Context context, String domain, String name, Class objClass)
            throws FrameworkException
    {
        return lookupObject(context, domain, name, objClass, null);
    }

    /**
     * Returns an instance of a matching Class object for the given type Name.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param domain relationship / type
     * @param name the type / relationship name
     * @param objClass the class the result has to be assignable to
     * @param application the application whose mapping file is checked as well
     * @throws Exception if class name can't be found
     * @return the class object representing the requested type
     */
    public static Class lookupObject(Context context, String domain, String name, Class objClass,
            String application) throws FrameworkException
    {
        try {
            Class custObj = null;
            String className = lookupClassName(context, domain, name, application);

            custObj = Class.forName(className);
            // The mapped class must be a subclass of, or equal to, objClass; otherwise a
            // ClassCastException is wrapped and thrown.
            if (!objClass.isAssignableFrom(custObj)) {
                String errMsg = EnoviaResourceBundle.getProperty(context,
                        "emxFrameworkStringResource", context.getLocale(),
                        "emxFramework.FrameworkUtil.Error_NotSubClass");
                throw new ClassCastException(custObj + errMsg + objClass);
            }
            return custObj;
        } catch (FrameworkException fe) {
            throw fe;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /*
     * This method encodes the parameter values in URLs. Currently this method accepts the URL
     * having query param values containing only single tokens of data and multiple tokens of data.
     * It does not support the query param values having a token value as URL.(eg,
     * A=X&B=http://abc=123&C=Y) If any such URL is received here, it often leads to parsing
     * errors.
     */
    public static String encodeURLParamValues(String URL)
    {
        if (URL.indexOf("?") == -1) {
            // URL does not have any parameters. So no need to encode... simply return the input
            // String
            return URL;
        }
        int inputLength = URL.length();
        String url = URL.substring(0, URL.indexOf("?"));
        String query = URL.substring(URL.indexOf("?") + 1, inputLength);
        String singleParam = "";
        String queryResult = "";
        String finalResult = "";

        // With several parameters, names and values are both encoded; a single parameter gets only
        // its value encoded. Tokens without '=' pass through unchanged.
        if (query.indexOf("&") > 0)// has more than one parameter
        {
            StringTokenizer st = new StringTokenizer(query, "&");
            int paramIndex = 0;

            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                singleParam = "";
                String tempstring = "";

                if (token.indexOf("=") > 0) {
                    String tempName = XSSUtil.encodeForURL(token.substring(0, token.indexOf("=")));
                    String tempValue = XSSUtil.encodeForURL(token.substring(token.indexOf("=") + 1, token.length()));

                    tempstring = tempName + "=" + tempValue;
                    singleParam = tempstring;
                } else {
                    singleParam = token;
                }
                if (paramIndex == 0)// for the first iteration
                {
                    queryResult = queryResult + singleParam;
                } else {
                    queryResult = queryResult + "&" + singleParam;
                }
                paramIndex = paramIndex + 1;
            }
        } else if (query.indexOf("=") > 0) {
            String tempValue = XSSUtil.encodeForURL(query.substring(query.indexOf("=") + 1, query.length()));

            queryResult = query.substring(0, query.indexOf("=")) + "=" + tempValue;
        } else {
            queryResult = query;
        }
        finalResult = url + "?" + queryResult;

        return finalResult;
    }

    /**
     * Encodes the given value for use in a URL.
     */
    public static String encodeURL(String inpValue) {
                return XSSUtil.encodeForURL(inpValue);
    }

    /**
     * Returns true if the application suite is registered.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param session the session caching the user suites
     * @param suiteName the suite name
     * @throws Exception if operation is not successful
     * @return boolean
     */
    public static boolean isThisSuiteRegistered(Context context, HttpSession session,
            String suiteName) throws matrix.util.MatrixException
    {
        // The suite set is built once per HTTP session and kept under "_userSuitesHash". Suites
        // registered later are not seen until a new session.
        Hashtable suiteTable = new Hashtable();
        suiteTable = (Hashtable) session.getAttribute("_userSuitesHash");
        if (suiteTable == null) {
            suiteTable = new Hashtable();
            StringList userSuites = FrameworkUtil.getAbsUserSuites(context);

            if (userSuites != null) {
                for (int i = 0; i < userSuites.size(); i++) {
                    suiteTable.put((String) userSuites.get(i), "");
                }
            }
            // save the list so we don't have to get it from database again.
            session.setAttribute("_userSuitesHash", suiteTable);
        }

        boolean suiteRegistered = false;

        if (suiteTable.containsKey(suiteName))
            suiteRegistered = true;

        return suiteRegistered;
    }

    /**
     * Get the abbreviated user application suites for a given user
     *
     * @param context the eMatrix <code>Context</code> object
     * @throws Exception if operation is not successful
     * @return String String list of all suites that the current user is assigned to
     */
    private static StringList getAbsUserSuites(Context context) throws matrix.util.MatrixException
    {
        MQLCommand mql = null;

        try {
            mql = new MQLCommand();

            mql.executeCommand(context, "execute program $1", new String[] { "eServiceHelpAbout.tcl" });

            String results = mql.getResult().toString();

            // The script output starts with a status digit. "1|message" is raised as an error, a
            // lone "0" means no suites, and otherwise the data starts after "0|".
            if (results.substring(0, 1).equals("1")) {
                results = results.substring(results.indexOf("|") + 1);
                throw new matrix.util.MatrixException(results);
            } else if (results.substring(0, 1).equals("0") && results.length() == 1) {
                return null;
            } else {
                StringTokenizer tokens = new StringTokenizer(results.substring(2), "|");
                StringList allSuites = new StringList();
                boolean first = true;

                while (tokens.hasMoreTokens()) {
                    String temp = (String) tokens.nextElement();

                    // Tokens come in pairs and only the first of each pair is kept. For example,
                    // "0|A|x|B|y" gives eServiceSuiteA and eServiceSuiteB.
                    if (first) {
                        allSuites.addElement("eServiceSuite" + temp.trim());
                        first = false;
                    } else {
                        first = true;
                    }
                }
                return allSuites;
            }
        } catch (Exception ex) {
            throw new matrix.util.MatrixException(ex.toString());
        }
    }

    /**
     * Returns external application version string that can be appended to the application name.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param suiteName the suite name
     * @throws Exception if operation is not successful
     * @return String External version string
     */
    public static String getApplicationVersion(Context context, String suiteName) throws FrameworkException
    {
        String versionString = null;
        String featureAppKey = "featureVersion" + suiteName;
        String hotFixKey = "appVersion" + suiteName;
        String featureVersionNum = PropertyUtil.getAdminProperty(context,
                "program", "eServiceSystemInformation.tcl", featureAppKey);
        String hotFixVersionNum = PropertyUtil.getAdminProperty(context,
                "program", "eServiceSystemInformation.tcl", hotFixKey);
        String systemVersion = PropertyUtil.getAdminProperty(context,
                "program", "eServiceSystemInformation.tcl", "version");
        MessageFormat formatter = new MessageFormat("{0}.{1}");
        Object[] objs = null;
        try {
            // A featureVersion entry takes precedence over the appVersion entry. If neither is
            // set, the application is treated as absent.
            if (featureVersionNum != null && !"".equalsIgnoreCase(featureVersionNum)) {
                hotFixVersionNum = featureVersionNum;
            } else if (hotFixVersionNum == null || "".equalsIgnoreCase(hotFixVersionNum)) {
                String errMsg = "Application with name " + suiteName + " is not present on the system";

                throw new FrameworkException(errMsg);
            }
            try {
                // Only the part before the first '.' is used for the lookup. For example, "10.5"
                // gives "10" and the key emxFramework.HelpAbout.Version.10. If parsing fails, the
                // full value is kept.
                objs = formatter.parse(hotFixVersionNum);
                hotFixVersionNum = (String) objs[0];
            } catch (ParseException excp) {}

            String key = "emxFramework.HelpAbout.Version." + hotFixVersionNum;

            versionString = EnoviaResourceBundle.getProperty(context, key);
            // When no text is defined for the application version, the system-wide version is
            // tried the same way.
            if (versionString == null || "".equalsIgnoreCase(versionString)) {
                try {
                    objs = formatter.parse(systemVersion);
                    systemVersion = (String) objs[0];
                } catch (ParseException excp) {}
                key = "emxFramework.HelpAbout.Version." + systemVersion;
                versionString = EnoviaResourceBundle.getProperty(context, key);
            }
            if (versionString == null || "".equalsIgnoreCase(versionString))
                throw new FrameworkException("External version string is not defined by the administrator");
        }
        catch (Exception e) {
            throw new FrameworkException(e.getMessage());
        }
        return versionString;
    }

    /**
     * This method return true if particular suite name has been registered.
     * It returns false if not.
     * In case useTreeMenu is set, MX_TREE_MENU is set to possitiveMenuName or negativeMenuName
     * @param context The ematrix context.
     * @param suiteName The property name checked on the program eServiceSystemInformation.tcl,
     *      e.g. "appVersionVersioning"; the matching "featureVersion" property is checked first
     * @param useTreeMenu Will set the environment variable depending of the presence of
     *  the siute name
     * @param possitiveMenuName Name used to set environment variable in case
     *  the menu is registered
     * @param negativeMenuName Name used to the set environment variable in case result of
     *  the query is negative
     * @return true if suite registered, otherwise false.
     */

    public static boolean isSuiteRegistered(Context context, String suiteName, boolean useTreeMenu,
            String possitiveMenuName, String negativeMenuName)
    {
        boolean valueReturn = false;
        String results = "";
        String methodName = "";

        try {

            String resultBuff = "";

            // The featureVersion form of the property is checked first, and the name as given is
            // checked only if that is empty.
            methodName = findAndReplace(suiteName, "appVersion", "featureVersion");

            // format results
            results = MqlUtil.mqlCommand(context, "print program $1 select $2 dump", new String[] {
                "eServiceSystemInformation.tcl", "property[" + methodName + "].value" });
            if (results == null || results.length() == 0) {
                // try to get if methodName is like appVersionxXXX
                resultBuff = MqlUtil.mqlCommand(context, "print program $1 select $2 dump",
                        new String[] { "eServiceSystemInformation.tcl",
                                "property[" + suiteName + "].value" });
                if (resultBuff != null && resultBuff.trim().length() != 0) {
                    valueReturn = true;
                }

            } else {
                // results is not null or empty.
                valueReturn = true;
            }

            // Change the value of global variable "MX_TREE_MENU" depending of
            // suite registered or not

            if (useTreeMenu) {
                String homeEnvLine = "set env global MX_TREE_MENU ";

                if (valueReturn) {
                    homeEnvLine += possitiveMenuName;
                } else {
                    homeEnvLine += negativeMenuName;
                }

                // Setting MX_TREE_MENU is a global MQL environment change for this session.
                // Failures are swallowed and only affect the returned flag.
                MQLCommand mqlCmd = new MQLCommand();

                mqlCmd.open(context);
                mqlCmd.executeCommand(context, homeEnvLine);
                mqlCmd.close(context);
            }
        } catch (Exception ex) {
            // does nothing    
        }
        return valueReturn;
    }

    /**
     * This method replace a certain patter/string with other string in a string input.
     * @param where_string The string where is carried out the search and replace
     * @param what_str The string to be searched and replaced
     * @param with_this The string to change the "what_str"
     */
    public static String findAndReplace(String where_string, String what_str, String with_this)
    {
        StringBuffer tmpStringBuff = new StringBuffer(where_string.length());
        int start = 0, ct = 0;

        // An empty what_str would never advance start, so callers must pass a non-empty search
        // string.
        while ((ct = where_string.indexOf(what_str, start)) != -1) {
            tmpStringBuff.append(where_string.substring(start, ct));
            tmpStringBuff.append(with_this);
            start = ct + what_str.length();
        }
        tmpStringBuff.append(where_string.substring(start));
        return tmpStringBuff.toString();
    }

    /**
     * This method replace substring in a search String, ignoring case when the lower case
     * form of the search String has the same length.
     * @param searchString Original String
     * @param replacePattern Pattern you want to replace
     * @param replaceWithString Replacing String
     *
     */
    public static String findAndReplaceWithIgnoreCase(String searchString, String replacePattern,
            String replaceWithString)
    {
        StringBuffer tmpStringBuff = new StringBuffer(searchString.length());
        int start = 0, ct = 0;
        // The lowercase form is used for matching only when lowercasing keeps the length. Indices
        // found in it are applied to the original string, so otherwise an exact, case-sensitive
        // search is used.
        int sizeDiff = (searchString.toLowerCase()).length() - (searchString.length());

        while ((ct = sizeDiff == 0
                ? (searchString.toLowerCase()).indexOf(replacePattern.toLowerCase(), start)
                : searchString.indexOf(replacePattern, start)) != -1) {
            tmpStringBuff.append(searchString.substring(start, ct));
            tmpStringBuff.append(replaceWithString);
            start = ct + replacePattern.length();
        }
        tmpStringBuff.append(searchString.substring(start));
        return tmpStringBuff.toString();
    }

    /**
     * This method encode input string by browser specific encoding.
     *
     * @param request HttpServletRequest for which encoding is carried out
     * @param input "String" to be encoded based  on browser specific.
     * @return encoded String based on browser specific.
     */
    public static String encodeHref(HttpServletRequest request, String input)
    {
        String result = FrameworkUtil.encodeURLParamValues(input);

        String userAgent = request.getHeader("User-Agent");

        if (userAgent == null)
            userAgent = "";
        // IE and non-"Mozilla/4" agents get the already encoded parameters encoded a second time.
        if (EnoviaBrowserUtility.is(request, EnoviaBrowserUtility.Browsers.IE)) {
            result = FrameworkUtil.encodeURLParamValues(result);

        } else if (userAgent.indexOf("Mozilla/4") == -1) {
            result = FrameworkUtil.encodeURLParamValues(result);
        }
        return result;
    }

    public static String getSum(Context context, Locale locale, StringList values)
            throws FrameworkException
    {
        BigDecimal total = new BigDecimal("0");

        try {
            if (values != null) {
                String strValue = "";
                BigDecimal tempValue = new BigDecimal("0.0");

                for (int i = 0; i < values.size(); i++) {
                    strValue = (String) values.get(i);
                    try {
                        tempValue = new BigDecimal(strValue);
                    } catch (Exception e) {
                        // do not add this value in the total
                        tempValue = new BigDecimal("0");
                    }
                    total = total.add(tempValue);
                }
            }
        } catch (Exception e) {
            throw new FrameworkException("FrameworkUtil:getSum : " + e.toString());
        }
        return total.toString();
    }

    public static String getAverage(Context context, Locale locale, StringList values)
            throws FrameworkException
    {
        // Precision comes from emxFramework.TableCalculations.DecimalPrecision, falling back to 5
        // when missing or not a number.
        int precision = maxfractionDigits;

        try {
            precision = Integer.parseInt(
                    EnoviaResourceBundle.getProperty(context, "emxFramework.TableCalculations.DecimalPrecision"));
        } catch (Exception e) {
            precision = maxfractionDigits;
        }
        return getAverage(context, locale, values, precision);
    }

    public static String getAverage(Context context, Locale locale, StringList values,
            int precision)
            throws FrameworkException
    {
        BigDecimal average = null;

        try {
            average = new BigDecimal(getSum(context, null, values));

            if (values != null && values.size() > 0)
                average = new BigDecimal(average.doubleValue() / values.size());
        } catch (Exception e) {
            throw new FrameworkException("FrameworkUtil:getAverage : " + e.toString());
        }
        return getFormatedNumber(context, average.toString(), precision);
    }

    public static String getMaximum(Context context, Locale locale, StringList values)
            throws FrameworkException
    {
        BigDecimal maximum = new BigDecimal("0.0");

        try {
            if (values != null && values.size() > 0) {
                String strValue = "";

                maximum = null;
                BigDecimal tempValue = null;

                for (int i = 0; i < values.size(); i++) {
                    strValue = (String) values.get(i);
                    try {
                        tempValue = new BigDecimal(strValue);

                        // Unparsable entries are skipped. An empty or null list gives "0.0", and a
                        // list with no numbers gives "".
                        if ((i == 0) || (maximum == null) || (maximum.compareTo(tempValue) < 0))
                            maximum = tempValue;
                    } catch (Exception e) {
                        // do not want to do anything
                    }
                }
            }
        } catch (Exception e) {
            throw new FrameworkException("FrameworkUtil:getMaximum : " + e.toString());
        }
        String maximumStr = "";

        if (maximum != null)
            maximumStr = maximum.toString();

        return maximumStr;
    }

    public static String getMinimum(Context context, Locale locale, StringList values)
            throws FrameworkException
    {
        BigDecimal minimum = new BigDecimal("0.0");

        try {
            if (values != null && values.size() > 0) {
                String strValue = "";

                minimum = null;
                BigDecimal tempValue = null;

                for (int i = 0; i < values.size(); i++) {
                    strValue = (String) values.get(i);
                    try {
                        tempValue = new BigDecimal(strValue);

                        if ((i == 0) || (minimum == null) || (minimum.compareTo(tempValue) > 0))
                            minimum = tempValue;
                    } catch (Exception e) {
                        // do not want to do anything
                    }
                }
            }
        } catch (Exception e) {
            throw new FrameworkException("FrameworkUtil:getMinimum : " + e.toString());
        }
        String minimumStr = "";

        if (minimum != null)
            minimumStr = minimum.toString();

        return minimumStr;
    }

    public static String getMedian(Context context, Locale locale, StringList values)
            throws FrameworkException
    {
        int precision = maxfractionDigits;

        try {
            precision = Integer.parseInt(
                    EnoviaResourceBundle.getProperty(context, "emxFramework.TableCalculations.DecimalPrecision"));
        } catch (Exception e) {
            precision = maxfractionDigits;
        }
        return getMedian(context, locale, values, precision);
    }

    public static String getMedian(Context context, Locale locale, StringList values,
            int precision)
            throws FrameworkException
    {
        BigDecimal median = new BigDecimal("0.0");
        int count = 0;

        try {
            if (values != null) {
                count = values.size();

                double[] tempValues = null;

                // One value is returned as is, and two are averaged. Otherwise the sorted middle
                // value is used, or the average of the two middle values. For example, 1,5,3,9
                // sorts to 1,3,5,9, which gives 4.
                switch (count) {
                    case 1:
                        try {
                            median = new BigDecimal((String) values.get(0));
                        } catch (Exception e) {
                            median = new BigDecimal("0.0");
                        }
                        break;

                    case 2:
                        median = new BigDecimal(getAverage(context, null, values, precision));
                        break;

                    default:
                        tempValues = getSortedList(context, values);

                        int pos = count / 2;

                        if ((count % 2) == 1) {
                            try {
                                median = new BigDecimal(String.valueOf(tempValues[pos]));
                            } catch (Exception e) {
                                median = new BigDecimal("0.0");
                            }
                        } else {
                            StringList valList = new StringList();

                            valList.add(String.valueOf(tempValues[pos - 1]));
                            valList.add(String.valueOf(tempValues[pos]));
                            median = new BigDecimal(getAverage(context, null, valList, precision));
                        }
                        break;
                }
            }
        } catch (Exception e) {
            throw new FrameworkException("FrameworkUtil:getMedian : " + e.toString());
        }
        return median.toString();
    }

    public static String getStandardDeviation(Context context, Locale locale, StringList values)
            throws FrameworkException
    {
        int precision = maxfractionDigits;

        try {
            precision = Integer.parseInt(
                    EnoviaResourceBundle.getProperty(context, "emxFramework.TableCalculations.DecimalPrecision"));
        } catch (Exception e) {
            precision = maxfractionDigits;
        }
        return getStandardDeviation(context, locale, values, precision);
    }

    public static String getStandardDeviation(Context context, Locale locale, StringList values,
            int precision)
            throws FrameworkException
    {
        BigDecimal stdDeviation = new BigDecimal("0.0");

        try {
            // Sample deviation with an n-1 divisor, computed from the unrounded mean (precision
            // -1). Fewer than two values give 0.0.
            if (values != null && values.size() > 1) {
                BigDecimal tempValue;
                BigDecimal mean = new BigDecimal(getAverage(context, null, values, -1));

                for (int i = 0; i < values.size(); i++) {
                    try {
                        tempValue = new BigDecimal((String) values.get(i));
                    } catch (Exception e) {
                        tempValue = new BigDecimal("0.0");
                    }
                    tempValue = tempValue.subtract(mean);
                    stdDeviation = stdDeviation.add(tempValue.multiply(tempValue));
                }
                tempValue = new BigDecimal(stdDeviation.doubleValue() / (values.size() - 1));
                stdDeviation = new BigDecimal(Math.sqrt(tempValue.doubleValue()));
            }
        } catch (Exception e) {
            throw new FrameworkException("FrameworkUtil:getStandardDeviation : " + e.toString());
        }
        return getFormatedNumber(context, stdDeviation.toString(), precision);
    }

    public static double[] getSortedList(Context context, StringList values)
            throws FrameworkException
    {
        double sortedValues[] = null;

        try {
            if (values != null && values.size() > 0) {
                sortedValues = new double[values.size()];
                for (int i = 0; i < values.size(); i++) {
                    double tempValue = 0.0;

                    try {
                        // Unparsable entries sort as 0.0. An empty or null list returns null.
                        tempValue = Double.parseDouble((String) values.get(i));
                    } catch (Exception e) {
                        // do not want to do anything
                        tempValue = 0.0;
                    } sortedValues[i] = tempValue;
                }
                Arrays.sort(sortedValues);
            }
        } catch (Exception e) {
            throw new FrameworkException("FrameworkUtil:getSortedList : " + e.toString());
        }
        return sortedValues;
    }

    public static String getFormatedNumber(Context context, String input, int precision)
            throws FrameworkException
    {
        String formatedValue = input;

        try {
            // if the decimal precision is -1 send the value as it is.
            if (precision > -1) {
                // convert to big decimal type
                BigDecimal number = new BigDecimal(input);

                if (precision < number.scale()) {
                    // check precision and change the scale
                    number = number.setScale(precision, BigDecimal.ROUND_HALF_UP);
                    formatedValue = number.toString();
                } else {
                    formatedValue = number.toString();
                }
            }
        } catch (Exception e) {
            throw new FrameworkException("FrameworkUtil:getFormatedNumber : " + e.toString());
        }
        return formatedValue;
    }

    public static Hashtable getSystemData(Context context) throws FrameworkException
    {
        Hashtable dataTable = new Hashtable();

        try {
            String preStr = "print config !full";
            String systemKey = "Administration tables";
            String vaultKey = "Tables for vaults and stores";
            String userLogged = context.getUser();

            Person person = new Person(userLogged);

            person.open(context);

            boolean isSystemAdmin = person.isSystemAdmin();

            person.close(context);
            String strResult = MqlUtil.mqlCommand(context, preStr, false);
            StringTokenizer tokens = new StringTokenizer(strResult, "\n");
            String key = "";
            String value = "";

            int index = 0;
            // The first line is read before the loop. Output without a leading "****" line is
            // never parsed.
            String eachToken = tokens.nextToken();

            while (tokens.hasMoreTokens()) {
                // get the title
                if (eachToken.startsWith("****")) {
                    // Section titles are lines framed by "****". Lines until the next title belong
                    // to that section.
                    String title = eachToken.substring(4, eachToken.lastIndexOf("****"));
                    Hashtable section = new Hashtable();

                    while (tokens.hasMoreTokens()) {
                        eachToken = tokens.nextToken();
                        if (eachToken.startsWith("****")) {
                            // new section found
                            break;
                        }
                        // Line may be an empty string
                        eachToken = eachToken.startsWith("=") ? eachToken.substring(1,
                                eachToken.length()) : eachToken;
                        index = eachToken.indexOf("=");
                        if (index != -1) {
                            key = eachToken.substring(0, index);
                            value = eachToken.substring(index + 1, eachToken.length());
                        } else if (isSystemAdmin) {
                            if (eachToken.equals(systemKey)) {
                                // next lines are admin tables
                                key = eachToken;
                                value = "";
                            } else if (eachToken.equals(vaultKey)) {
                                // next lines are vaults and store
                                key = eachToken;
                                value = "";
                            }
                            if (key.equals(systemKey) && !eachToken.equals(systemKey)) {
                                value += eachToken + "~";
                                section.put(key, value);
                                continue;
                            } else if (key.equals(vaultKey) && !eachToken.equals(vaultKey)) {
                                value += eachToken + "~";
                                section.put(key, value);
                                continue;
                            } else if (!eachToken.equals(systemKey) && !eachToken.equals(vaultKey)) {
                                key = title;
                                value = eachToken;
                            }
                        } else {
                            key = title;
                            value = eachToken;
                        }

                        section.put(key, value);
                    } // for each token
                    dataTable.put(title, section);
                } // if title
            } // while tokens.hasMoreTokens
        } catch (Exception e) {
            // Parsing errors are only logged, so a partly filled table may be returned.
            DebugUtil.debug("Issue in parsing data returned by MQL command :" + e.toString());
        }
        return dataTable;
    }

    public static String decodeURL(String in, String targetCharset) throws FrameworkException
    {
        int length = in != null ? in.length() : 0;
        byte[] tempbyte = new byte[length];
        int buf_pos = 0;
        String retval = null;

        try {
            for (int i = 0; i < length; i++) {
                tempbyte[i] = 0;
            }
            if (in != null) {
                for (int i = 0; i < length; i++) {
                    // A '%' is decoded only when two more characters follow. A trailing "%4" falls
                    // through and is copied literally. If the two characters are not both hex
                    // digits, all three characters are dropped.
                    if (in.charAt(i) == '%' && (i + 2 < length)) {
                        int firstChar = Character.digit(in.charAt(i + 1), 16);
                        int secondChar = Character.digit(in.charAt(i + 2), 16);

                        if (firstChar != -1 && secondChar != -1) {
                            tempbyte[buf_pos] = (byte) ((firstChar << 4) + secondChar);
                            buf_pos++;
                        }
                        i += 2;
                    } else if (in.charAt(i) == '+') {
                        tempbyte[buf_pos] = (byte) (0x20);
                        buf_pos++;
                    } else {
                        // Casting the char to a byte keeps only its low 8 bits, so input is
                        // expected to be already percent-encoded or single-byte.
                        tempbyte[buf_pos] = (byte) in.charAt(i);
                        buf_pos++;
                    }
                }
            }

            // Null or empty input, or input that decodes to nothing, returns null rather than "".
            if (buf_pos > 0) {
                retval = new String(tempbyte, 0, buf_pos, targetCharset);
            }
        } catch (Exception e) {
            DebugUtil.debug("Decoding encoded string error:" + e.toString());
        }

        return retval;
    }

    public static String encodeURL(String url, String encoding)
    {
        StringBuffer buf = new StringBuffer(200);

        if (url != null) {
            for (int i = 0, len = url.length(); i < len; i++) {
                if ((url.charAt(i) >= 'a' && url.charAt(i) <= 'z')
                        || (url.charAt(i) >= 'A' && url.charAt(i) <= 'Z')
                        || (url.charAt(i) >= '0' && url.charAt(i) <= '9') || url.charAt(i) == '/'
                        || url.charAt(i) == '?' || url.charAt(i) == '&' || url.charAt(i) == '='
                        || url.charAt(i) == ':' || url.charAt(i) == '.' || url.charAt(i) == ';'
                        || url.charAt(i) == '@' || url.charAt(i) == '$' || url.charAt(i) == ','
                        || url.charAt(i) == '+' || url.charAt(i) == '-' || url.charAt(i) == '_'
                        || url.charAt(i) == '*') {
                    buf.append(url.charAt(i));
                } else {
                    buf.append(encodeChar(url.charAt(i), encoding));
                }
            }
        }
        // Every character outside the listed set is percent-encoded through encodeChar. Null or
        // empty input returns null.
        return buf.length() == 0 ? null : buf.toString();
    }

    static final int CHUNK_SIZE = 76;
    static final byte[] CHUNK_SEPARATOR = "\r\n".getBytes();
    static final int BASELENGTH = 255;
    static final int LOOKUPLENGTH = 64;
    static final int EIGHTBIT = 8;
    static final int SIXTEENBIT = 16;
    static final int TWENTYFOURBITGROUP = 24;
    static final int FOURBYTE = 4;
    static final int SIGN = -128;
    static final byte PAD = (byte) '=';
    private final static byte[] base64Alphabet = new byte[BASELENGTH];
    private final static byte[] lookUpBase64Alphabet = new byte[LOOKUPLENGTH];

    // users and installers created with the installation, excluded from the AnalyzeDB counts
    private static StringList _MX_INSTALLED_USERS;
    private static final String CREATOR = "creator";
    private static final String GUEST = "guest";
    private static final String USER_AGENT = "User Agent";
    private static final String CORPORATE = "Corporate";
    private static final String TEST_EVERYTHING = "Test Everything";
    private static StringList _MX_INSTALLERS;
    private static final String MXENG = "MatrixOneEngineering";
    private static final String MXINTENG = "MatrixOneIntegrationEngineering";

    static {
        for (int i = 0; i < BASELENGTH; i++) {
            base64Alphabet[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            base64Alphabet[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            base64Alphabet[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            base64Alphabet[i] = (byte) (i - '0' + 52);
        }

        base64Alphabet['+'] = 62;
        base64Alphabet['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            lookUpBase64Alphabet[i] = (byte) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            lookUpBase64Alphabet[i] = (byte) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            lookUpBase64Alphabet[i] = (byte) ('0' + j);
        }
        lookUpBase64Alphabet[62] = (byte) '+';
        lookUpBase64Alphabet[63] = (byte) '/';

        _MX_INSTALLED_USERS = new StringList(5);
        _MX_INSTALLERS = new StringList(2);
        _MX_INSTALLED_USERS.add(CREATOR);
        _MX_INSTALLED_USERS.add(GUEST);
        _MX_INSTALLED_USERS.add(USER_AGENT);
        _MX_INSTALLED_USERS.add(CORPORATE);
        _MX_INSTALLED_USERS.add(TEST_EVERYTHING);
        _MX_INSTALLERS.add(MXENG);
        _MX_INSTALLERS.add(MXINTENG);
    }

    public static byte[] encodeBase64(byte[] binaryData, boolean isChunked)
    {
        // Output size is four characters per started 24-bit group. For example, 5 bytes is 40
        // bits, which gives one full triplet and 16 leftover bits, so 8 output bytes before any
        // separators.
        int lengthDataBits = binaryData.length * EIGHTBIT;
        int fewerThan24bits = lengthDataBits % TWENTYFOURBITGROUP;
        int numberTriplets = lengthDataBits / TWENTYFOURBITGROUP;
        byte encodedData[] = null;
        int encodedDataLength = 0;
        int nbrChunks = 0;

        if (fewerThan24bits != 0) {
            // data not divisible by 24 bit
            encodedDataLength = (numberTriplets + 1) * 4;
        } else {
            // 16 or 8 bit
            encodedDataLength = numberTriplets * 4;
        }

        // If the output is to be "chunked" into 76 character sections,
        // for compliance with RFC 2045 MIME, then it is important to
        // allow for extra length to account for the separator(s)
        if (isChunked) {

            // One separator is reserved per started 76-character chunk. For example, 8 encoded
            // bytes need ceil(8/76) = 1 chunk, so 2 extra bytes and 10 in total.
            nbrChunks = (CHUNK_SEPARATOR.length == 0 ? 0
                    : (int) Math.ceil((float) encodedDataLength / CHUNK_SIZE));
            encodedDataLength += nbrChunks * CHUNK_SEPARATOR.length;
        }

        encodedData = new byte[encodedDataLength];

        byte k, l, b1, b2, b3;

        int encodedIndex = 0;
        int dataIndex = 0;
        int i = 0;
        int nextSeparatorIndex = CHUNK_SIZE;
        int chunksSoFar = 0;

        for (i = 0; i < numberTriplets; i++) {
            dataIndex = i * 3;
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            b3 = binaryData[dataIndex + 2];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Shifting a negative byte right fills the top bits with ones, so the XOR with 0xc0
            // clears the two sign-extended bits and keeps the index within 0..63. For example, a
            // byte of 0xFF gives -1 >> 2 = -1, and -1 ^ 0xc0 cast to a byte is 0x3F, which is 63.
            byte val1 = ((b1 & SIGN) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            // Same sign correction for the high nibble of b2: XOR with 0xf0 clears the four
            // sign-extended bits, so the value stays within 0..15.
            byte val2 = ((b2 & SIGN) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            // Same sign correction for the top two bits of b3: XOR with 0xfc leaves only 0..3.
            byte val3 = ((b3 & SIGN) == 0) ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

            encodedData[encodedIndex] = lookUpBase64Alphabet[val1];
            encodedData[encodedIndex + 1] = lookUpBase64Alphabet[val2 | (k << 4)];
            encodedData[encodedIndex + 2] = lookUpBase64Alphabet[(l << 2) | val3];
            encodedData[encodedIndex + 3] = lookUpBase64Alphabet[b3 & 0x3f];

            encodedIndex += 4;

            // If we are chunking, let's put a chunk separator down.
            if (isChunked) {
                // this assumes that CHUNK_SIZE % 4 == 0
                if (encodedIndex == nextSeparatorIndex) {
                    System.arraycopy(
                            CHUNK_SEPARATOR, 0, encodedData, encodedIndex, CHUNK_SEPARATOR.length
                    );
                    chunksSoFar++;
                    // The next boundary skips the separators already written. After the first
                    // chunk it is 76*2 + 2 = 154.
                    nextSeparatorIndex = (CHUNK_SIZE * (chunksSoFar + 1)) +
                            (chunksSoFar * CHUNK_SEPARATOR.length);
                    encodedIndex += CHUNK_SEPARATOR.length;
                }
            }
        }

        // form integral number of 6-bit groups
        dataIndex = i * 3;

        // One leftover byte gives two characters and two '=' pads. Two leftover bytes give three
        // characters and one pad.
        if (fewerThan24bits == EIGHTBIT) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = ((b1 & SIGN) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);

            encodedData[encodedIndex] = lookUpBase64Alphabet[val1];
            encodedData[encodedIndex + 1] = lookUpBase64Alphabet[k << 4];
            encodedData[encodedIndex + 2] = PAD;
            encodedData[encodedIndex + 3] = PAD;
        } else if (fewerThan24bits == SIXTEENBIT) {

            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = ((b1 & SIGN) == 0) ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);

            byte val2 = ((b2 & SIGN) == 0) ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);

            encodedData[encodedIndex] = lookUpBase64Alphabet[val1];
            encodedData[encodedIndex + 1] = lookUpBase64Alphabet[val2 | (k << 4)];
            encodedData[encodedIndex + 2] = lookUpBase64Alphabet[l << 2];
            encodedData[encodedIndex + 3] = PAD;
        }

        if (isChunked) {
            // we also add a separator to the end of the final chunk.
            if (chunksSoFar < nbrChunks) {
                System.arraycopy(
                        CHUNK_SEPARATOR, 0, encodedData, encodedDataLength - CHUNK_SEPARATOR.length,
                        CHUNK_SEPARATOR.length
                );
            }
        }
        return encodedData;
    }

    /**
     * Collects the label/value data required by the AnalyzeDB functionality.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param langStr language code like en,ja,en-US etc.
     * @return Hashtable with keys in hash table as <labelname,list of values>
     * @throws Exception if operation is not successful
     */
    public static Hashtable getAnalyzeDBData(Context context, String langStr)
            throws FrameworkException
    {
        Hashtable data = new Hashtable();

        try {
            StringList keyList = new StringList(4);
            Locale locale = new Locale(langStr);

            keyList.add(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.SystemInformation", locale));
            keyList.add(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.CoreUserInformation", locale));
            keyList.add(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.AEFRegisteredUsers", locale));
            keyList.add(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.IntegrationsInformation", locale));
            data.put("Keys", keyList); // contains list of keys displayed to
            // user.

            String NOT_DETECTED = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.NotDetected", locale);
            String DETECTED = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.Detected", locale);
            String SUSPECTED = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.Suspected", locale);
            String NO_REMOTE = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.NoRemote", locale);
            String NO_FOREIGN = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.NoForeign", locale);
            String NO_SITE = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.NoSite", locale);
            String CONNECT = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.Connect", locale);
            String SERVER = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.Server", locale);
            String NO_JPO = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.NoJPO", locale);
            String JPO = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.JPO", locale);
            String NO_ROLES = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.NoRoles", locale);
            String NO_INTEGRATIONS = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.AnalyzeDB.NoIntegrations", locale);

            String sResults = "";
            MQLCommand mqlCmd = new MQLCommand();

            // Get list of vaults
            StringList vaultNames = FrameworkUtil.getVaultNames(context, true, false);
            String lcdName = "";
            String adaplet = "";
            String siteName = "";

            for (Iterator itr = vaultNames.iterator(); itr.hasNext();) {
                String vaultName = (String) itr.next();

                sResults = MqlUtil.mqlCommand(context, "print vault $1 select $2 dump", new String[] {
                    vaultName, "server" }).trim();
                if (!"".equals(sResults)) {
                    if (!"".equals(lcdName))
                        lcdName += ",";
                    lcdName += vaultName;

                } else {
                    sResults = MqlUtil.mqlCommand(context, "print vault $1 select $2 dump",
                            new String[] { vaultName, "interface" }).trim();

                    if (!"".equals(sResults)) {
                        if (!"".equals(adaplet))
                            adaplet += ",";
                        adaplet += vaultName;
                    }
                }
            }
            if ("".equals(lcdName)) {
                data.put("LCD", NO_REMOTE);
                data.put("LCDFound", NOT_DETECTED);
            } else {
                data.put("LCD", lcdName);
                data.put("LCDFound", DETECTED);
            }
            if ("".equals(adaplet)) {
                data.put("Adaplet", NO_FOREIGN);
                data.put("AdapletFound", NOT_DETECTED);
            } else {
                data.put("Adaplet", adaplet);
                data.put("AdapletFound", DETECTED);
            }

            for (Iterator itr = Store.getStores(context, true).iterator(); itr.hasNext();) {
                Store store = (Store) itr.next();
                String storeName = store.getName();

                sResults = MqlUtil.mqlCommand(context, "print store $1", new String[] { storeName })
                        .trim();
                if (sResults.indexOf("fcs url") >= 0) {
                    if (!"".equals(siteName))
                        siteName += ",";
                    siteName += storeName;
                }
            }

            mqlCmd.executeCommand(context, "list location");
            sResults = mqlCmd.getResult().trim();

            for (StringTokenizer st = new StringTokenizer(sResults, "\n"); st.hasMoreTokens();) {
                String token = st.nextToken();

                sResults = MqlUtil.mqlCommand(context, "print location $1", new String[] { token })
                        .trim();
                if (sResults.indexOf("fcs url") >= 0) {
                    if (!"".equals(siteName))
                        siteName += ",";
                    siteName += token;
                }
            }
            if ("".equals(siteName)) {
                data.put("FCS", NO_SITE);
                data.put("FCSFound", NOT_DETECTED);
            } else {
                data.put("FCS", siteName);
                data.put("FCSFound", DETECTED);
            }
            // Get number of servers configured from and to
            sResults = "list server";
            int nCount = 0;

            mqlCmd.executeCommand(context, sResults);
            sResults = mqlCmd.getResult().trim();
            for (StringTokenizer st = new StringTokenizer(sResults, "\n"); st.hasMoreTokens();) {
                String sToken = st.nextToken();
                String s1 = MqlUtil.mqlCommand(context, "print server $1 select $2 dump",
                        new String[] { sToken, "connect" }).trim();

                if (!"".equals(s1)) {
                    nCount++;
                }
            }
            StringBuffer strBuf = new StringBuffer(64);

            strBuf.append(nCount);
            strBuf.append(" ");
            strBuf.append(CONNECT);
            strBuf.append(" ");
            strBuf.append(nCount);
            strBuf.append(" ");
            strBuf.append(SERVER);
            if (nCount == 0) {
                data.put("Replication", strBuf.toString());
                data.put("ReplicationFound", NOT_DETECTED);
            } else {
                data.put("Replication", strBuf.toString());
                data.put("ReplicationFound", DETECTED);
            }
            // Get all user defined JPOs, if there are any displayed,
            // Else display 'No JPO'

            nCount = 0;
            String psFilter = "list program * select isjavaprogram property[installer].value dump |";

            mqlCmd.executeCommand(context, psFilter);
            sResults = mqlCmd.getResult().trim();
            String progName = "";

            for (StringTokenizer st = new StringTokenizer(sResults, "\n"); st.hasMoreTokens();) {
                progName = st.nextToken();

                StringTokenizer st1 = new StringTokenizer(progName, "|");
                String strProgName = st1.nextToken();

                if ("FALSE".equals(strProgName))
                    continue;
                strProgName = "";
                if (st1.hasMoreTokens())
                    strProgName = st1.nextToken().trim();
                // A Java program counts as user-defined unless its installer property names one of
                // the two installer accounts. Non-Java programs are skipped.
                if (!_MX_INSTALLERS.contains(strProgName))
                    nCount++;
            }

            if (nCount > 0) {
                data.put("ADK", nCount + " " + JPO);
                data.put("ADKFound", SUSPECTED);
            } else {
                data.put("ADK", NO_JPO);
                data.put("ADKFound", NOT_DETECTED);
            }
            // Get all users:
            sResults = "list person";
            mqlCmd.executeCommand(context, sResults);
            sResults = mqlCmd.getResult().trim();

            StringTokenizer st = new StringTokenizer(sResults, "\n");
            // The active count starts at the total number of persons. Installed system users are
            // then subtracted, and each inactive person moves to the inactive count.
            int nActiveCount = st.countTokens();
            int nInactiveCount = 0;
            MapList userList = new MapList(st.countTokens()); // record user

            // 1- name
            // 2- active user

            while (st.hasMoreTokens()) {
                String userName = st.nextToken();

                // Installed users are left out of userList, so they are never counted in the
                // per-application totals below.
                if (_MX_INSTALLED_USERS.contains(userName)) {
                    nActiveCount--;
                    continue; // Count doesn't matter in this case
                }
                String str = MqlUtil.mqlCommand(context, "print person $1 select $2 dump",
                        new String[] { userName, "inactive" }).trim();
                HashMap hm = new HashMap(2);

                hm.put("name", userName); // user name
                if ("TRUE".equalsIgnoreCase(str)) {
                    nActiveCount--;
                    nInactiveCount++;
                    hm.put("active", "false");
                } else
                    hm.put("active", "true");
                userList.add(hm);
            }
            data.put("CoreActiveUsers", String.valueOf(nActiveCount));
            data.put("CoreInactiveUsers", String.valueOf(nInactiveCount));
            // Get all app version applicable to the system from
            // eServiceSystemInformation.tcl program
            StringList applicableSuites = new StringList();
            String strOutput = "";

            mqlCmd.executeCommand(context, "print program $1 select property dump $2",
                    new String[] { "eServiceSystemInformation.tcl", "|" });

            sResults = mqlCmd.getResult().trim();
            st = new StringTokenizer(sResults, "|");
            while (st.hasMoreTokens()) {
                strOutput = st.nextToken();
                if (!strOutput.startsWith("appVersion"))
                    continue;
                // get application names > applicable ones
                strOutput = strOutput.substring(10, strOutput.indexOf(" "));

                if (strOutput.equals("CommonComponents"))
                    continue; // not going to display this

                if (strOutput.equals("Framework")) // AEF
                    strOutput = "Application Exchange Framework";

                applicableSuites.add(strOutput);
            }
            // Process each item where one application name
            MapList userApps = new MapList();

            for (Iterator itr = applicableSuites.iterator(); itr.hasNext();) {
                // build an app map
                // contains total user count

                HashMap appMap = new HashMap(applicableSuites.size());
                String appName = (String) itr.next();

                appMap.put("name", appName);
                // If the app is AEF then display count of Tot
                // available core Active and Inactive users;
                // Input: All Core Users
                // Output: Count of active and inactive core
                // users

                if (appName.equals("Application Exchange Framework")) {
                    appMap.put("active", String.valueOf(nActiveCount));
                    appMap.put("inactive", String.valueOf(nInactiveCount));
                    userApps.add(appMap);
                    continue; // process next one
                }

                String roleProp = "eServiceSuite" + appName + ".Roles";
                String allRoles = "";
                boolean roleDefs = false;

                try {
                    allRoles = EnoviaResourceBundle.getProperty(context, roleProp);
                } catch (Exception e) { // catch any thrown exception
                    allRoles = "";
                }

                StringList listRoles = new StringList();

                if (allRoles != null && !"".equals(allRoles)) {
                    roleDefs = true; // at least one role defined
                    st = new StringTokenizer(allRoles, ",");

                    while (st.hasMoreTokens()) {
                        strOutput = st.nextToken();
                        listRoles.add(PropertyUtil.getSchemaProperty(context, strOutput));
                    }
                }
                int nActive = 0;
                int nInactive = 0;

                // Get assignments:
                for (Iterator userListItr = userList.iterator(); userListItr.hasNext();) {
                    HashMap map = (HashMap) userListItr.next();
                    String userName = (String) map.get("name");
                    String assignedRoles = MqlUtil.mqlCommand(context,
                            "print person $1 select $2 dump $3", new String[] { userName, "assignment",
                                    "|" }).trim();

                    st = new StringTokenizer(assignedRoles, "|");
                    while (st.hasMoreTokens()) // look at all assigned roles
                    {
                        // A user is counted at most once per application: the first matching role
                        // ends the scan.
                        if (listRoles.contains(st.nextToken())) {
                            // Increment active count for
                            // this app here
                            if ("true".equals((String) map.get("active")))
                                nActive++;
                            else
                                nInactive++;

                            break; // done - go to next
                            // user
                        }
                    }
                }
                // Add numbers into appMap for future display
                if (roleDefs == false) {
                    appMap.put("active", NO_ROLES);
                    appMap.put("inactive", "");
                } else {
                    appMap.put("active", String.valueOf(nActive));
                    appMap.put("inactive", String.valueOf(nInactive));
                }
                // Add appMap into a list for later use
                userApps.add(appMap);

            }
            data.put("AppData", userApps); // publish app data

            // Get roles for Integration framework assignments
            // and Compute count of users assigned roles
            HashMap iefMap = new HashMap(1);
            String roleProp = "eServiceSuiteIntegrationFramework.Roles";
            String allRoles = "";

            try {
                allRoles = EnoviaResourceBundle.getProperty(context, roleProp);
            } catch (Exception e) {
                allRoles = "";
            }

            StringList listRoles = new StringList();

            if (allRoles != null && !"".equals(allRoles)) {
                st = new StringTokenizer(allRoles, ",");
                while (st.hasMoreTokens()) {
                    strOutput = st.nextToken();

                    listRoles.add(PropertyUtil.getSchemaProperty(context, strOutput));
                }
            }
            int nActive = 0;
            int nInactive = 0;

            // Get assignments:
            for (Iterator itr = userList.iterator(); itr.hasNext();) {
                HashMap map = (HashMap) itr.next();
                String userName = (String) map.get("name");
                String assignedRoles = MqlUtil.mqlCommand(context,
                        "print person $1 select $2 dump $3", new String[] { userName, "assignment",
                                "|" }).trim();

                st = new StringTokenizer(assignedRoles, "|");

                while (st.hasMoreTokens()) {
                    // look at all assigned roles
                    if (listRoles.contains(st.nextToken())) {
                        // Increment active count for
                        // this app here
                        if ("true".equals((String) map.get("active")))
                            nActive++;
                        else
                            nInactive++;
                        break; // done - go to next
                        // user
                    }
                }
            }
            // Add numbers into appMap for future display
            iefMap.put("total", String.valueOf(nActive + nInactive));
            iefMap.put("active", String.valueOf(nActive));
            iefMap.put("inactive", String.valueOf(nInactive));
            // Add appMap into a list for later use
            data.put("IEF Users", iefMap);

            // Get all Installed Integrations for displaying labels
            StringList intList = new StringList();
            boolean bIntExists = false;
            String MCAD_OBJ_GCONFIG = PropertyUtil.getSchemaProperty(context,
                    "type_MCADInteg-GlobalConfig");

            sResults = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 where $4 select $5 dump $6",
                    new String[] { MCAD_OBJ_GCONFIG, "*", "*", "revision == last", "id", "|" });
            // When the query returns nothing, st still holds the tokenizer used earlier, which is
            // drained by then, so the loop does not run.
            if (!UIUtil.isNullOrEmpty(sResults))
                st = new StringTokenizer(sResults, "\n");
            while (st.hasMoreTokens()) {
                strOutput = st.nextToken();
                StringTokenizer st1 = new StringTokenizer(strOutput, "|");

                // Each line is "id|name": the id is skipped and the name is recorded.
                st1.nextToken(); // ignore objid
                intList.add(st1.nextToken());
                bIntExists = true;
            }
            if (bIntExists == false)
                intList.add(NO_INTEGRATIONS);
            data.put("Installed Integrations", intList);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return data;
    }

    /**
     * Get the attribute type based on the type code.
     *
     * @param matrix_context the eMatrix <code>Context</code> object
     * @param dataCode the attribute data type code
     * @return the attribute type
     */
    public static String getAttributeDataType(Context matrix_context, short dataCode)
    {
        String strType = "";

        switch (dataCode) {
            case 0:
                strType = "undefined";
                break;
            case 1:
                strType = "string";
                break;
            case 2:
                strType = "integer";
                break;
            case 3:
                strType = "real";
                break;
            case 4:
                strType = "timestamp";
                break;
            case 5:
                strType = "boolean";
                break;
        }
        return strType;
    }

    /*
     * Url char encoding not based on browser, System dependent.
     */
    private static String encodeChar(char toEncChar, String encoding)
    {
        StringBuffer buf = new StringBuffer(200);
        String s = new Character(toEncChar).toString();
        byte[] byteArray = null;

        try {
            byteArray = s.getBytes(encoding);

        } catch (UnsupportedEncodingException ex) {
            // An unsupported encoding yields no bytes, and the method then returns null for that
            // character.
            byteArray = new byte[0];
        }

        for (int k = 0; k < byteArray.length; k++) {
            // The byte is sign-extended into a char, but the nibble masks keep only its 8 bits. A
            // two-byte UTF-8 character therefore becomes two %xx groups in lowercase hex.
            char toEncode = (char) byteArray[k];
            int upperNibble = (toEncode >> 4) & 0x0F;
            int lowerNibble = (toEncode & 0x0F);

            buf.append('%');
            buf.append(Integer.toHexString(upperNibble));
            buf.append(Integer.toHexString(lowerNibble));
        }
        return buf.length() == 0 ? null : buf.toString();
    }

    /**
     * Percent-encodes every character that is not a letter or a digit.
     * @param data String
     * @param encoding String
     * @return String of converted text data.
     */
    public static String encodeNonAlphaNumeric(String data, String encoding)
    {
        StringBuffer buf = new StringBuffer(200);

        if (data != null) {
            for (int i = 0, len = data.length(); i < len; i++) {
                if ((data.charAt(i) >= 'a' && data.charAt(i) <= 'z')
                        || (data.charAt(i) >= 'A' && data.charAt(i) <= 'Z')
                        || (data.charAt(i) >= '0' && data.charAt(i) <= '9')) {
                    buf.append(data.charAt(i));
                } else {
                    buf.append(encodeChar(data.charAt(i), encoding));
                }
            }
        }
        return buf.length() == 0 ? null : buf.toString();
    }

    /**
     * Read schema and application version and returns the hash table.
     * The details of the Hash table are as follows
     * Key - AppName(Ex: CommonComponents), Value - versionvalue(Ex:10.5)
     * Fixed issues hashtable of Key - Framework / patchname Value - Installed /
     * failed
     * Conversion hashtable With the order of applications installed
     * Key - Application Protocol , Values - Version numbers like wise(1,2,3,4)
     * @param context the eMatrix <code>Context</code> object
     * @throws if the operation fails
     **/
    public static Hashtable getAdvancedHelpInfo(Context context) throws Exception
    {
        // Execute MQL command to get advance help info
        String result = "";
        String mqlCommand = "print program $1 select property dump $2";
        MQLCommand mqlCmd = new MQLCommand();

        TreeMap conversionFlagsInfo = new TreeMap<>(new AppVersionUtil(
                context, "Framework"));
        HashMap schemaInfo = new HashMap();
        // hashtable of Key - Framework / patchname
        // Value - Installed / failed
        HashMap fixIssuesInfo = new HashMap();
        final String S_FRAMEWORK = "Framework";
        final String S_SCHEMA = "appSchema";
        final String S_VERSION = "appVersion";
        final String S_HOTFIX = "appHF";
        final String S_CONVERSION = "Conversion";
        String applicationName = "";
        String applicationVersion = "";

        String applicationProtocol = "";
        String fixEntry = "";
        String fixEntryAppend = "";
        // Hashtable of Key - Framework / patchname
        // Value - Installed / failed
        Hashtable frameworkInfo = new Hashtable();

        try {
            // open mql command
            mqlCmd.open(context);
            mqlCmd.executeCommand(context, mqlCommand, new String[] { "eServiceSystemInformation.tcl",
                "|" });
            result = mqlCmd.getResult();
            // close mql command
            mqlCmd.close(context);
        } catch (Exception ex) {
            // no data return
        }
        StringTokenizer token = new StringTokenizer(result, "|");

        while ((token.hasMoreElements())) {
            String str = token.nextToken();
            String[] parts = str.split("\\s");
            String fixIssuesInfoKey = "";

            // The value is the last whitespace-separated word. The key is every word before the
            // first "value" word, joined with single spaces.
            str = parts[parts.length - 1];
            int index = 0;

            for (index = 0; index < parts.length; index++) {
                if (parts[index].equalsIgnoreCase("value")) {
                    break;
                } else {
                    if (index == 0) {
                        fixIssuesInfoKey = parts[index];
                    } else {
                        fixIssuesInfoKey = fixIssuesInfoKey + " "
                                + parts[index];
                    }
                }
            }
            // get schema
            if (fixIssuesInfoKey.startsWith(S_SCHEMA)) {
                // Get all applications present
                schemaInfo.put(fixIssuesInfoKey.substring(S_SCHEMA.length()),
                        str);
            }
            // Get AEF Version
            if (fixIssuesInfoKey.startsWith(S_VERSION)
                    && fixIssuesInfoKey.substring(S_VERSION.length()).equalsIgnoreCase(S_FRAMEWORK)) {
                applicationVersion = str;
            }
            // Get all patches applied
            if (fixIssuesInfoKey.startsWith(S_HOTFIX)) {
                // Hotfix keys look like appHF<app>_<patch>. Installed patches are listed by patch
                // name, superseded ones are marked, and other states add an empty entry.
                String hotFixKey = fixIssuesInfoKey.substring(S_HOTFIX.length());
                index = hotFixKey.indexOf('_');
                fixEntryAppend = "";
                if (str != null && str.equalsIgnoreCase("installed")) {
                    fixEntryAppend = hotFixKey.substring(index + 1);
                } else if (str != null && str.equalsIgnoreCase("Superceded")) {
                    fixEntryAppend = hotFixKey.substring(index + 1) + " "
                            + "(Superceded)";
                }
                String appKey = hotFixKey.substring(0, index);

                if (!fixIssuesInfo.containsKey(appKey)) {
                    fixIssuesInfo.put(appKey, fixEntryAppend);
                } else {
                    fixEntry = (String) fixIssuesInfo.get(appKey);
                    fixEntry = fixEntry + "," + fixEntryAppend;
                    fixIssuesInfo.remove(appKey);
                    fixIssuesInfo.put(appKey, fixEntry);
                }
            }

            // ConversionsRun
            if (str != null && str.equalsIgnoreCase("Executed")) {
                int index1 = 0;

                applicationName = fixIssuesInfoKey;
                applicationProtocol = "";

                if (applicationName.startsWith(S_CONVERSION)) {
                    // name has the form Conversion<protocol><application>, the protocol
                    // ending with the last digit
                    applicationName = applicationName
                            .substring(S_CONVERSION.length());
                    // Conversion keys are Conversion<protocol><app>, where the protocol ends at
                    // the last digit. For example, "ConversionX12App" gives protocol "X12" and
                    // application "App".
                    for (index1 = applicationName.length() - 1; index1 >= 0; index1--) {
                        if (applicationName.charAt(index1) >= '0'
                                && applicationName.charAt(index1) <= '9') {
                            break;
                        }
                    }

                    applicationProtocol = applicationName.substring(0,
                            index1 + 1);
                    applicationName = applicationName
                            .substring(applicationProtocol.length());

                } else // Regular Patch
                {
                    // Other executed entries split at the first digit. For example, "Patch7X"
                    // gives protocol "Patch" and application "7X".
                    for (index1 = 0; index1 < applicationName.length(); index1++) {
                        if (applicationName.charAt(index1) >= '0'
                                && applicationName.charAt(index1) <= '9') {
                            break;
                        }
                    }
                    applicationProtocol = applicationName
                            .substring(0, index1);
                    applicationName = applicationName
                            .substring(applicationProtocol.length());
                }

                // Repeated protocols for one application are joined with commas. The TreeMap keeps
                // applications in AppVersionUtil order.
                if (!conversionFlagsInfo.containsKey(applicationName)) {
                    conversionFlagsInfo.put(applicationName, applicationProtocol);
                } else {
                    fixEntry = (String) conversionFlagsInfo.get(applicationName);
                    fixEntry = fixEntry + "," + applicationProtocol;
                    conversionFlagsInfo.put(applicationName, fixEntry);
                }
            }
        }

        frameworkInfo.put("Schema", schemaInfo);
        frameworkInfo.put("HotFixesInstalled", fixIssuesInfo);
        frameworkInfo.put("ConversionsRun", conversionFlagsInfo);

        return frameworkInfo;
    }

    /**
     * get info for object id.
     * @param context the eMatrix <code>Context</code> object
     * @param strId the object or connection id
     * @param displayContent the selectables to print
     * @param isConnection true to print a connection, false to print a business object
     * @throws Exception if the operation fails
     **/
    public static Hashtable getSelectData(matrix.db.Context context, String strId, StringList displayContent,
            boolean isConnection)
            throws Exception
    {
        Hashtable hashData = new Hashtable();

        // A multi-character delimiter is used so that values containing '|' are not split.
        String delimitToken = "|MXDELIM|";
        // The set removes duplicate selectables, and results are keyed by the selectable string.
        Set set = new HashSet();

        set.addAll(displayContent);

        String strQueryTemp = "bus";

        if (isConnection) {
            strQueryTemp = "connection";
        }
        String idString = strId;
        String result = "";

        StringList sList = new StringList();

        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            String strDisplayContent = (String) iterator.next();

            sList = new StringList();

            String selectable = strDisplayContent;

            result = MqlUtil.mqlCommand(context, "print $1 $2 select $3 dump $4",
                    new String[] { strQueryTemp, idString, selectable, delimitToken });

            StringList sTempList = splitString(result, delimitToken);

            if (sTempList != null) {
                for (int i = 0; i < sTempList.size(); i++) {
                    sList.add(((String) sTempList.get(i)).toString());
                }
            }
            hashData.put(strDisplayContent, sList);
        }

        return hashData;
    }

    /**
     * Returns the name and revision display string of the object.
     * @param context the eMatrix <code>Context</code> object
     * @param strId the object id
     * @throws FrameworkException if the operation fails
     * @return java.lang.String the display string
     **/
    public static String getObjectNameWithRevision(Context context, String strId) throws FrameworkException
    {
        String results = null;
        String strLanguage = context.getSession().getLanguage();

        try {
            String sSelect = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,
                    "emxFramework.Form.Value.NRDisplay", new Locale(strLanguage));

            // the display string is built from the macros in the property value
            results = UINavigatorUtil.getParsedHeaderWithMacros(context, strLanguage, sSelect, strId);

        } catch (Exception e) {
            e.printStackTrace(System.out);
            throw new FrameworkException(e); // throwing exception
        }
        return results;
    }

    /**
     * Returns the name of the object.
     * @param context the eMatrix <code>Context</code> object
     * @param strId the object id
     * @throws FrameworkException if the operation fails
     * @return java.lang.String the object name
     **/
    public static String getObjectName(Context context, String strId) throws FrameworkException
    {
        String results = null;

        try {
            DomainObject busOBj = new DomainObject();

            busOBj.setId(strId);

            results = busOBj.getInfo(context, "name");
        } catch (Exception e) {
            e.printStackTrace(System.out);
            throw new FrameworkException(e); // throwing exception
        }
        return results;
    }

    /**
     * @param strRemoveLastSpaceToken the list to trim
     * @throws FrameworkException if the operation fails
     * @return StringList with every entry trimmed
     **/
    public static StringList trimAll(StringList strRemoveLastSpaceToken) throws FrameworkException
    {
        StringList strMLL = new StringList(strRemoveLastSpaceToken.size());

        for (int s = 0; s < strRemoveLastSpaceToken
                .size(); s++) {
            strMLL.add(((String) strRemoveLastSpaceToken.get(s)).trim());
        }
        return strMLL;
    }

    /**
     * Make the map list from an expansion iterator.
     *
     * @param matrixExpansionItr the expansion iterator.
     * @param level the level of expansion.
     * @param typePattern pattern of types.
     * @param relPattern pattern of relationship.
     * @param roles map of roles.
     * @param prefix prefix used for the expansion based relations
     * @throws FrameworkException if the operation fails
     * @return MapList a mapList of values that has metadata information along
     *         with the select value included
     */
    public static MapList toMapList(ExpansionIterator matrixExpansionItr, short level,
            matrix.util.Pattern typePattern, matrix.util.Pattern relPattern, Map roles, String prefix)
            throws FrameworkException
    {
        if (level == 0) {
            // Level only sizes the initial list capacity here, and 0 is turned into a large
            // capacity.
            level = 10000; // A large level as a work around since AEF does not
            // support a short of -1
        }
        MapList mapList = new MapList(level); // Set a value to the level being
        // passed to this function

        try {
            Set rolesKeys = (roles == null) ? null : roles.keySet();
            Pattern rolesPattern = (roles == null) ? null : new Pattern("");

            if (prefix == null || "null".equals(prefix))
                prefix = "";

            while (matrixExpansionItr.hasNext()) {
                // check relationship is in relPattern set. if relPattern is not set then
                // include all relationships.
                RelationshipWithSelect singleRelWithSelect = (RelationshipWithSelect) matrixExpansionItr
                        .next();

                if (relPattern == null || relPattern.match(singleRelWithSelect.getTypeName())) {

                    Map objectMap = singleRelWithSelect.getTargetData();

                    singleRelWithSelect.getSelectKeys();
                    singleRelWithSelect.getSelectValues();

                    // check if object type is in the typePattern set
                    // if no pattern is set then include in the map list
                    if (typePattern == null || typePattern
                            .match((String) objectMap.get("type"))) {
                        // get relationship data too
                        Map relMap = singleRelWithSelect.getRelationshipData();

                        Enumeration relKeys = ((Hashtable) relMap).keys();

                        while (relKeys.hasMoreElements()) {
                            String key = (String) relKeys.nextElement();

                            objectMap.put(prefix + key, relMap.get(key));
                        }
                        // record whether the target is on the 'from' or the 'to' end of the relationship
                        String toId = (String) relMap.get("to.id[direction]");
                        if (toId != null) {
                            String direction;
                            if (toId.equals(objectMap.get("id"))) {
                                direction = "from";
                            } else {
                                direction = "to";
                            }
                            objectMap.put("to.id[direction]", direction);
                        }
                        objectMap.put("level", Integer.toString(singleRelWithSelect
                                .getLevel()));
                        objectMap.put("relationship", singleRelWithSelect.getTypeName());

                        boolean addIt = true;

                        if (rolesKeys != null) {
                            for (Iterator itrRoles = rolesKeys.iterator(); itrRoles
                                    .hasNext();) {
                                String key = (String) itrRoles.next();
                                String value = (String) roles.get(key);

                                rolesPattern.setPattern(value.toUpperCase());
                                if (!rolesPattern.match(((String) objectMap.get(key)).toUpperCase())) {
                                    addIt = false;
                                    break;
                                }
                            }
                        }
                        if (addIt) {
                            mapList.add(objectMap);
                        }
                    }
                }
            }
        } catch (MatrixException mexc) {
            mexc.printStackTrace();
            throw new FrameworkException(mexc.getMessage());
        } finally {
            // The iterator is closed here in every case, so callers must not reuse it.
            matrixExpansionItr.close();
        }
        return mapList;
    }

    /**
     * Make the map list from an query iterator.
     *
     * @param matrixQueryItr the query iterator.
     * @throws FrameworkException if the operation fails
     * @return MapList
     */
    @Deprecated
    public static MapList toMapList(QueryIterator matrixQueryItr) throws FrameworkException
    {
        return toMapList(matrixQueryItr, MULTI_VALUE_LIST);
    }

    /**
     * Make the map list from an query iterator.
     *
     * @param matrixQueryItr the query iterator.
     * @param multiValueList a list of multi-values fields
     * @throws FrameworkException if the operation fails
     * @return MapList
     */
    public static MapList toMapList(QueryIterator matrixQueryItr, Collection multiValueList)
            throws FrameworkException
    {
        MapList mapList = new MapList(1000);

        try {
            BusinessObjectWithSelect busObjWithSelect = null;

            while (matrixQueryItr.hasNext()) {
                busObjWithSelect = (BusinessObjectWithSelect) matrixQueryItr.next();
                HashMap infoMap = new HashMap(busObjWithSelect.getHashtable().size());

                for (Iterator it = busObjWithSelect.getHashtable().keySet().iterator(); it
                        .hasNext();) {
                    String key = (String) it.next();

                    if (multiValueList.contains(key)) {
                        infoMap.put(key, busObjWithSelect.getSelectDataList(key));

                    } else {
                        infoMap.put(key, busObjWithSelect.getSelectData(key));
                    }
                }
                mapList.add(infoMap);
            }
            return mapList;

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.getMessage());

        } finally {
            // The query iterator is always closed here, even on success.
            matrixQueryItr.close();
        }
    }

    /**
     * Returns the unique identifier of this server, read from the system property named by
     * emxFramework.BackgroundProcess.ServerUniqueIdentifier.
     * @param context
     * @return String unique identifier
     * @throws Exception the default exception
     */

    public static String getServerUniqueIdentifier(Context context) throws Exception
    {
        final String S_MX_SERVER_IDENTIFIER_PROPERTY = "emxFramework.BackgroundProcess.ServerUniqueIdentifier";

        String sProp = EnoviaResourceBundle.getProperty(context, S_MX_SERVER_IDENTIFIER_PROPERTY);

        if (UIUtil.isNullOrEmpty(sProp)) {
            sProp = "ServerUniqueIdentifier";
        }
        String serverId = "";

        try {
            // Returns null when the system property is unset. The property name defaults to
            // "ServerUniqueIdentifier".
            serverId = System.getProperty(sProp);
        } catch (Exception excp) {
            excp.printStackTrace();
        }
        return serverId;
    }

    /**
     * checkLicenseReserved method check License Feature Is Reserved or not.
     * @param context the eMatrix <code>Context</code> object
     * @param applicationName applicationName is defined in Licence
     * @exception Exception the default exception.
     */
    public static void checkLicenseReserved(Context context, String applicationName)
    throws MatrixException
    {
        try {
            String language = context.getLocale().getLanguage();

            if (applicationName == null || "".equals(applicationName)) {
                i18nNow i18nnow = new i18nNow();
                String strEmpty = i18nnow.GetString("emxComponentsStringResource ",
                        language, "emxComponents.Common.License.ApplicationNameEmpty");
                MatrixException ex = new MatrixException(strEmpty);

                throw new MatrixException(ex);
            }
            StringBuffer sBf = new StringBuffer();
            StringList applicationList = split(applicationName, " ");
            // Each space-separated product becomes one parameter, and the dump delimiter takes the
            // last slot. For example, "A B" builds "check product license $1 $2 dump $3".
            String[] mqlParam = new String[applicationList.size() + 1];

            sBf.append("check product license ");

            int q = 0;
            int r = 0;

            for (int s = 0; s < applicationList.size(); s++) {
                sBf.append("$").append(s + 1).append(" ");
                mqlParam[r++] = (String) applicationList.get(s);
                q++;
            }
            sBf.append("dump ").append("$").append(q + 1);
            mqlParam[r++] = "|";
            String result = MqlUtil.mqlCommand(context, sBf.toString(), false, mqlParam);

            // An empty result or "false" means no license. Every failure is rethrown as a
            // MatrixException.
            if (result == null || "".equals(result) || result.equalsIgnoreCase("false")) {
                i18nNow i18nnow = new i18nNow();

                String strLicenseException = i18nnow
                        .GetString("emxComponentsStringResource ", language,
                                "emxComponents.Common.License.ApplicationError");
                MatrixException ex = new MatrixException(strLicenseException + applicationName);

                throw new MatrixException(ex);
            }

        } catch (Exception ex) {
            throw new MatrixException(ex);
        }
    }

    /**
     * Returns the Application name on which the input Type belongs.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param strTypeName String
     * @throws FrameworkException if the operation fails
     * @return String
     *
     **/
    public static String getTypeApplicationName(Context context, String strTypeName) throws FrameworkException
    {
        String strAppName = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3",
                new String[] { strTypeName, "property[OWNING_APPLICATION].value", "|" });

        // A type without an owning application takes its parent's, checked recursively up to the
        // root, which gives "".
        if ("".equals(strAppName) || "null".equals(strAppName)) {
            // a type without an owning application takes the one of its parent type
            String strParentName = UICache.getParentTypeName(context, strTypeName);

            if (strParentName != null)
                strAppName = getTypeApplicationName(context, strParentName);
            else
                strAppName = "";
        }
        return strAppName;
    }

    /**
     * Get the string resource corresponding to the given string
     * input : String,String
     * return : String
     */
    public static String i18nStringNow(String data, String language) throws MatrixException
    {
        i18nNow i18nnow = new i18nNow();
        String result = data;

        try {
            String tmp = i18nnow.GetString("emxFrameworkStringResource ", language, data);

            // The key itself is returned when no translation is found.
            if (!"".equals(tmp) && (tmp != null))
                result = tmp;
        } catch (Exception ex) {
            // The exception is not handled as it is OK if the data is not internationalized
        }
        return result;
    }

    /**
     * Determines whether a number field is configured to display a digit separator (e.g.,
     * thousands separator).
     *
     * @param context A valid context with an authenticated user.
     * @return <code>true</code> if the number field is set to display digit separators,
     *         otherwise it returns <code>false</code>.
     */
    public static Boolean hasDigitSeparator(Context context) throws FrameworkException
    {
        return Boolean.valueOf(EnoviaResourceBundle.getProperty(context, "emxFramework.DigitSeparator"));
    }

    private static void setBeanMapping(Context context)
    {
        _beanMappingApplications = splitProperty(context, "emxFramework.ApplicationList");
        _beanMappingOverRide = splitProperty(context, "emxFramework.BeanMapping.PreliminarySearchFiles");
    }

    /**
     * Checks whether the Matrix installation is on-premise or not.
     * @param context The logged in user context
     * @return 'true' if on-premise deployment, 'false' otherwise
     * @throws FrameworkException
     */
    public static boolean isOnPremise(Context context) throws FrameworkException
    {
        String strPodDefName = PropertyUtil.getEnvironmentProperty(context,"PodDefinitionName");
        // Any non-empty PodDefinitionName means a non-premise deployment.
        if (null != strPodDefName && !strPodDefName.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Gets MyApps URL
     * @param context The logged in user context
     * @param request HttpServletRequest which has Information about the environment
     * @param response HttpServletResponse which is required by the Servlet for defining HTTP-specific functionality
     * @return MyApps URL
     * @throws FrameworkException
     */
    public static String getMyAppsURL(Context context, HttpServletRequest request, HttpServletResponse response) throws FrameworkException
    {
        String strMyAppsUrl = "";
        if(isOnPremise(context))
        {
            try {
            	strMyAppsUrl = PropertyUtil.getEnvironmentProperty(context, "MYAPPS_URL");
                // On premise, an unset MYAPPS_URL falls back to this server's client-side URL.
                if(null == strMyAppsUrl || "".equalsIgnoreCase(strMyAppsUrl)){
	    	         strMyAppsUrl = Framework.getFullClientSideURL(request, response, "");
                             }			
              }  catch ( IOException exp) {
              exp.printStackTrace();
            }
		  } else {
		    strMyAppsUrl = PropertyUtil.getEnvironmentProperty(context, "MYAPPS_URL");
		  }
		return strMyAppsUrl;
    }

    /**
     * Returns the object ids from the given table row ids, which may have relationship and
     * other ids attached, separated by '|'.
     * @param rowIds  Array of all row ids
     * @return the string array of object ids.
    */
    public static String[] getSplitTableRowIds(String[] rowIds) throws FrameworkException
    {
        if ( rowIds == null || rowIds.length == 0) {
            return new String[0];
        }
        String[] strFinalRowId  = new String[rowIds.length];
        StringList splitedRowIds = new StringList();
        int splitedRowsLength  =0;
        for ( int i = 0; i < rowIds.length; i++) {
            splitedRowIds = split(rowIds[i],"|");
            splitedRowsLength = splitedRowIds.size();
            // Row ids have the form of '|'-separated parts. With three parts the object id is the
            // first part; with four or two parts it is the second. Any other count keeps the whole
            // row id.
            if ( splitedRowsLength == 3 ){
                strFinalRowId[i] =  (String) splitedRowIds.get(0);
            }  else if ( splitedRowsLength == 4) {
                strFinalRowId[i] =  (String) splitedRowIds.get(1);
            }   else if( splitedRowsLength == 2) {
                strFinalRowId[i] =  (String) splitedRowIds.get(1);
            } else {
                strFinalRowId[i] =rowIds[i];
            }
        }
        return strFinalRowId;
    }

    /**
     * Executes validate MethodBeforeInvoke Method - internal use only.
     * @param context          The logged in user context
     * @param className        The name of the class for method reflection
     * @param methodName       The name of the method should be invoked
     * @throws FrameworkException.
     */
    public static void validateMethodBeforeInvoke(matrix.db.Context context, String className,
            String methodName) throws FrameworkException
    {
        // A null annotation class only checks that the class and method exist.
        validateMethodBeforeInvoke(context, className, methodName, (Class) null);
    }

    @SuppressWarnings("unchecked")
    public static void validateMethodBeforeInvoke(Context context,
            String className, String methodName, String annotationParam)
                    throws FrameworkException {
        try {

            // The parameter is matched case-insensitively against AnnotationParam. An unknown name
            // fails valueOf and is rethrown as a FrameworkException.
            AnnotationParam param = AnnotationParam.valueOf(annotationParam
                    .toUpperCase());

            switch (param) {
            case PROGRAM:
                validateMethodBeforeInvoke(context, className, methodName,
                        ProgramCallable.class);
                break;

            case POSTPROCESS:
                validateMethodBeforeInvoke(context, className, methodName,
                        PostProcessCallable.class);
                break;

            case PREPROCESS:
                validateMethodBeforeInvoke(context, className, methodName,
                        PreProcessCallable.class);
                break;

            case CANCELPROCESS:
                validateMethodBeforeInvoke(context, className, methodName,
                        CancelProcessCallable.class);
                break;

            case CREATEPROCESS:
                validateMethodBeforeInvoke(context, className, methodName,
                        CreateProcessCallable.class);
                break;

            case LOOKUPJPO:
                validateMethodBeforeInvoke(context, className, methodName,
                        LookUpCallable.class);
                break;

            case CONNECTIONPROGRAM:
                validateMethodBeforeInvoke(context, className, methodName,
                        ConnectionProgramCallable.class);
                break;

            case EXCLUDEOIDPROGRAM:
                validateMethodBeforeInvoke(context, className, methodName,
                        ExcludeOIDProgramCallable.class);
                break;

            case INCLUDEOIDPROGRAM:
                validateMethodBeforeInvoke(context, className, methodName,
                        IncludeOIDProgramCallable.class);
                break;

            case ROWJPO:
                validateMethodBeforeInvoke(context, className, methodName,
                        RowJPOCallable.class);
                break;

            case COLJPO:
                validateMethodBeforeInvoke(context, className, methodName,
                        ColJPOCallable.class);
                break;

            case CELLRANGEJPO:
                validateMethodBeforeInvoke(context, className, methodName,
                        CellRangeJPOCallable.class);
                break;

            case CELLUPDATEJPO:
                validateMethodBeforeInvoke(context, className, methodName,
                        CellUpdateJPOCallable.class);
                break;
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
    }

    @SuppressWarnings("unchecked")
    public static void validateMethodBeforeInvoke(Context context, String className,
            String methodName, Class anotationClass) throws FrameworkException {
        try {
            String strIsSecurityModeOn = EnoviaResourceBundle.getProperty(context,
                    "emxFramework.securityMode");
            // Checks run only when emxFramework.securityMode is exactly "true". Otherwise any
            // class and method pass.
            Boolean isSecurityModeOn = "true".equals(strIsSecurityModeOn) ? true
                    : false;

            if (isSecurityModeOn) {
                Boolean annotationAvailable = false;
                String whiteListJPOProperty = "";
                Class cls;
                // The class is resolved as a JPO first and as a plain class only if that fails.
                try {
                    cls = JPOSupport.newClass(context,
                            JPOSupport.getClassName(context, className), 0);
                } catch (Exception ex) {
                    cls = Class.forName(className);
                }
                // The method must be public and have the signature (Context, String[]).
                Method objectMethod = cls.getMethod(methodName, new Class[] {
                        matrix.db.Context.class, String[].class });

                // the method has to carry the given annotation
                if (anotationClass != null) {
                    annotationAvailable = objectMethod.isAnnotationPresent(anotationClass);

                    if (!annotationAvailable && isSecurityModeOn) {
                        String language = context.getSession().getLanguage();
                        String errMessage = EnoviaResourceBundle.getProperty(context,
                                "emxFrameworkStringResource", new Locale(language),
                                "emxFramework.Security.Exception_MSG");
                        throw new FrameworkException(errMessage);
                    }
                }
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
    }

    /**
     * If passed row id has rel id attached then it will split it and return the Relationship id otherwise original row id 
     * @param rowId passed from the jsp page
     * @return Relationship Id for the respective object id
     */
    public static  String getTableRowRelId(String  rowId ) throws FrameworkException
    {
        String strRowId = rowId;
        StringList strList = new StringList();
        strList  = split(rowId,"|");
        int len = strList.size();
        // With four or two parts the relationship id is the first part. Otherwise the row id is
        // returned as given.
        if( len == 4) {
            strRowId =  (String) strList.get(0);
        } else if( len == 2) {
            strRowId =  (String) strList.get(0);
        } else {
            strRowId =  rowId;
        }
        return strRowId;
    }

    /**
     * This code is used to check whether the 3DPassport Url is defined or not.
     * Based on it's value, it returns true/false boolean value.
     * @param context
     *        The eMatrix Context object 
     * @return boolean
     *        true/false.
     */
    public static  boolean is3DPassportServerInUse(Context context) throws FrameworkException
    {
        String passportUrl = "";
        try {
            passportUrl = PropertyUtil.getEnvironmentProperty(context,"PASSPORT_URL" );
        } catch (FrameworkException e) {
            throw new FrameworkException(e.toString());
        }
        return ( passportUrl != null && passportUrl.length() > 0) ? true : false;
    }

	/**
	 * API to check whether a workspace is in archive 
	 * state or not.
	 * 
	 * @param 	context
	 * 			eMatrix Context object
	 * @param	workspaceObject
	 * 			Workspace/Vault object
	 * @return	true/false
	 * @throws	Exception
	 */
	public static boolean isWsInArchiveState(Context context,
			DomainObject workspaceObject) throws Exception 
	{
		boolean wsArchiveState = false;
		String relPattern = DomainConstants.RELATIONSHIP_PROJECT_VAULTS + ","
				+ DomainConstants.RELATIONSHIP_SUB_VAULTS;
		String typePattern = DomainConstants.TYPE_WORKSPACE + ","
				+ DomainConstants.TYPE_WORKSPACE_VAULT;
		// select the type and current state of the related objects
		StringList selList = new StringList("type");
		selList.add("current");

		MapList relatedProducts = workspaceObject.getRelatedObjects(context,
				relPattern, typePattern, selList, null, true, false,
				(short) 0, null, null, 0);

		// the last related object is checked
		if (!relatedProducts.isEmpty()) {
			Hashtable wsTypeStateInfo = (Hashtable) relatedProducts
					.get(relatedProducts.size() - 1);
			if (DomainConstants.TYPE_WORKSPACE.equals(wsTypeStateInfo
					.get("type"))
					&& DomainConstants.STATE_WORKSPACE_ARCHIVE.equals(wsTypeStateInfo
							.get("current"))) {
				wsArchiveState = true;
			}
		}

		return wsArchiveState;
	}
	
	/**
	 * Gets cookie Map
	 * @param context The logged in user context
	 * @param request HttpServletRequest which has Information about the environment
	 * @return map of cookie names to cookie values
	 * @throws FrameworkException
	 */
    public static HashMap getCookieMap(Context context, HttpServletRequest request) throws MatrixException {
    	HashMap cookieMap = new HashMap();
    	Cookie[] cookies = request.getCookies();
    	if (cookies != null) {
    		for (int i = 0; i < cookies.length; i++) {
	    		Cookie cookie = cookies[i];
	    		// Cookies with the same name overwrite earlier ones, so the last one wins.
	    		cookieMap.put(cookie.getName(),cookie.getValue());
    		}
    	}
    	return cookieMap;
    }
    
    public static Map<String, Object> invokeMethodInClass(String className, Object[] constructorParam,
    		String methodName, Object[] methodParam) throws Exception{

		Map<String,Object> objMap = null;
		if(UIUtil.isNotNullAndNotEmpty(className) && UIUtil.isNotNullAndNotEmpty(methodName)){
	    	Class<?> classObj = null;
	 		Object  retObjFromMethod = null;
			
			try {
				classObj = Class.forName(className);
			}catch(ClassNotFoundException ex){
				System.out.println("Exception thrown from FrameworkUtil.invokeMethodInClass -\n"+ex);
				throw ex;
			}
			
			Object actualObjInstance = null;
			
			if(constructorParam == null || constructorParam.length == 0) {
				actualObjInstance = classObj.newInstance();
			}else {
				// The constructor is looked up by the exact runtime classes of the arguments, so a
				// constructor declared with supertype or primitive parameters is not found.
				Class[] constructorParamClassType = new Class[constructorParam.length];
				for(int i=0;i<constructorParam.length;i++) {
					constructorParamClassType[i]= constructorParam[i].getClass();
				}
				
				actualObjInstance = classObj.getConstructor(constructorParamClassType).newInstance(constructorParam);
				
			}
			
			Method m[] = classObj.getDeclaredMethods();
			
			for (Method method : m) {
				// The first declared method whose name starts with methodName is invoked. The
				// order of getDeclaredMethods is unspecified, so names should not be prefixes of
				// each other. With no match the result is null.
				if(method.getName().startsWith(methodName)) {
					retObjFromMethod = method.invoke(actualObjInstance, methodParam);
					objMap = new HashMap<>();
					objMap.put("actualObjInstance", actualObjInstance);
					objMap.put("retObjFromMethod", retObjFromMethod);
					break;
				}
			}
    	}else {
    		throw new Exception("Either the className or methodName is empty");
    	}
    	return objMap;
    }
    
    
    public static Object invokeMethodInObject(Object actualObjInstance, String methodName,  Object[] methodParam) 
    		throws Exception{
    	
    	Object  retObjFromMethod = null;
    	
    	if(actualObjInstance != null && UIUtil.isNotNullAndNotEmpty(methodName)){
    		
    			
    			// Only methods declared directly on the object's class are searched, not inherited
    			// ones.
    			Method m[] = actualObjInstance.getClass().getDeclaredMethods();
    			
    			for (Method method : m) {
    				if(method.getName().startsWith(methodName)) {
    					retObjFromMethod = method.invoke(actualObjInstance, methodParam);
    					break;
    				}
    			}
        	}else {
        		throw new Exception("Either the actual object instance is null or methodName is empty");
        	}
    	
    	return retObjFromMethod;
    }
    
    /**
     * Truncates the string so that its UTF-8 encoding does not exceed the given number of bytes.
     * @param utf8Input the string to truncate
     * @param maxByteLength return the truncated String not gaining more than provided byte length
     * @return String: Utf8 truncated with maxByteLength and not with maxCharLength
     */
    public static String getUtf8TruncatedString(String utf8Input, int maxByteLength){
    	StringBuffer sb = new StringBuffer(maxByteLength);
    	int currentNumBytes =0;
    	int incrementBy = 0;
    	for (int i = 0; i < utf8Input.length(); i++) {
    	  char c = utf8Input.charAt(i);

    	  // Byte counts follow UTF-8 rules. A high surrogate counts 4 and the low surrogate that
    	  // follows counts 0, so a pair is never split: if the high half does not fit, the loop
    	  // stops before the low half.
    	  if (c <= 0x007F) {
    	      incrementBy = 1;
    	  } else if (c <= 0x07FF) {
    	      incrementBy = 2;
    	  } else if (c <= 0xD7FF) {
    	      incrementBy = 3;
    	  } else if (c <= 0xDBFF) {
    	       incrementBy = 4;
    	  } else if (c <= 0xDFFF) {
    	       incrementBy = 0;
    	  } else if (c <= 0xFFFF) {
    	      incrementBy = 3;
    	  } else {
    		  incrementBy =0;
    	  }
    	  // The loop stops at the first character that would overflow. For example, "a" + 'é' +
    	  // '€' with a limit of 4 takes 1 + 2 = 3 bytes, and '€' would make 6, so the result is
    	  // "aé".
    	  if((currentNumBytes+incrementBy) > maxByteLength) {
    		  break;
    	  }else {
    		  sb.append(c);
    		  currentNumBytes = currentNumBytes + incrementBy;
    	  }	  
    	}
    	
    	return sb.toString();
    }

    public static String stripString(String inpStr, int numOfChar, StripStringType stripStringType) {
        String retStr = "";

        if(UIUtil.isNotNullAndNotEmpty(inpStr)) {

            if(inpStr.length() <= numOfChar) {
                retStr = inpStr;
            }else {
                if(StripStringType.CHAR_STRIP.equals(stripStringType)) {
                    // CHAR_STRIP cuts at exactly numOfChar characters and then appends "...".
                    // Input no longer than the limit is returned unchanged, and null or empty
                    // input gives "".
                    retStr = inpStr.substring(0, numOfChar);

                    if(retStr.length() <  inpStr.length()) {
                        retStr = retStr + "...";
                    }

                }else if(StripStringType.WORD_STRIP.equals(stripStringType)) {
                    // WORD_STRIP extends the cut to the first space at or after numOfChar. For
                    // example, "hello world foo" with 7 gives "hello world...". With no space
                    // after numOfChar, it cuts at numOfChar.
                    String tmp = inpStr.substring(numOfChar);
                    int indLastWord = tmp.indexOf(" ");
                    retStr = inpStr.substring(0, (numOfChar + Math.max(indLastWord, 0)));

                    if(retStr.length() <  inpStr.length()) {
                        retStr = retStr + "...";
                    }
                }
            }
        }

        return retStr;
    }

    private enum AnnotationParam {
        PROGRAM,
        POSTPROCESS,
        PREPROCESS,
        CANCELPROCESS,
        CREATEPROCESS,
        LOOKUPJPO,
        CONNECTIONPROGRAM,
        EXCLUDEOIDPROGRAM,
        INCLUDEOIDPROGRAM,
        ROWJPO,
        COLJPO,
        CELLRANGEJPO,
        CELLUPDATEJPO;
    }
    
    public enum StripStringType {
        CHAR_STRIP,
        WORD_STRIP;
    }
}
