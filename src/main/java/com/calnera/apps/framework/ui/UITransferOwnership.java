/*
 * Transfers ownership of each selected object to the given person, project and organization,
 * carrying on past failures. It returns either an empty list, when every transfer succeeds, or the
 * failed names, their error texts and a translated summary message.
 */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MessageUtil;

import java.util.HashMap;
import java.util.Locale;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>UITransferOwnership</code> class represents the Transfer Ownership
 * Category.
 */
public class UITransferOwnership
{

    /**
     * Transfers the ownership of the selected objects. If any transfer fails,
     * returns the failed object names, their errors and a summary message.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param paramsMap
     *            objectIds: pipe separated Object Ids, Name, Organization,
     *            Project and languageStr
     * @returns StringList
     * @throws Exception
     *             if the operation fails
     */
    public StringList process(Context context, HashMap paramsMap)
            throws Exception
    {
        String objectId = "";
        // objectIds is pipe-separated, and each id is handled independently so one failure does
        // not stop the rest.
        StringList selectedObjects = FrameworkUtil.split((String) paramsMap
                .get("objectIds"), "|");
        String toPerson = (String) paramsMap.get("Name");
        String toOrg = (String) paramsMap.get("Organization");
        String toProj = (String) paramsMap.get("Project");
        int i = 0;
        int errors = 0;
        StringList fromObjects = new StringList();
        StringList errorStr = new StringList();
        String errorSeparator = "";
        String fromObject = "";
        String languageStr = (String) paramsMap.get("languageStr");
        String errorMessage = "";
        StringList finalList = new StringList();

        DomainObject objDomainObject = null;
        for (i = 0; i < selectedObjects.size(); i++)
        {
            try
            {
                objectId = (String) selectedObjects.get(i);
                objDomainObject = new DomainObject(objectId);
                objDomainObject.TransferOwnership(context, toPerson, toProj,
                        toOrg);
            }
            catch (Exception ex)
            {
                // The failing object's name and exception text are recorded at matching indexes
                // for the report.
                errors++;
                fromObjects.add(objDomainObject.getInfo(context, "name"));
                errorStr.add(ex.toString());
                continue;
            }
        }

        // Example: failures on objects A and B out of 5 give A|B, the two error texts joined by |,
        // and a message built with the counts 2 and 5.
        if (fromObjects.size() > 0 && errorStr.size() > 0)
        {
            for (int j = 0; j < fromObjects.size(); j++)
            {
                fromObject = fromObject + (String) fromObjects.get(j) + "|";
                errorSeparator = errorSeparator + (String) errorStr.get(j)
                        + "|";
            }
            // Strips the trailing pipe left by the join loop.
            fromObject = fromObject.substring(0, fromObject.lastIndexOf("|"));
            errorSeparator = errorSeparator.substring(0, errorSeparator
                    .lastIndexOf("|"));
            // Double quotes in the error text are escaped as backslash-quote.
            errorSeparator = FrameworkUtil.findAndReplaceWithIgnoreCase(
                    errorSeparator, "\"", "\\\"");
            errorSeparator = FrameworkUtil.findAndReplaceWithIgnoreCase(
                    errorSeparator, "'", "'");
            // The message arguments are the failure count followed by the total number of selected
            // objects.
            errorMessage = MessageUtil.getMessage(context, null,
                    "emxFramework.TransferOwnership.ErrorMessage",
                    new Integer[] {Integer.valueOf(errors),
                            Integer.valueOf(selectedObjects.size()) }, null,
                    new Locale(languageStr), "emxFrameworkStringResource");
            finalList.add(fromObject);
            finalList.add(errorSeparator);
            finalList.add(errorMessage);

        }
        return finalList;
    }
}
