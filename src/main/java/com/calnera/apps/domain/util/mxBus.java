package com.calnera.apps.domain.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Reads selects of one business object.
 */
public class mxBus
{
    /**
     * Gives back the values of the selects on the object, keyed by select.
     *
     * @param multiValueSelects the selects whose values come back as StringLists; the others
     *            come back as Strings; may be null
     * @throws FrameworkException when the object can't be read
     */
    public static Map print(Context context, BusinessObject bus, StringList selects, Collection multiValueSelects)
            throws FrameworkException
    {
        try
        {
            String id = bus.getObjectId(context);
            BusinessObjectWithSelectList list = BusinessObject.getSelectBusinessObjectData(context, new String[] {id}, selects);
            if (list.isEmpty())
            {
                throw new FrameworkException("mxBus.print: no object " + id);
            }
            return FrameworkUtil.toMap(list.getElement(0),
                    multiValueSelects == null ? Collections.emptyList() : multiValueSelects);
        }
        catch (FrameworkException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new FrameworkException(e);
        }
    }
}
