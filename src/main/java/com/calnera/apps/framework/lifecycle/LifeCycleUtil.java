package com.calnera.apps.framework.lifecycle;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.Map;

import matrix.db.ClientTask;
import matrix.db.ClientTaskItr;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * LifeCycleUtil.java class will be utility class for LifeCycle APIs.
 * 
 */
public class LifeCycleUtil {

    /**
     * Performs checks before promoting object.
     * 
     * Following is the summary of all the checks:
     * 
     * Checks: <li>Routes belonging to Current State</li>
     * 
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param object
     * @throws Exception
     *             if any operation fails
     * 
     */
    public static void checksToPromoteObject(Context context, DomainObject object) throws Exception {

        // The only check done today; promotion is blocked by throwing.
        checkForIncompleteRoutes(context, object);

    }

    /**
     * Checks wheather there are any incomplete routes associated with the
     * object in current state.
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @throws Exception
     *             if any operation fails.
     */
    private static void checkForIncompleteRoutes(Context context, DomainObject object) throws Exception {

        /*
         * An object can not be promoted while a connected Route defined for
         * its current state (or an Ad Hoc Route, if configured) is at Define
         * or In Process.
         */

        StringList slObjSelects = new StringList();
        slObjSelects.addElement(DomainConstants.SELECT_POLICY);
        slObjSelects.addElement(DomainConstants.SELECT_CURRENT);

        Map mObjInfo = object.getInfo(context, slObjSelects);
        String strPolicyName = (String) mObjInfo.get("policy");

        // map business side state and physical store state for query
        // builder
        String objectPolicy = FrameworkUtil.getAliasForAdmin(context, "policy", strPolicyName, true);
        String objectState = (String) mObjInfo.get("current");
        objectState = FrameworkUtil.reverseLookupStateName(context, strPolicyName, objectState);

        // get Ad Hoc Route name to be included in check
        String strAdhoc = EnoviaResourceBundle.getProperty(context, "emxFramework.Lifecycle.AdHocRouteName");
        // Frame the relationship where condition
        String DEFAULT_OBJ_WHERE =
                "(" + "(" + "attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_POLICY + "]" + " == '" + objectPolicy + "'" + ")"
                        + " && " + "(" + "attribute[" + DomainObject.ATTRIBUTE_ROUTE_BASE_STATE + "]" + " == '" + objectState + "'" + ")" + ")";

        // This also matches routes whose base state is the ad hoc route name. It is used only when
        // ad hoc routes are set to block the lifecycle.
        String objstrwhere =
                "(" + DEFAULT_OBJ_WHERE + " || " + "(" + "attribute["
                        + DomainObject.ATTRIBUTE_ROUTE_BASE_STATE + "] == " + "'" + strAdhoc + "'" + ")" + ")";

        // Framing the where clause for the route objects
        String DEFAULT_REL_WHERE = "(" + "current ==" + " '" + DomainConstants.STATE_ROUTE_DEFINE + "'" + ")" + " || " + "(" + "current ==" + " '"
                + DomainConstants.STATE_ROUTE_IN_PROCESS + "'" + ")";
        // The extra parentheses keep the OR from mixing with whatever clause it is joined to.
        DEFAULT_REL_WHERE = "(" + DEFAULT_REL_WHERE + ")";

        Boolean bFlag = true;
        String strFlag = MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5 $6 $7",
                new String[] { "emxMailUtil", "-method", "getMessage", "emxFramework.AdHocRoutesBlockLifecycle", "0", "", "emxSystem" });

        // A null reply leaves ad hoc routes blocking. Any text other than "true" (case ignored)
        // turns the ad hoc check off.
        if (strFlag != null) {
            bFlag = Boolean.valueOf(strFlag);
        }

        // Follows Object Route one level, toward the connected routes. The route's Define/In
        // Process state is filtered on the object, and the base policy/state on the relationship.
        MapList mlNextRoutes = object.getRelatedObjects(context, // context
                DomainConstants.RELATIONSHIP_OBJECT_ROUTE, // relationship
                // pattern
                DomainConstants.TYPE_ROUTE, // object pattern
                new StringList(DomainConstants.SELECT_ID), // objectSelects
                null, // relationshipSelects
                false, // to direction
                true, // from direction
                (short) 1, // recursion level
                DEFAULT_REL_WHERE, // object where clause
                ((bFlag == true) ? objstrwhere : "(" + DEFAULT_OBJ_WHERE + ")"), // relationship
                // where
                // clause
                0); // limit

        // Any single match blocks promotion, with a localized message.
        if (!mlNextRoutes.isEmpty()) {
            throw new FrameworkException(EnoviaResourceBundle.getProperty(context, null, context.getLocale(),
                    "emxFramework.Lifecycle.Promote.InCompleteRouteStateBlock"));
        }
    }

    /**
     * This util API can be used to reorganize all Client Task Warning/Notice
     * messages to a new message
     * 
     * @param context
     * @param message
     * @throws Exception
     */
    public static void reorganizeClientTaskMessages(Context context, String message) throws Exception {

        ClientTaskList clientTasks = context.getClientTasks();
        ClientTaskItr taskItr = new ClientTaskItr(clientTasks);
        // Counts the tasks passed over before the first notice, warning or error. If none is found
        // it ends equal to the list size, so nothing is removed.
        int removeTaskIndex = 0;
        ClientTask clientTask;
        int nReason = -1;

        // reorganize the first notice, warning or error client task into the
        // new message; that task is the one removed afterwards
        while (taskItr.next()) {
            clientTask = taskItr.obj();
            nReason = clientTask.getReason();

            // 3: notice
            if (nReason == 3) {
                // The literal \n\r is passed as escape text inside the MQL argument, not as real
                // line-break characters.
                MqlUtil.mqlCommand(context, "notice $1", new String[] { message + "\\n\\r" + clientTask.getTaskData() });
                break;
            }
            // 4: warning
            if (nReason == 4) {
                MqlUtil.mqlCommand(context, "warning $1", new String[] { message + "\\n\\r" + clientTask.getTaskData() });
                break;
            }
            // 5: error
            if (nReason == 5) {
                MqlUtil.mqlCommand(context, "error $1", new String[] { message + "\\n\\r" + clientTask.getTaskData() });
                break;
            }
            ++removeTaskIndex;
        }

        // Remove first occuring Notice/Warning/Error from List
        if (!clientTasks.isEmpty() && removeTaskIndex < clientTasks.size()) {
            clientTasks.remove(removeTaskIndex);
        }
    }
}
