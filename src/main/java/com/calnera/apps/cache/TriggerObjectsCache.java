/*
 * Caches, for each trigger program parameter object name, the objects in the Active state whose
 * error type is "Error", ordered by sequence number. The first populateCache call resolves
 * symbolic type, attribute and vault names through CacheManager into static fields and builds the
 * shared select list; later calls reuse that state. Each call then queries every revision of the
 * given name inside a transaction, filters the rows by state and error type, and stores a TreeMap
 * keyed by sequence number under that name.
 */
package com.calnera.apps.cache;

import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

/**
 *  This Loader bean defines the caching mechanism for the
 *   TRIGGER OBJECTS TABLE.
 */

public class TriggerObjectsCache implements EntityDescriptor<Map<String, Object>>{

	protected static final Hashtable   programMap = new Hashtable();
	/**
	 * Select list shared by all calls. Once it is non-null, the static names below have been
	 * resolved.
	 */
	protected static StringList sl = null;
	protected static String stateActive;
	/**
	 * The administration vault name, or "*" when that name is missing or empty.
	 */
	protected static String vaultPattern;
	protected static String  triggerType;
	protected static String progName;
	protected static String sequenceNo;
	protected static String methodName;
	protected static String adminVault;
	protected static String constructorParam;
	protected static String targetStates;
	protected static String errorType;
    
	/**
	 * Loads the active trigger program parameter objects with error type "Error"
	 * for the given name, sorted by sequence number, and adds them to the cache.
	 */
	@Override
	public void populateCache(Context context,
			Cache<Map<String, Object>> cache, String... typeName)
			throws FrameworkException {
		// One-time setup; the sl check runs under the class lock, so parallel first calls run it
		// only once.
		synchronized (TriggerObjectsCache.class) {
		if (sl == null) {
			String[] propertyNames = {"type_eServiceTriggerProgramParameters",
					"attribute_eServiceProgramName",
					"attribute_eServiceSequenceNumber",
					"attribute_eServiceProgramArgument1",
					"attribute_eServiceProgramArgument2",
					"attribute_eServiceProgramArgument3",
					"attribute_eServiceProgramArgument4",
					"attribute_eServiceProgramArgument5",
					"attribute_eServiceProgramArgument6",
					"attribute_eServiceProgramArgument7",
					"attribute_eServiceProgramArgument8",
					"attribute_eServiceProgramArgument9",
					"attribute_eServiceProgramArgument10",
					"attribute_eServiceProgramArgument11",
					"attribute_eServiceProgramArgument12",
					"attribute_eServiceProgramArgument13",
					"attribute_eServiceProgramArgument14",
					"attribute_eServiceProgramArgument15",
					"vault_eServiceAdministration",
					"attribute_eServiceMethodName",
					"attribute_eServiceConstructorArguments",
					"attribute_eServiceTargetStates",
					"attribute_eServiceErrorType"};
			// The positional get calls below need every lookup to succeed. A failed lookup is
			// skipped, which shifts later values or makes get throw.
			ArrayList propertyValues = getAdminNameFromProperties(context,propertyNames);
			triggerType = (String)propertyValues.get(0);
			progName = (String)propertyValues.get(1);
			sequenceNo = (String)propertyValues.get(2);
			String programArg1 = (String)propertyValues.get(3);
			String programArg2 = (String)propertyValues.get(4);
			String programArg3 = (String)propertyValues.get(5);
			String programArg4 = (String)propertyValues.get(6);
			String programArg5 = (String)propertyValues.get(7);
			String programArg6 = (String)propertyValues.get(8);
			String programArg7 = (String)propertyValues.get(9);
			String programArg8 = (String)propertyValues.get(10);
			String programArg9 = (String)propertyValues.get(11);
			String programArg10 = (String)propertyValues.get(12);
			String programArg11 = (String)propertyValues.get(13);
			String programArg12 = (String)propertyValues.get(14);
			String programArg13 = (String)propertyValues.get(15);
			String programArg14 = (String)propertyValues.get(16);
			String programArg15 = (String)propertyValues.get(17);
			adminVault = (String)propertyValues.get(18);
			methodName = (String)propertyValues.get(19);
			constructorParam = (String)propertyValues.get(20);
			targetStates = (String)propertyValues.get(21);
			errorType = (String)propertyValues.get(22);
			sl = new StringList();
			sl.addElement("current");
			// The same "attribute[...].value" strings are rebuilt when the results are read, so
			// both must match exactly.
			sl.addElement("attribute[" + progName + "].value");
			sl.addElement("attribute[" + sequenceNo + "].value");
			sl.addElement("attribute[" + programArg1 + "].value");
			sl.addElement("attribute[" + programArg2 + "].value");
			sl.addElement("attribute[" + programArg3 + "].value");
			sl.addElement("attribute[" + programArg4 + "].value");
			sl.addElement("attribute[" + programArg5 + "].value");
			sl.addElement("attribute[" + programArg6 + "].value");
			sl.addElement("attribute[" + programArg7 + "].value");
			sl.addElement("attribute[" + programArg8 + "].value");
			sl.addElement("attribute[" + programArg9 + "].value");
			sl.addElement("attribute[" + programArg10 + "].value");
			sl.addElement("attribute[" + programArg11 + "].value");
			sl.addElement("attribute[" + programArg12 + "].value");
			sl.addElement("attribute[" + programArg13 + "].value");
			sl.addElement("attribute[" + programArg14 + "].value");
			sl.addElement("attribute[" + programArg15 + "].value");
			sl.addElement("attribute[" + methodName + "].value");
			sl.addElement("attribute[" + constructorParam + "].value");
			sl.addElement("attribute[" + targetStates + "].value");
			sl.addElement("attribute[" + errorType + "].value");
			sl = sl.unmodifiableCopy();
			
			vaultPattern = adminVault;
			if (vaultPattern == null || vaultPattern.length() == 0) {
				vaultPattern = "*";
			}
			
			String triggerPolicy = PropertyUtil.getSchemaProperty(context, "policy_eServiceTriggerProgramPolicy");
			// The actual name of the Active state of the trigger policy, compared with each
			// object's current state.
			stateActive = PropertyUtil.getSchemaProperty(context,"policy", triggerPolicy, "state_Active");

		}
		}
		TreeMap sortedMap = new TreeMap();
		String objectName = typeName[0];
		
		// Matches the given name in every revision within the vault pattern.
		Query query = new Query("");
		query.setBusinessObjectType(triggerType);
		query.setBusinessObjectName(objectName);
		query.setBusinessObjectRevision("*");
		query.setVaultPattern(vaultPattern);
		BusinessObjectWithSelectList businessObjectWithSelectList = new BusinessObjectWithSelectList(1);
		try {
			// Any failure while reading aborts the transaction and is rethrown as a
			// FrameworkException.
			ContextUtil.startTransaction(context, false);

			QueryIterator queryIterator = query.getIterator(context, sl, (short)1000);
			try {
				while (queryIterator.hasNext()) {
					BusinessObjectWithSelect bows = (BusinessObjectWithSelect) queryIterator.next();
					businessObjectWithSelectList.addElement(bows);
				}
			} finally {
				// Closed in finally, so the iterator is released before the commit or the abort.
				queryIterator.close();
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e.toString());
		}

		Float key = null;
		for (int i = 0; i < businessObjectWithSelectList.size(); i++) {
			BusinessObjectWithSelect bows = (BusinessObjectWithSelect) businessObjectWithSelectList.getElement(i);
			String currentState = bows.getSelectData("current");
			String typeOfError = bows.getSelectData("attribute[" +errorType +"].value");
			// Keeps only rows in the Active state whose error type is "Error" in any case.
			if ((currentState.compareTo(stateActive) == 0)&&("Error".equalsIgnoreCase(typeOfError)))	
				{    
				// A non-numeric sequence number throws out of populateCache. With duplicate
				// sequence numbers, two objects at 1 get keys of about 1.0 and 1.1, and a third
				// gets about 1.2.
				key = new Float(bows.getSelectData("attribute[" + sequenceNo + "].value"));
				// equal sequence numbers are shifted so no entry is overwritten
				while (sortedMap.containsKey(key)) {
					key = new Float(key.floatValue() + .1);
				}
				sortedMap.put(key, bows);
			}
		}
		// TreeMap keys ascend, so readers see the objects in sequence order.
		cache.put(sortedMap, objectName);
	}

	/**
	 * Resolves each symbolic name through the SYMBOLIC_NAMES cache. A failure is printed and
	 * skipped, so the list can be shorter than names.
	 */
	private ArrayList getAdminNameFromProperties(Context context,String[] names) {
		ArrayList values = new ArrayList(names.length);
		for (int i = 0; i< names.length; i++) {
			try {
				values.add(CacheManager.getInstance().getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, new String[]{names[i]}));
			} catch (FrameworkException e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
