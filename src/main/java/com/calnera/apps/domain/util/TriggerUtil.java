package com.calnera.apps.domain.util;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.DomainObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>TriggerUtil</code> class contains methods for getting all trigger
 * information.
 */

public final class TriggerUtil
{
    /**
     * Types are matched by substring in order, so a later match replaces an earlier one when a
     * name contains more than one.
     */
    public static final String[] TRIGGER_TYPES     = new String[] { "Check", "Override", "Action" };

    public static final String TRIGGER_SEPARATOR                    = ",";

    public static final String TRIGGER_INPUTPARAM_SEPARATOR         = " ";

    public static final String TRIGGER_INPUTPARAMNAME_SEPARATOR     = ":";

    public static final String TRIGGER_INPUTPARAM_START             = "(";

    public static final String TRIGGER_INPUTPARAM_END               = ")";

    public static final String TRIGGER_STATE_START                  = "state[";

    public static final String TRIGGER_STATE_END                    = "]";

    public static final String TRIGGER                              = "trigger";

    public static final String IMMEDIATE_TRIGGER                    = "immediatetrigger";

    public static final String TRIGGER_EQUAL                        = "trigger =";

    public static final String TRIGGER_FORMAT_SEPARATOR             = ";"; //Used to separate this element for a Trigger

    public static final String ADMIN_OBJTYPE_ATTRIBUTE              = "attribute";

    public static final String ADMIN_OBJTYPE_RELATIONSHIP           = "relationship";

    public static final String ADMIN_OBJTYPE_TYPE                   = "type";

    /**
     * Takes in a string containing triggers on an object separated by comma and
     * returns an ArrayList with each trigger on the object in the form
     * "TriggerName;TriggerType;Immediate;InputParam"
     *
     * @param context the eMatrix <code>Context</code> object
     * @param triggers trigger information on an object in the form
     * "ParamName:FunctionProgramName(InputParam) TriggerName:TriggerName
     * (InputParam)"
     * @param isImmediate the flag describing if this is an immediate trigger or
     * not
     * @return ArrayList with each trigger information on the object in the form
     * TriggerName;TriggerType;Immediate;InputParam
     * @throws FrameworkException if the operation fails
     */
    protected static ArrayList getTriggers(Context context,
                                           String triggers,
                                           String isImmediate) throws FrameworkException
    {
        // Variable declaration
        ArrayList returnTriggers = new ArrayList();

        try {
            // Based on the TRIGGER_SEPARATOR, tokezize the triggers and store
            // them in the triggersList
            StringList triggersList = FrameworkUtil.split(triggers,
                    TRIGGER_SEPARATOR);
            // Temporary variables
            int total = triggersList.size();
            for (int index = 0; index < total; index++) {
                ArrayList oneTrigger =
                        getTriggerInFormat(context,(String) triggersList.get(index),isImmediate);
                returnTriggers.addAll(oneTrigger);
            }
        } catch (Exception e) {
            throw new FrameworkException(e.toString());
        }
        return returnTriggers;
    }

    /**
     * Takes in a string containing one trigger on an object, parses it and
     * returns an ArrayList with one entry per input parameter in the form
     * "TriggerName;TriggerType;Immediate;InputParam"
     *
     * @param context the eMatrix <code>Context</code> object
     * @param triggerData trigger information on an object in the form
     * "ParamName:FunctionProgramName(InputParam)"
     * @param isImmediate the flag describing if this is an immediate trigger or
     * not
     * @return ArrayList with each trigger information on the object in the form
     * TriggerName;TriggerType;Immediate;InputParam
     * @throws FrameworkException if the operation fails
     */

    protected static ArrayList getTriggerInFormat(Context context, String triggerData,String isImmediate) throws FrameworkException
    {
        // Variable declaration
        ArrayList returnTriggers = new ArrayList();

        StringBuffer oneTrigger = null;

        try {
            // Temporary variables
            String triggerName = "";

            String trigParams = "";

            String trType = "";

            // Based on the TRIGGER_INPUTPARAMNAME_SEPARATOR, tokezize the
            // triggerData and store the trigger name and its parameters in the
            // triggerDataList
            StringList triggerDataList = FrameworkUtil.split(triggerData,
                    TRIGGER_INPUTPARAMNAME_SEPARATOR);

            // Starting from the first token, add all the trigger properties in
            // the oneTrigger StringBuffer. These properties are stored as
            // TriggerName;TriggerType;Immediate;InputParam

            for (int i = 0; i < TRIGGER_TYPES.length; i++) {
                if (triggerDataList.get(0).toString().indexOf((String)TRIGGER_TYPES[i]) != -1) {
                    trType = TRIGGER_TYPES[i];
                }
            }

            triggerName = triggerDataList.get(0).toString();
            // If no type matched, trType stays "" and lastIndexOf("") is the full length, so the
            // whole first token is the name.
            triggerName = triggerName.substring(0,
                    triggerName.lastIndexOf(trType));
            // A token with no colon has no second element and throws, surfaced as
            // FrameworkException.
            trigParams = triggerDataList.get(1).toString();
            trigParams = trigParams.substring((trigParams.indexOf(TRIGGER_INPUTPARAM_START) + 1),
                    trigParams.indexOf(TRIGGER_INPUTPARAM_END));
            StringList inputParamsList = FrameworkUtil.split(trigParams,
                    TRIGGER_INPUTPARAM_SEPARATOR);
            int total1 = inputParamsList.size();
            oneTrigger = null;
            for (int j = 0; j < total1; j++) {
                oneTrigger = new StringBuffer();
                oneTrigger.append((String) triggerName.trim());
                oneTrigger.append(TRIGGER_FORMAT_SEPARATOR);
                oneTrigger.append((String) trType.trim());
                oneTrigger.append(TRIGGER_FORMAT_SEPARATOR);
                oneTrigger.append((String) isImmediate.trim());
                oneTrigger.append(TRIGGER_FORMAT_SEPARATOR);
                oneTrigger.append((String) inputParamsList.get(j));
                returnTriggers.add(oneTrigger.toString());
            }
        } catch (Exception e) {
            throw new FrameworkException(e.toString());
        }
        return returnTriggers;
    }

    /**
     * Returns the immediate-trigger chunk first and then the normal chunk; for attributes and
     * relationships the immediate chunk is empty. Nothing when the print gives no output.
     * getTriggersList relies on this order to mark Yes/No.
     */
    protected static ArrayList extractTriggerChunk(Context context,
        String type,String objectName) throws FrameworkException
    {
        String mqlCommand = "";

        String immediateTriggersChunk = "";

        String triggersChunk = "";

        ArrayList triggerList = new ArrayList();

        String results = "";
        // MQL command to be executed
        if (ADMIN_OBJTYPE_TYPE.equalsIgnoreCase(type)) {
            results = MqlUtil.mqlCommand(context,
                    "print $1 $2 select $3 $4",new String[]{ type, objectName, IMMEDIATE_TRIGGER, TRIGGER});
        } else if (ADMIN_OBJTYPE_ATTRIBUTE.equalsIgnoreCase(type) ||ADMIN_OBJTYPE_RELATIONSHIP.equalsIgnoreCase(type)) {
            results = MqlUtil.mqlCommand(context,
                    "print $1 $2 select $3",new String[]{ type, objectName, TRIGGER});
        }

            // If the MQL command returns a null value, return the function
            // otherwise tokenize the results and retrieve only trigger related
            // information
        try {
            // Any other admin type leaves results "" and yields an empty list.
            if (null != results && !"".equals(results) && !"null".equals(results)) {
                mqlCommand = results;
                while (mqlCommand.indexOf(IMMEDIATE_TRIGGER) != -1) {
                    // skip the keyword and the following " ="
                    mqlCommand = (mqlCommand.indexOf(IMMEDIATE_TRIGGER) != -1) ? mqlCommand.substring(mqlCommand.indexOf(IMMEDIATE_TRIGGER) + IMMEDIATE_TRIGGER.length() + 2)
                        : "";
                    String triggers = (mqlCommand.indexOf(TRIGGER_INPUTPARAM_END) != -1) ? mqlCommand.substring(0,
                        (1 + mqlCommand.indexOf(TRIGGER_INPUTPARAM_END)))
                        : "";
                    immediateTriggersChunk = ("".equals(immediateTriggersChunk)) ? triggers.trim()
                        : (immediateTriggersChunk + TRIGGER_SEPARATOR + triggers.trim());

                }
                triggerList.add(immediateTriggersChunk.trim());

                // "trigger" also matches inside "immediatetrigger", but the immediate text was
                // already consumed by the loop above.
                while (mqlCommand.indexOf(TRIGGER) != -1) {
                    mqlCommand = (mqlCommand.indexOf(TRIGGER) != -1) ? mqlCommand.substring(mqlCommand.indexOf(TRIGGER_EQUAL) + TRIGGER_EQUAL.length())
                        : "";
                    String triggers = (mqlCommand.indexOf(TRIGGER_INPUTPARAM_END) != -1) ? mqlCommand.substring(0,
                        (1 + mqlCommand.indexOf(TRIGGER_INPUTPARAM_END)))
                        : "";
                    triggersChunk = ("".equals(triggersChunk)) ? triggers.trim()
                        : (triggersChunk + TRIGGER_SEPARATOR + triggers.trim());
                    // A chunk equal to one already in the list is dropped; this is string equality
                    // on the whole accumulated chunk.
                    if(triggerList.contains(triggersChunk))
                    {
                    	triggersChunk = "";
                    }

                }
                triggerList.add(triggersChunk.trim());

            }
        }

        catch (Exception e) {
            throw new FrameworkException(e.toString());
        }
        return triggerList;
    }

    public static ArrayList getPolicyChunk(Context context,
        String policyName) throws FrameworkException
    {
        String mqlCommand = "";

        String triggersChunk = "";

        ArrayList triggerList = new ArrayList();

        try {

        	String triggers = MqlUtil.mqlCommand(context, "print policy $1 select $2", new String[]{policyName, "state.trigger"});

            // Triggers on states in this cached hidden-state list are left out.
            List hideStates = (List) CacheManager.getInstance().getValue(context, CacheManager._entityNames.HIDDEN_STATES, new String[]{policyName});

            if (triggers != null && !"".equals(triggers)
                        && !"null".equals(triggers)) {
            	String stateName = "";
            	String triggerName = "";
            	String state = "";
            	String trigParams = "";
            	String trType = "";
            	mqlCommand = triggers;
            	while(mqlCommand.indexOf(TRIGGER_STATE_START) != -1) {
                    mqlCommand = (mqlCommand.indexOf(TRIGGER_STATE_START) != -1) ? mqlCommand.substring(mqlCommand.indexOf(TRIGGER_STATE_START) + TRIGGER_STATE_START.length()) : "";
                    String state1 = (mqlCommand.indexOf(TRIGGER_STATE_END) != -1) ? mqlCommand.substring(0, mqlCommand.indexOf(TRIGGER_STATE_END)) : "";
                    // continue is safe here since mqlCommand was already moved past this "state[",
                    // so the loop advances.
                    if(hideStates.contains(state1)){
					    continue;
                    }
                    state = state1;
                    // Only the first "trigger =" after each "state[" is read, up to its first ")";
                    // the print lists each trigger of a state as its own "state[...]" entry.
                    mqlCommand = (mqlCommand.indexOf(TRIGGER) != -1) ? mqlCommand.substring(mqlCommand.indexOf(TRIGGER_EQUAL) + TRIGGER_EQUAL.length()) : "";
            		String triggers1 = (mqlCommand.indexOf(TRIGGER_INPUTPARAM_END) != -1) ? mqlCommand.substring(0, (1+mqlCommand.indexOf(TRIGGER_INPUTPARAM_END))) : "";
            		// Based on the TRIGGER_INPUTPARAMNAME_SEPARATOR, tokezize the triggerData and store the trigger name and its parameters in the triggerDataList
                    StringList triggerDataList = FrameworkUtil.split(triggers1,TRIGGER_INPUTPARAMNAME_SEPARATOR);

                    // Based on the TRIGGER_SEPARATOR, tokezize the
                    // triggerNameParamString to retrieve all trigger properties
                    int total1 = 0;

                    for (int i = 0; i < TRIGGER_TYPES.length; i++) {
                        if (triggerDataList.get(0).toString().indexOf((String)TRIGGER_TYPES[i]) != -1) {
                            trType = TRIGGER_TYPES[i];
                        }
                    }


                    triggerName = triggerDataList.get(0).toString();
                    // Entries are "State;Name;Type;No;Param"; policy triggers always get "No" for
                    // immediate.
                    triggerName = triggerName.substring(0, triggerName.lastIndexOf(trType));
                    trigParams = triggerDataList.get(1).toString();
                    trigParams = trigParams.substring((trigParams.indexOf(TRIGGER_INPUTPARAM_START) + 1), trigParams.indexOf(TRIGGER_INPUTPARAM_END));
                    StringList inputParamsList = FrameworkUtil.split(trigParams, TRIGGER_INPUTPARAM_SEPARATOR);
                    total1 = inputParamsList.size();
                    StringBuffer oneTrigger = null;
                    for (int j = 0; j < total1; j++)
                    {
                        oneTrigger = new StringBuffer();
                        oneTrigger.append((String) state.trim());
                        oneTrigger.append(TRIGGER_FORMAT_SEPARATOR);
                        oneTrigger.append((String) triggerName.trim());
                        oneTrigger.append(TRIGGER_FORMAT_SEPARATOR);
                        oneTrigger.append((String) trType.trim());
                        oneTrigger.append(TRIGGER_FORMAT_SEPARATOR);
                        oneTrigger.append("No");
                        oneTrigger.append(TRIGGER_FORMAT_SEPARATOR);
                        oneTrigger.append((String) inputParamsList.get(j));
                        triggerList.add(oneTrigger.toString());
                    }
            	}
            }
        } catch (Exception e) {
            throw new FrameworkException(e.toString());
        }
        return triggerList;
    }

    public static ArrayList getPolicyTriggersList(Context context,
        String objectName) throws FrameworkException
    {
        ArrayList triggersInfo = new ArrayList();

        try {
            triggersInfo = getPolicyChunk(context, objectName);
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
        return triggersInfo;
    }


    public static ArrayList getTriggersList(Context context, String adminType,
        String objectName) throws FrameworkException
    {
        // Variable declaration
        ArrayList triggersInfo = new ArrayList();

        // Function gets all triggers on the object, by calling
        // extractTriggerChunk and returns an ArrayList with each trigger on the
        // object in the form
        // "TriggerName;TriggerType;Immediate;InputParam"
        try {
            ArrayList triggers = extractTriggerChunk(context,adminType,objectName);
            // extractTriggerChunk puts the immediate triggers first: the first chunk is marked
            // "Yes" and every later one "No".
            String isImmediate = "Yes";
            for (int i = 0; i < triggers.size(); i++) {
                // Empty chunks are skipped but still advance the flag, so position, not content,
                // decides the label.
                if (!"".equals((String) triggers.get(i))) {
                    ArrayList triggerList =	getTriggers(context,(String) triggers.get(i),isImmediate);

                    triggersInfo.addAll(triggerList);
                }
                isImmediate = "No";
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
        return triggersInfo;
    }

    public static TreeSet getAllAdminObjects(Context context,
        String adminType) throws FrameworkException
    {
        TreeSet adminTypeNames = new TreeSet();

        try {
            // MQL command to be executed
            String results = MqlUtil.mqlCommand(context, "list $1", new String[]{adminType});

            // If the MQL command returns a null value, return the TreeSet
            // otherwise tokenize the results using "\n", and obtain
            // all the administration type names
            if (null != results && !"".equals(results) && !"null".equals(results)) {
                String listOfAdmin = results;
                // MQL lists one name per line; a single line is added whole and the TreeSet keeps
                // names sorted and unique.
                if (listOfAdmin.indexOf("\n") != -1) {
                    StringList adminTypeNamesList = FrameworkUtil.split(listOfAdmin,"\n");
                    int total = adminTypeNamesList.size();
                    // Read through all the obtained results and add each of them
                    // in the
                    // TreeSet adminTypeNames
                    for (int i = 0; i < total; i++) {
                        adminTypeNames.add((String) adminTypeNamesList.get(i));
                    }
                } else {
                    // a single administration object
                    adminTypeNames.add(listOfAdmin);
                }
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.toString());
        }
        return adminTypeNames;
    }


    public static MapList getRevisionInfo(Context context,String policy)throws FrameworkException {
        MapList revisionMapList= null;
            try{

                String typePattern = PropertyUtil.getSchemaProperty(context,"type_eServiceTriggerProgramParameters");
                String vaultPattern = PropertyUtil.getSchemaProperty(context,"vault_eServiceAdministration");
                StringList busSelect = new StringList();
                busSelect.add("id");
                // The policy name is passed in the name position of findObjects, with revision and
                // owner as "*" wildcards.
                revisionMapList = DomainObject.findObjects(context,
                    typePattern,
                    policy,
                    "*",
                    "*",
                    vaultPattern,
                    "",
                    false,
                    busSelect);

            }catch(Exception ex){
                throw new FrameworkException(ex.toString());
            }
            return revisionMapList;
    }
}
