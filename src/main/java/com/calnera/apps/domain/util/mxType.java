package com.calnera.apps.domain.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeType;
import matrix.db.Context;

/**
 * Reads the definition of a business type: its policies and attributes, also those it inherits
 * from its parent types.
 */
public class mxType
{
    private static final String SEPARATOR = "|";

    /**
     * Gives back the policies of a type, one HashMap per policy with its "name".
     *
     * @param inherited true to add the policies of the parent types after the type's own
     * @throws FrameworkException when the type can't be read
     */
    public static MapList getPolicies(Context context, String type, boolean inherited) throws FrameworkException
    {
        Set<String> names = new LinkedHashSet<String>();
        for (String typeName : typeChain(context, type, inherited))
        {
            names.addAll(select(context, typeName, "policy"));
        }
        MapList policies = new MapList(names.size());
        for (String name : names)
        {
            HashMap policy = new HashMap(2);
            policy.put("name", name);
            policies.add(policy);
        }
        return policies;
    }

    /**
     * Gives back the default policy of a type: the first of its policies, as a HashMap with its
     * "name", or null when the type has none.
     *
     * @param inherited true to fall back on the policies of the parent types
     * @throws FrameworkException when the type can't be read
     */
    public static Map getDefaultPolicy(Context context, String type, boolean inherited) throws FrameworkException
    {
        MapList policies = getPolicies(context, type, inherited);
        return policies.isEmpty() ? null : (Map) policies.get(0);
    }

    /**
     * Gives back all attributes of a type, those it inherits included.
     *
     * @throws FrameworkException when the type or an attribute can't be read
     */
    public static MapList getAttributes(Context context, String type) throws FrameworkException
    {
        return getAttributes(context, type, true);
    }

    /**
     * Gives back the attributes of a type, one HashMap per attribute with its "name", data
     * "type", "choices" (a StringList of its range values) and default "value".
     *
     * @param inherited true for all attributes, false for only those the type defines itself
     * @throws FrameworkException when the type or an attribute can't be read
     */
    public static MapList getAttributes(Context context, String type, boolean inherited) throws FrameworkException
    {
        Set<String> names = new LinkedHashSet<String>(select(context, type, "attribute"));
        if (!inherited)
        {
            String parent = parentOf(context, type);
            if (parent != null)
            {
                names.removeAll(select(context, parent, "attribute"));
            }
        }
        MapList attributes = new MapList(names.size());
        try
        {
            for (String name : names)
            {
                AttributeType attributeType = new AttributeType(name);
                attributeType.open(context);
                try
                {
                    HashMap attribute = new HashMap(5);
                    attribute.put("name", attributeType.getName());
                    attribute.put("type", attributeType.getDataType());
                    attribute.put("choices", attributeType.getChoices(context));
                    attribute.put("value", attributeType.getDefaultValue());
                    attributes.add(attribute);
                }
                finally
                {
                    attributeType.close(context);
                }
            }
        }
        catch (FrameworkException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
        return attributes;
    }

    /** The type, followed by its parent types when inherited is true. */
    private static List<String> typeChain(Context context, String type, boolean inherited) throws FrameworkException
    {
        List<String> chain = new ArrayList<String>();
        String current = type;
        while (current != null && !chain.contains(current))
        {
            chain.add(current);
            current = inherited ? parentOf(context, current) : null;
        }
        return chain;
    }

    private static String parentOf(Context context, String type) throws FrameworkException
    {
        String parent = MqlUtil.mqlCommand(context, "print type $1 select $2 dump", type, "derived").trim();
        return parent.length() == 0 ? null : parent;
    }

    private static List<String> select(Context context, String type, String select) throws FrameworkException
    {
        String result = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", type, select, SEPARATOR);
        List<String> values = new ArrayList<String>();
        for (String value : result.split("\\" + SEPARATOR))
        {
            String trimmed = value.trim();
            if (trimmed.length() > 0)
            {
                values.add(trimmed);
            }
        }
        return values;
    }
}
