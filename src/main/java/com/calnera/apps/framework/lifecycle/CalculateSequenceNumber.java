package com.calnera.apps.framework.lifecycle;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UISearch;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import com.calnera.jsystem.util.StringUtils;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.ClientTask;
import matrix.db.ClientTaskItr;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * This JPO package contains methods that handle processing highest available
 * sequence order numbers and identifying if parents have children.
 *
 */
public class CalculateSequenceNumber {

	// Used in getErrorStamp() method (see below).  Seed value
    // is -1 so that during initialization if statement will
    // get the current time to use as the seed.	
	protected static long _seedValue = -1;
	// Lock object for use with synchronization to prevent
	// problems when multiple threads are obtaining an id
	// to use as the error stamp.
	protected static final Object _lock = new Object();

	// Stores error report data by process id.
	protected Map _errorReportData = Collections.synchronizedMap(new HashMap(1));

	/**
	 * This method returns a value that will be used to uniquely identify
	 * a background process (and related and stored error data).  There
	 * should be no possibility of duplicates.
	 * 
	 * @return String
	 */
	public static String getErrorStamp() {
		// Stamps are unique within this JVM only, because the seed starts at the current time and
		// then only increments under the lock.
		String result = null;
		
		synchronized (_lock) {
			// The clock is read only once. After that the stamps are consecutive even if calls
			// outpace the milliseconds, e.g. a seed of 1000 gives "1001", then "1002".
			if (_seedValue < 0) {
				_seedValue = System.currentTimeMillis();
			}
			_seedValue++;
			result = _seedValue+"";
		}
			
		return result;
	}

	/**
	 * This method takes information off of the passed in StringList and HashMap
	 * and places the information into an XML format string.  Data is then encoded
	 * and saved to the database using a saved search.
     *
	 * @param context the eMatrix <code>Context</code> object
	 * @param errors a StringList of error id|error message combinations
	 * @param mxJpoData String data as (id <=> object name)
	 * @return String
	 * @throws Exception if the operation fails
	 */
	public String createAndSaveErrorXML(Context context, StringList errors,HashMap mxJpoData) throws Exception {

		//Create the xml
		StringBuffer event = new StringBuffer();
		event.append("<mxRoot>");

		boolean hasRealErrors = false;

		//Loop through the passed in errors, creating xml for each error.
		int size = 0;
		if (errors != null && !errors.isEmpty()) {
			hasRealErrors = true;
			size = errors.size();
			for (int i = 0; i<size; i++) {
				// Each entry is "id|message". An entry with no '|' has no second element, so
				// get(1) fails.
				StringList entry = FrameworkUtil.split((String)errors.get(i), "|");
				if (entry != null && ! entry.isEmpty()) {
					String id = (String)entry.get(0);
					String msg = (String)entry.get(1);
					// mxJpoData must be non-null whenever errors is non-empty. A matching object
					// name is appended to the message on a new line.
					String objName = (String)mxJpoData.get(id);
					if(objName!=null)
						msg = msg+"\n"+objName;
					// The message goes inside CDATA, but the id is inserted into the attribute
					// unescaped.
					event.append("<error id='"+id+"'><![CDATA["+msg+"]]></error>");
				}
			}
		}
		//Finish building the xml
		event.append("</mxRoot>");
		//Encode the xml
		String xmlString = FrameworkUtil.encodeURL(event.toString(), "UTF-8");
		//Get the unique id used to name the saved search
		String searchName = "emx"+System.currentTimeMillis();
		//If there were errors, then save them
		if (hasRealErrors) {
			// Nothing is saved when there are no errors, yet the name is still returned, so
			// callers can get the name of a search that does not exist.
			UISearch.saveSearch(context, searchName, xmlString);
		}
		//Return the saved search name
		return searchName;
	}

	/**
	 * This method takes xml that contains error data and returns a HashMap
	 * of the error messages by id that have not been deleted.
     *
	 * @param mxrootXML the xml to base the construction of the map from
	 * @return  HashMap
	 * @throws Exception if the operation fails
	 */
	public HashMap getErrorMap(String mxrootXML) throws Exception {
		HashMap resultMap = new HashMap();
		try {
			SAXBuilder builder = new SAXBuilder();
	      	// Doctype declarations and external entities are disabled before parsing, which keeps
	      	// the parser from resolving entity references.
	      	builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		   	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		   	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(new StringReader(mxrootXML));
			Element rootDoc = doc.getRootElement();

			//Get the list of errors for this background process
			List errorList = rootDoc.getChildren("object");
			String id = null;
			String msg = null;

			//Loop to populate the HashMap.  If the deleted status of the error
			//is false, then the error has not been deleted.  Don't build
			//map based off of values that have been deleted (status set to true).
			for(int i=0;errorList!=null && i<errorList.size();i++) {
				Element objElement = (Element)errorList.get(i);
				id = objElement.getAttributeValue("id");
				msg = objElement.getTextTrim();
				Element statusElem = objElement.getChild("status");
				// Every object element must have a status child with a deleted attribute.
				// Otherwise the exception ends the loop and only the entries collected so far are
				// returned.
				if ("false".equals(statusElem.getAttributeValue("deleted").trim())) {
					resultMap.put(id, msg);
				}
			}
		} catch (Exception ex) {
			//If there was any problem building the map, it will simply be empty.
		}
		return resultMap;
	}

	/**
	 * This method accesses the passed in Context object and retreives the current client
	 * task data.  It is then parsed for error type information which is stored in a List
	 * and returned to the caller.
     *
	 * @param context the eMatrix <code>Context</code> object
	 * @return  StringList
	 * @throws Exception if the operation fails
	 */
    public StringList getClientTasks(Context context) throws Exception {
        String clientTaskData = "";
        //Set the reason to an unused value
        int reason = -1;

        //Vector to store all the client task data as well as the task reasons
        Vector clientTaskDataList = new Vector();
        Vector clientTaskReasons = new Vector();
        //Vector to store the error messages to be returned within a StringList
        StringList error = new StringList();

        Object currentKey = null;
        //Collect the client task data from the context
        if(context!=null) {
        	//Update the client tasks
        	context.updateClientTasks();
        	ClientTaskList list;
        	//Synchronization for safety
        	synchronized (context.getClientTasks()) {
        		//Get all the client tasks
        		list = context.getClientTasks();
        	}
        	// Tasks with empty data are skipped so the data and reason vectors stay index-aligned.
        	ClientTaskItr iter = new ClientTaskItr(list);
        	ClientTask clientTask;
        	//Loop through the tasks
        	while (iter.next()) {
        		clientTask = iter.obj();
	        	clientTaskData = clientTask.getTaskData();
	        	reason = clientTask.getReason();
	        	//Don't check for client task reason here, just do it outside.
	        	//That way there will not be a mismatch between taskdata and
	        	//taskreason.  Need to check to make sure there is any task data
	        	//to store as well.
	    		if (clientTaskData != null && clientTaskData.length() > 0)
			    {
	    			//Store taskData
			        clientTaskDataList.addElement(clientTaskData);
			        //Store task reason reason
			        clientTaskReasons.addElement(new Integer(reason));
			    }
	    	}
	    	//Clear the tasks
	    	context.clearClientTasks();
        }

        String mqlString = "";
        int cReason = 0;
        //Process all stored client task data
        for (int j = 0; j < clientTaskDataList.size(); j++)
        {
        	//Get the raw data for processing
            mqlString = (String)clientTaskDataList.elementAt(j);
            //Get the reason
            cReason = ((Integer)clientTaskReasons.elementAt(j)).intValue();

            Vector mqlParts = new Vector();
            //Loop through the raw task data
            if (mqlString != null && mqlString.length() > 0)
            {
            	StringBuffer token =  new StringBuffer();
                for(int i = 0; i < mqlString.length(); i++)
                {
                	char cec = mqlString.charAt(i);
                	// These two values are never used; the split is decided by the character code
                	// alone.
                	int num = Character.getNumericValue(cec);
                	Character ch = new Character(cec);
                	//Split at line feeds and at the last character
                	if(ch.hashCode() == 10 || i >= mqlString.length()-1) {
                		if (ch.hashCode() != 10) token.append(cec);
                		mqlParts.addElement(token);
                		token = new StringBuffer("");
                	}
                	else {
                		token = token.append(cec);
                	}
                }
            }
            //Check the reason; if it pertains to errors, warnings or infos (3, 4, 5), then process stored task parts
        	if (cReason == 3 ||
	            cReason == 4 ||
	            cReason == 5) {
        		int mqlPartsLen = mqlParts.size();
        		StringBuffer clientTaskMessage  = new StringBuffer();
        		//Clear the currentKey
        		currentKey ="";
        		//Loop through each of the vector parts
        		for (int i = 0; i < mqlPartsLen; i++) {
        			//This should contain the client task message
        			clientTaskMessage = (StringBuffer)mqlParts.elementAt(i);
        			//Add to the List
        			error.add(StringUtils.replace(clientTaskMessage.toString() + "\n", "'", "\""));
        		}
        	}
        }
        return error;
    }

    /**
     * This method retreives MapList object from the stored error data.  Elements
     * are returned based off of the passed in process id number.
     *
     * @param processID the background process id to retrieve stored data about
     * @return  MapList
     */
    public MapList getErrorReportData(String processID) {
    	return (MapList)_errorReportData.get(processID);
    }

    /**
     * This method stores MapList object containing error data based off of the
     * passed in process id number.
     *
     * @param processID the background process id to store data about
     * @param errorReportData the error data to store
     */
    public void setErrorReportData(String processID, MapList errorReportData) {
    	_errorReportData.put(processID, errorReportData);
    }

	/** Contains all the <code>BusinessObject</code>'s with the current max sequence number. */
	private MapList _globalSelectedObjects = new MapList();

	/** Map with the id as key and Map as value containing the element information. */
	private Map _processSelectedObjets = new HashMap();

	/**
	 * Fills the <code>Map</code> with the information and returns the content.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param selectBOList Contains all the <code>BusinessObject</code>'s for which the highest sequence number must be calculated.
	 */
	private void storeAsMap(Context context, StringList selectBOList) throws Exception
	{
		// Both collections are reset on every call, so this instance holds only the most recent
		// ordering and concurrent calls would interfere.
		_globalSelectedObjects.clear();
		_processSelectedObjets.clear();
		if (selectBOList != null && !selectBOList.isEmpty())
		{
			int size = selectBOList.size();
			for (int i = 0; i < size; i++)
			{
				Map elementInMap = new HashMap();
				String id = (String)selectBOList.get(i);
				elementInMap.put("id", id);

				//set now the default sequence number (0)
				elementInMap.put("sequence", new Integer(0));

				DomainObject domainObject = new DomainObject(id);

				elementInMap.put("name", domainObject.getName(context));
				_globalSelectedObjects.add(elementInMap);
				_processSelectedObjets.put(id, elementInMap);
			}
		}
	}

    /**
     * Sorts the passed <code>StringList</code> elements by priority and sequence.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param resultItems Contains all the <code>BusinessObject</code>'s which must be sorted.
     * @return MapList the sorted list
     * @throws Exception if the operation fails
     */
    public MapList orderParentChild(Context context, StringList resultItems) throws Exception {

    	// This runs before the empty check, so the state is cleared even when the method then
    	// throws.
    	storeAsMap(context, resultItems);
    	StringList parentIDs = new StringList();

        if (!(resultItems == null || resultItems.size() == 0)) {
        	HashMap paramMap = new HashMap();
        	paramMap.put("id", resultItems);

            // The result must contain a StringList entry for every selected id, because
            // storeChildren dereferences it without a null check.
            HashMap children =(HashMap)JPO.invoke(context, "emxUITable", null, "getRelatedObjects",JPO.packArgs(paramMap), HashMap.class);

        	return orderParentsChildren(context, children, resultItems);

        } else {
            throw new Exception("can ordered !!!");
        }
    }

    /**
     * Links the selected objects to their selected children, computes the
     * sequence numbers and removes the children links again.
     *
     * @param context The eMatrix <code>Context</code> object
     * @param children the related object ids by object id
     * @param resultItems the selected object ids
     */
    private MapList orderParentsChildren (Context context, HashMap children, StringList resultItems) throws Exception {
    	// Three passes run in order: link the children, number the whole structure, then drop the
    	// links so the returned maps hold only id, name and sequence.
    	int size = _globalSelectedObjects.size();
    	for (int i = 0; i < size; i++) {
    		Map elementMap = (Map)_globalSelectedObjects.get(i);
    		storeChildren(context, (StringList)children.get(elementMap.get("id")), resultItems, (String)elementMap.get("id"));
    	}

    	//start with the structure array -> processVector
    	size = _globalSelectedObjects.size();
    	// Each top-level pass starts below level 1, so every object ends one above its deepest
    	// selected parent whatever the input order. For example, A→B gives A=1 and B=2.
    	for (int i = 0; i < size; i++) {
    		Map elementMap = (Map)_globalSelectedObjects.get(i);
    		increaseSequenze(context, elementMap, 0);
    	}

    	//remove the children
    	size = _globalSelectedObjects.size();
    	for (int i = 0; i < size; i++) {
    		Map elementMap = (Map)_globalSelectedObjects.get(i);
    		removeChildren(context, elementMap);
    	}

        return _globalSelectedObjects;
    }


    /**
     * Removes the childrens
     *
     * @param context The eMatrix <code>Context</code> object
     * @param parent informations about a parent
     */
    private void removeChildren(Context context, Map parent) throws Exception {
    	if (parent != null && hasChildren(context, parent)) {
    		parent.remove("children");
    	}
    }

	/**
	 * Stores the children in the children Map.
	 *
     * @param context The eMatrix <code>Context</code> object
	 * @param children Contains all the <code>Relationship</code>'s which must be processed
	 * @param resultItems Contains all the <code>BusinessObject</code>'s for which the children must be stored. Allways the current result items.
	 * @param parentID the business object id of a caller
	 */
	private void storeChildren(Context context, StringList children, StringList resultItems, String parentID) throws Exception {

	    // This mutates the caller's list from the map, keeping only children that are themselves
	    // selected. A parent/child cycle among selected objects would make increaseSequenze
	    // recurse without end.
	    children.retainAll(resultItems);
        if (!children.isEmpty()) {
        	Map parent = (Map)_processSelectedObjets.get(parentID);
        	MapList childrenInAMapList = new MapList();

        	int size = children.size();
        	for (int i = 0; i < size; i++) {
        		String id = (String)children.get(i);
        		childrenInAMapList.add((Map)_processSelectedObjets.get(id));
        	}
        	parent.put("children",childrenInAMapList);
		}
	}

	private void increaseSequenze(Context context, Map parent, int parentSequence) throws Exception {
		// the new sequence is the own one, raised to one above the parent's sequence
		int newSequence = ((Integer)parent.get("sequence")).intValue();
		// The result is max(own, parent+1). For example, own 2 with parent 5 gives 6, and own 2
		// with parent 1 stays 2.
		if (parentSequence >= newSequence) {
			newSequence = parentSequence+1;
		}
		Integer resultInt = new Integer(newSequence);
		parent.put("sequence", resultInt);

		if (hasChildren(context, parent)) {

			MapList children = (MapList)parent.get("children");
			int size = children.size();
			for (int i = 0; i < size; i++) {
				Map childMap = (Map)children.get(i);
				// the own sequence is passed on as the children's parentSequence
				increaseSequenze(context, childMap, resultInt.intValue());
			}

		}
	}


	/**
	 * Checks whether the element has stored children.
	 *
	 * @param parent object with the parent information.
	 * @return true if the element has children.
	 * @throws Exception due to environmental errors.
	 */
	private boolean hasChildren(Context context, Map parent) throws Exception
	{
		boolean result = false;
		if(parent.containsKey("children"))
			result = true;
		return result;

	}

    /**
     * Verifies that the passed StringList of ObjectID's all have matching states.
     * The policy must match as well as the current state.  The return value is a boolean.
     *
     * @param context - The context object
     * @param objectList - The Business Object ID list, to process
     * @return boolean result, true or false
     */
	public boolean checkForObjectStates(Context context, StringList objectList) {
		boolean matchingStates = true;
		StringList selectables = new StringList();
		selectables.addElement("current");
		selectables.addElement("policy");
		String currentState = null;
		MapList infoList = null;

		//Don't process for single objects
		if (objectList.size() > 1) {
			try {
				String [] names = new String[objectList.size()];
				//Build the array for use with the DomainObject.getInfo method
				for(int j=0; j<objectList.size(); j++){
					names[j] = (String)objectList.get(j);
				}
				infoList = DomainObject.getInfo(context, names, selectables);
				// The first object's policy and state are the baseline; comparisons ignore case. A
				// null baseline policy fails the check.
				Map infoBaseline = (Map)infoList.get(0);
				currentState = (String)infoBaseline.get("current");
				String policyBaseline = (String)infoBaseline.get("policy");
				Map matchChecker = null;
				String state = null;
				String policy = null;
				//Loop through the info
				for (Iterator it = infoList.iterator(); it.hasNext();) {
					matchChecker = (Map)it.next();
					state = (String)matchChecker.get("current");
					policy = (String)matchChecker.get("policy");
					//No matter what if the policies are different, the objects cannot be
					//modified in tandem regardless of matching states.
					if (policyBaseline == null || !policyBaseline.equalsIgnoreCase(policy)) {
						matchingStates = false;
						//Exit the for loop
						break;
					}
					//If the policy state is different, then the modify cannot be done
					if (state != null && !state.equalsIgnoreCase(currentState)) {
						matchingStates = false;
						//Exit the for loop
						break;
					}
				}
			}
			catch (FrameworkException fe) {
				// When the lookup fails, the result stays true.
				fe.printStackTrace();
			}
		}
		return matchingStates;
	}
}
