package com.calnera.apps.domain.util;

/**
 * An object id that carries the kind and name of its admin type, written as
 * "kind:typeName:oid", for example "type:Part:1234.5678.9012.3456". A plain object id (or any
 * other string without that form) has no type name.
 */
public class DecoratedOid
{
    /** Separates the parts of a decorated oid. */
    public static final char SEPARATOR = ':';

    private final String kind;
    private final String typeName;
    private final String oid;

    /**
     * Reads a decorated oid, or takes the string as a plain object id when it is not decorated.
     */
    public DecoratedOid(String idOrDecorated)
    {
        String kindPart = null;
        String typePart = null;
        String oidPart = idOrDecorated;
        if (idOrDecorated != null)
        {
            int first = idOrDecorated.indexOf(SEPARATOR);
            int last = idOrDecorated.lastIndexOf(SEPARATOR);
            // Needs a non-empty type name and oid: "type::123" and "type:Part:" stay plain ids.
            // The kind may be empty.
            if (first >= 0 && last > first + 1 && last < idOrDecorated.length() - 1)
            {
                kindPart = idOrDecorated.substring(0, first);
                // The type name runs to the last separator, so it may hold separators itself while
                // the oid holds none: "type:a:b:123" gives "a:b".
                typePart = idOrDecorated.substring(first + 1, last);
                oidPart = idOrDecorated.substring(last + 1);
            }
        }
        this.kind = kindPart;
        this.typeName = typePart;
        this.oid = oidPart;
    }

    /**
     * @param kind the kind of admin object the type name names, e.g. "type" or "relationship"
     * @param typeName the name of the object's type
     * @param oid the object id
     */
    public DecoratedOid(String kind, String typeName, String oid)
    {
        this.kind = kind;
        this.typeName = typeName;
        this.oid = oid;
    }

    /** The object id. */
    public String getOID()
    {
        return oid;
    }

    /** The type name, or null for a plain object id. */
    public String getTypeName()
    {
        return typeName;
    }
}
