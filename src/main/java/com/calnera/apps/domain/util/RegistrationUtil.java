package com.calnera.apps.domain.util;

import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Utility File that has methods for all facets(Attributes, Stores, Objects, Properties, Update Programs, Viewers, Policies And Formats ) of Registration.
 */

public final class RegistrationUtil {

	/**
	 * Filled by getRegisteredList and read by getUnRegisteredList. That read uses this map as set
	 * by the latest getRegisteredList call on the same instance, and it is null until that first
	 * call.
	 */
	private Map registeredAdminsMap = null;
	/**
	 * Filled by getAssignedViewers and read by getUnAssignedViewers. That read uses the viewers of
	 * whichever format was asked for last on the same instance, and it is null until that first
	 * call.
	 */
	private Map assignedViewersMap = null;

	/**
	 * Get the List of Registered Admins.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param adminType
	 *            The type of the Admin that it must collect information for.
	 * @return All the Registered Admin Names and corresponding Symnbolic Names.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getRegisteredList(Context context, String adminType) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(300);
		try {
			String sName = "";
			String sTo;
			String sResult = "";
			String sValue;
			// Each property of the mapping program comes back as "symbolicName to adminType
			// adminName", and the entries are joined by "|". For example, "type_Part to type Part"
			// registers type "Part" under "type_Part".
			sResult = MqlUtil.mqlCommand(context, "print program $1 select $2 dump $3", new String[] { "eServiceSchemaVariableMapping.tcl", "property[]", "|" });
			StringTokenizer strToken = new StringTokenizer(sResult, "|");
			registeredAdminsMap = new TreeMap<String, String>();

			while (strToken.hasMoreTokens()) {
				String sToken = strToken.nextToken();
				// Entries without " to " point at no admin and are skipped.
				int iIndex = sToken.indexOf(" to ");
				if (iIndex > -1) {
					sValue = sToken.substring(0, iIndex);
					// The offset is 4, the length of " to ". For "type_Part to type Part" this
					// leaves "type Part".
					sTo = sToken.substring(iIndex + 4, sToken.length());
					// The first word is the admin type and is compared without regard to case.
					// Everything after the first space is the admin name, which may itself contain
					// spaces.
					if (sTo != null && adminType.equalsIgnoreCase(sTo.substring(0, sTo.indexOf(" ")))) {
						sName = sTo.substring(sTo.indexOf(" ") + 1, sTo.length());
						// Keyed by admin name, so the TreeMap sorts the options by name. If one
						// admin carries several symbolic names, only the last one read is kept.
						registeredAdminsMap.put(sName, sValue);
					}
				}
			}

			for (Object objSetKey : registeredAdminsMap.keySet()) {
				String sKey = (String) objSetKey;

				// The option value is the symbolic name and the visible text is the admin name.
				String sValueIDReplaced = (String) registeredAdminsMap.get(sKey);
				// The value sits inside a double-quoted attribute, so both quote kinds are turned
				// into entities. The text gets only the apostrophe replacement.
				sValueIDReplaced = FrameworkUtil.findAndReplace(sValueIDReplaced, "'", "&#39;");
				sValueIDReplaced = FrameworkUtil.findAndReplace(sValueIDReplaced, "\"", "&quot;");
				String sTextIDReplaced = FrameworkUtil.findAndReplace(sKey, "'", "&#39;");
				sbOptions.append("<option value=\"");
				sbOptions.append(sValueIDReplaced);
				sbOptions.append("\">");
				sbOptions.append(sTextIDReplaced);

				sbOptions.append("</option>");
			}

		} catch (Exception exception) {

			exception.printStackTrace();
			throw new FrameworkException(exception);
		}

		return sbOptions.toString();
	}

	/**
	 * Get the List of UnRegistered Admins.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param adminType
	 *            The type of the Admin that it must collect information for.
	 * @return All the unregistered Admin Names and corresponding symbolic Names.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getUnRegisteredList(Context context, String adminType) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(300);

		// A TreeMap, so the unregistered names come out sorted and without duplicates.
		Map unRegisteredAdminsMap = new TreeMap();

		try {
			String sResult = "";
			String sCommand = "";

			// Table names are listed with the "system" keyword. Every other command in this class
			// that touches a table adds the same keyword.
			if (adminType.equals("table")) {
				sCommand = "list $1 system";
				sResult = MqlUtil.mqlCommand(context, sCommand, new String[] { adminType });
			} else {
				sCommand = "list $1";
				sResult = MqlUtil.mqlCommand(context, sCommand, new String[] { adminType });
			}

			if (!UIUtil.isNullOrEmpty(sResult)) {
				// The list output has one admin name per line.
				StringTokenizer strToken = new StringTokenizer(sResult, "\n");

				while (strToken.hasMoreTokens()) {
					String sToken = strToken.nextToken();

					// A line is unregistered when it does not exactly match an admin name
					// collected by getRegisteredList for this instance.
					if (!registeredAdminsMap.containsKey(sToken)) {
						unRegisteredAdminsMap.put(sToken, sToken);
					}

				}
			}

			for (Object objSetKey : unRegisteredAdminsMap.keySet()) {
				String sKey = (String) objSetKey;
				// The text and the value both get the apostrophe replacement. The value also gets
				// the double-quote replacement because it is placed inside the attribute.
				String sValue = FrameworkUtil.findAndReplace(sKey, "'", "&#39;");
				String sValueIDReplaced = FrameworkUtil.findAndReplace(sValue, "'", "&#39;");
				sValueIDReplaced = FrameworkUtil.findAndReplace(sValueIDReplaced, "\"", "&quot;");

				sbOptions.append("<option value=\"");
				sbOptions.append(sValueIDReplaced);
				sbOptions.append("\">");
				sbOptions.append(sValue);
				sbOptions.append("</option>");
			}

		} catch (Exception exception) {
			exception.printStackTrace();
			throw new FrameworkException(exception);
		}

		return sbOptions.toString();
	}

	/**
	 * Get the Properties for a selected Admin.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param adminType
	 *            The type of the Admin that it must collect information for.
	 * @param name
	 *            of the Admin of the specified type.
	 * @return All The selected Admin's properties according to it's types.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public Hashtable getAdminProperties(Context context, String adminType, String name) throws FrameworkException {
		Hashtable htPropertyInfo = new Hashtable();
		try {

			Hashtable htTempProps = new Hashtable();
			String sTo;
			String sResult = "";
			String sTemp = "";
			StringBuffer sbValue = new StringBuffer(200);
			// for a table
			if (adminType.equals("table")) {
				sResult = MqlUtil.mqlCommand(context, "print $1 $2 system select $3 dump $4", new String[] { adminType, name, "property[]", "|" });
			} else if (adminType.equals("association")) {
				sResult = MqlUtil.mqlCommand(context, "print user $1 select $2 dump $3", new String[] { name, "property[]", "|" });
			} else {
				sResult = MqlUtil.mqlCommand(context, "print $1 $2 select $3 dump $4", new String[] { adminType, name, "property[]", "|" });
			}

			if (!UIUtil.isNullOrEmpty(sResult)) {
				StringTokenizer strToken = new StringTokenizer(sResult, "|");

				while (strToken.hasMoreTokens()) {
					String sToken = strToken.nextToken();
					// Each entry reads "propertyName value propertyValue". The offset 7 is the
					// length of " value ". For example, "application value Framework" gives the
					// key "application" and the value "Framework".
					int iIndex = sToken.indexOf(" value ");
					if (iIndex > -1) {
						sTemp = sToken.substring(0, iIndex);
						sTo = sToken.substring(iIndex + 7, sToken.length());
						// A property without a value is printed as the literal "null", and that is
						// stored as an empty string.
						if (sTo == null || sTo.equals("null")) {
							sTo = "";
						}
						// Entries without " value " have no value part and are left out. A
						// duplicate property name keeps the last value read.
						htTempProps.put(sTemp, sTo);
					}

				}
			}

			htPropertyInfo = htTempProps;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new FrameworkException(exception);
		}

		return htPropertyInfo;
	}

	/**
	 * Used to create a registration. Take the hashMap as the prameter with the following info Symnbolic Name selected Admin Type selected UnRegistered AdminName it also gets the properties of current Admin.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param hmRegistration
	 *            Map of the properties
	 *
	 * @throws FrameworkException
	 *             If fails.
	 */

	public void createRegistration(Context context, HashMap hmRegistration) throws FrameworkException {

		try {
			// The form field names used as map keys tie this method to the request parameters of
			// the registration page.
			String sAdminName = (String) hmRegistration.get("lstunregisteredadmins");
			String sAdminType = (String) hmRegistration.get("lstAdminType");

			// All writes below run inside one update transaction that this method opens and closes
			// itself.
			ContextUtil.startTransaction(context, true);
			String sCommand = "";
			String sSymbolicName = "";
			String sTable = "";
			String sToken = "";
			if (sAdminType.equals("table")) {
				sCommand = "add property $1 on program $2 to $3 $4 system";
			} else {
				sCommand = "add property $1 on program $2 to $3 $4";
			}

			// The registration is a property on the mapping program. The property is named by the
			// new symbolic name and points to the chosen admin.
			MqlUtil.mqlCommand(context, sCommand, new String[] { (String) hmRegistration.get("txtSymbolicName"), "eServiceSchemaVariableMapping.tcl", sAdminType, sAdminName });
			StringBuffer sbOuput = new StringBuffer(150);

			// After the registration link exists, the five descriptive properties are written onto
			// the admin itself.
			modifyAdminType(context, sAdminType, hmRegistration, sAdminName);
		} catch (Exception ex) {
			ex.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}

		finally {
			ContextUtil.commitTransaction(context);
		}
	}

	/**
	 * Used to transfer an existing registration to some other Admin name or same Admin with Different symnbolic name. Take the hashMap as the prameter with the following info Symnbolic Name selected Admin
	 * Type selected UnRegistered AdminName selected Admin in UI it also removes the present registered info.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param hmRegistration
	 *            Map of the properties
	 *
	 * @throws FrameworkException
	 *             If fails.
	 */

	public void transferRegistration(Context context, HashMap hmRegistration) throws FrameworkException {

		try {
			// The old admin name comes from a hidden field, while the old symbolic name comes from
			// "lstregisteredadmins".
			String sOldAdminName = (String) hmRegistration.get("hdnregisteredadmins"); // present Admin Name
			String sAdminName = (String) hmRegistration.get("lstunregisteredadmins"); // new Admin Name
			String sAdminType = (String) hmRegistration.get("lstAdminType"); // Admin Type
			ContextUtil.startTransaction(context, true);

			String sPropertyCommand = "";
			String sProgramModifyCommand = "";
			String sAdminModifyCommand = "";
			String sSymbolicName = "";
			String sTable = "";
			String sEnding = "", sDeleteCommand = "";

			if (sAdminType.equals("table")) {
				sEnding = " system";
				sDeleteCommand = "delete property $1 on program $2 to $3 $4 system";
				sProgramModifyCommand = "modify program $1 property $2 to $3 $4 system";
				sAdminModifyCommand = "delete property $1 on $2 $3 system";
			} else {

				sDeleteCommand = "delete property $1 on program $2 to $3 $4";
				sProgramModifyCommand = "modify program $1 property $2 to $3 $4";
				sAdminModifyCommand = "delete property $1 on $2 $3";
			}

			// When a new symbolic name is given, the link is recreated under that name and the
			// admin properties are taken from the form. Otherwise the old symbolic name is kept
			// and the properties are copied from the old admin.
			if (((String) hmRegistration.get("txtSymbolicName")).length() > 0) {

				StringBuffer sbDeleteOutput = new StringBuffer(200);
				// The old link is removed before the new one is added, so the mapping program
				// never holds both at once within this transaction.
				MqlUtil.mqlCommand(context, sDeleteCommand, new String[] { (String) hmRegistration.get("lstregisteredadmins"), "eServiceSchemaVariableMapping.tcl", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sProgramModifyCommand, new String[] { "eServiceSchemaVariableMapping.tcl", (String) hmRegistration.get("txtSymbolicName"), sAdminType, sAdminName });
				// in case of transfer delete the following properties

				MqlUtil.mqlCommand(context, sAdminModifyCommand, new String[] { "application", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sAdminModifyCommand, new String[] { "version", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sAdminModifyCommand, new String[] { "installer", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sAdminModifyCommand, new String[] { "installed date", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sAdminModifyCommand, new String[] { "original name", sAdminType, sOldAdminName });
				modifyAdminType(context, sAdminType, hmRegistration, sAdminName);
			} else {

				// The old admin's properties are read before the deletes below remove them. The
				// copy in the last step depends on this order.
				Hashtable htProps = getAdminProperties(context, sAdminType, sOldAdminName);
				String sSelectedSymbolicName = "";
				String sCommand = "";
				String sProgram = "";
				String sFinishCommand = "";
				String sPropName = "";
				String sValue = "";

				String sForwardPut = "";

				String sAdminCommand = "", sFinalCommand = "";

				String sDeleteCmd = "", sAdminDelete = "";

				if (sAdminType.equals("table")) {
					sEnding = " system";
					sDeleteCmd = "delete property $1 on program $2 to $3 $4 system";
					sProgram = "modify program $1 property $2 to $3 $4 system";
					sAdminCommand = "delete property $1 on $2 $3 system";
				} else {

					sDeleteCmd = "delete property $1 on program $2 to $3 $4";
					sProgram = "modify program $1 property $2 to $3 $4";
					sAdminCommand = "delete property $1 on $2 $3";
				}

				StringBuffer sbDeleteOutput = new StringBuffer(200);
				MqlUtil.mqlCommand(context, sDeleteCmd, new String[] { (String) hmRegistration.get("lstregisteredadmins"), "eServiceSchemaVariableMapping.tcl", sAdminType, sOldAdminName });
				// The link is re-added under the unchanged old symbolic name, now pointing to the
				// new admin.
				MqlUtil.mqlCommand(context, sProgram, new String[] { "eServiceSchemaVariableMapping.tcl", (String) hmRegistration.get("lstregisteredadmins"), sAdminType, sAdminName });
				// in case of transfer delete the following properties

				MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "application", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "version", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "installer", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "installed date", sAdminType, sOldAdminName });
				MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "original name", sAdminType, sOldAdminName });

				String sPropApplication = "application";
				String sValueApplication = "";
				String sPropVersion = "version";
				String sValueVersion = "";
				String sPropInstaller = "installer";
				String sValueInstaller = "";
				String sPropInstalledDate = "installed date";
				String sValueInstalledDate = "";
				String sPropOriginalName = "original name";
				String sValueOriginalName = "";
				String sAdminPrefix = "";
				if (htProps.get("application") != null && ((String) htProps.get("application")).length() > 0) {
					sValueApplication = (String) htProps.get("application");
				}
				if (htProps.get("version") != null && ((String) htProps.get("version")).length() > 0) {
					sValueVersion = (String) htProps.get("version");
				}
				if (htProps.get("installer") != null && ((String) htProps.get("installer")).length() > 0) {
					sValueInstaller = (String) htProps.get("installer");
				}
				if (htProps.get("installed date") != null && ((String) htProps.get("installed date")).length() > 0) {
					sValueInstalledDate = (String) htProps.get("installed date");
				}
				if (htProps.get("original name") != null && ((String) htProps.get("original name")).length() > 0) {
					sValueOriginalName = (String) htProps.get("original name");
				}

				if (sAdminType.equals("table")) {
					// One modify command sets all five properties, as five property and value
					// pairs in $3 to $12.
					sAdminCommand = "modify $1 $2 system property $3 value $4 property $5 value $6 property $7 value $8 property $9 value $10 property $11 value $12";
				} else {
					sAdminCommand = "modify $1 $2 property $3 value $4 property $5 value $6 property $7 value $8 property $9 value $10 property $11 value $12";
				}

				MqlUtil.mqlCommand(context, sAdminCommand,
						new String[] { sAdminType, sAdminName, sPropApplication, sValueApplication, sPropVersion, sValueVersion, sPropInstaller, sValueInstaller, sPropInstalledDate, sValueInstalledDate, sPropOriginalName, sValueOriginalName });

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}

		finally {
			ContextUtil.commitTransaction(context);
		}
	}

	/**
	 * Used to delete registered Admins. Take the hashMap as the prameter with the following info Admin Type selected Registered AdminName
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param hmRegistration
	 *            Map of the properties
	 *
	 * @throws FrameworkException
	 *             If fails.
	 */

	public void deleteRegistration(Context context, HashMap hmRegistration) throws FrameworkException {

		try {
			// The admin name comes from the hidden field, and the symbolic name to delete comes
			// from "lstregisteredadmins".
			String sAdminName = (String) hmRegistration.get("hdnregisteredadmins");
			String sAdminType = (String) hmRegistration.get("lstAdminType");
			ContextUtil.startTransaction(context, true);

			String sCommand = "";
			String sAdminCommand = "";
			String sSymbolicName = "";
			String sTable = "";
			String sToken = "";
			String sEnding = "";
			if (sAdminType.equals("table")) {
				sEnding = " system";
				sCommand = "delete property $1 on program $2 to $3 $4 system";
				sAdminCommand = "delete property $1 on $2 $3 system";
			} else {

				sCommand = "delete property $1 on program $2 to $3 $4";
				sAdminCommand = "delete property $1 on $2 $3";
			}

			StringBuffer sbOuput = new StringBuffer(250);
			// The mapping link is removed first, and then the five descriptive properties on the
			// admin are removed.
			MqlUtil.mqlCommand(context, sCommand, new String[] { (String) hmRegistration.get("lstregisteredadmins"), "eServiceSchemaVariableMapping.tcl", sAdminType, sAdminName });

			MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "application", sAdminType, sAdminName });
			MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "version", sAdminType, sAdminName });
			MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "installer", sAdminType, sAdminName });
			MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "installed date", sAdminType, sAdminName });
			MqlUtil.mqlCommand(context, sAdminCommand, new String[] { "original name", sAdminType, sAdminName });

		} catch (Exception ex) {
			ex.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}

		finally {
			ContextUtil.commitTransaction(context);
		}
	}

	/**
	 * Used to Update registered Admins. Take the hashMap as the prameter with the following info Admin Type selected Registered AdminName type,Application,version,Installer,Admin Name
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param hmRegistration
	 *            Map of the properties
	 *
	 * @throws FrameworkException
	 *             If fails.
	 */

	public void updateRegistration(Context context, HashMap hmRegistration) throws FrameworkException {

		try {
			String sAdminName = (String) hmRegistration.get("hdnregisteredadmins"); // present Admin Name
			String sAdminType = (String) hmRegistration.get("lstAdminType");
			ContextUtil.startTransaction(context, true);

			String sPropertyCommand = "";

			String sProgramModifyCommand = "";
			String sAdminModifyCommand = "";

			String sSymbolicName = "";
			String sTable = "";
			String sEnding = "";

			// The symbolic name is changed by deleting the old property and adding one under the
			// new name, always for the same admin.
			String sOldAdminSymbolicName = (String) hmRegistration.get("lstregisteredadmins"); // present symbolic name
			String sNewAdminSymbolicName = (String) hmRegistration.get("txtSymbolicName"); // new symnbolic name

			if (sAdminType.equals("table")) {
				sEnding = "system";
				sPropertyCommand = "delete property $1 on program $2 to $3 $4 system";
				sProgramModifyCommand = "modify program $1 property $2 to $3 $4 system";
				sAdminModifyCommand = "modify $1 $2 system";
			} else {

				sPropertyCommand = "delete property $1 on program $2 to $3 $4";
				sProgramModifyCommand = "modify program $1 property $2 to $3 $4";
				sAdminModifyCommand = "modify $1 $2";
			}

			// This delete runs first, so it does not matter whether the old and new symbolic names
			// are equal.
			MqlUtil.mqlCommand(context, sPropertyCommand, new String[] { sOldAdminSymbolicName, "eServiceSchemaVariableMapping.tcl", sAdminType, sAdminName });
			MqlUtil.mqlCommand(context, sProgramModifyCommand, new String[] { "eServiceSchemaVariableMapping.tcl", sNewAdminSymbolicName, sAdminType, sAdminName });

			modifyAdminType(context, sAdminType, hmRegistration, sAdminName);

		} catch (Exception ex) {
			ex.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}

		finally {
			ContextUtil.commitTransaction(context);
		}
	}

	/**
	 * Writes the five descriptive properties onto the given admin in a single modify command. Any
	 * value that is absent or empty from the form is written as an empty string.
	 */
	private void modifyAdminType(Context context, String sAdminType, HashMap hmValues, String sAdminName) throws FrameworkException {
		try {
			String sAdminCommand = "";

			String sPropApplication = "application";
			String sValueApplication = "";
			String sPropVersion = "version";
			String sValueVersion = "";
			String sPropInstaller = "installer";
			String sValueInstaller = "";
			String sPropInstalledDate = "installed date";
			String sValueInstalledDate = "";
			String sPropOriginalName = "original name";
			String sValueOriginalName = "";
			String sAdminPrefix = "";

			// A null or empty entry in the form leaves the value as the empty string.
			if (hmValues.get("txtApplication") != null && ((String) hmValues.get("txtApplication")).length() > 0) {
				sValueApplication = (String) hmValues.get("txtApplication");
			}
			if (hmValues.get("txtVersion") != null && ((String) hmValues.get("txtVersion")).length() > 0) {
				sValueVersion = (String) hmValues.get("txtVersion");
			}
			if (hmValues.get("txtInstaller") != null && ((String) hmValues.get("txtInstaller")).length() > 0) {
				sValueInstaller = (String) hmValues.get("txtInstaller");
			}
			if (hmValues.get("txtInstalledDate") != null && ((String) hmValues.get("txtInstalledDate")).length() > 0) {
				sValueInstalledDate = (String) hmValues.get("txtInstalledDate");
			}
			if (hmValues.get("txtOriginalName") != null && ((String) hmValues.get("txtOriginalName")).length() > 0) {
				sValueOriginalName = (String) hmValues.get("txtOriginalName");
			}

			if (sAdminType.equals("table")) {
				sAdminCommand = "modify $1 $2 system property $3 value $4 property $5 value $6 property $7 value $8 property $9 value $10 property $11 value $12";
			} else {

				sAdminCommand = "modify $1 $2 property $3 value $4 property $5 value $6 property $7 value $8 property $9 value $10 property $11 value $12";
			}

			MqlUtil.mqlCommand(context, sAdminCommand,
					new String[] { sAdminType, sAdminName, sPropApplication, sValueApplication, sPropVersion, sValueVersion, sPropInstaller, sValueInstaller, sPropInstalledDate, sValueInstalledDate,
							sPropOriginalName, sValueOriginalName });
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Get's list of Policies all the Policies in the system.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @return All the Policy Names in the system.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getPolicyList(Context context) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(150);
		try {
			String sPolicyList = MqlUtil.mqlCommand(context, "list policy");

			// The list output has one policy name per line. The names are sorted before the
			// options are built.
			StringTokenizer strToken = new StringTokenizer(sPolicyList, "\n");
			StringList sListPolicy = new StringList();
			while (strToken.hasMoreTokens()) {
				sListPolicy.addElement(strToken.nextToken());
			}

			sListPolicy.sort();
			for (int i = 0; i < sListPolicy.size(); i++) {
				sbOptions.append("<option value=\"");
				sbOptions.append((String) sListPolicy.get(i));
				sbOptions.append("\">");
				sbOptions.append((String) sListPolicy.get(i));
				sbOptions.append("</option>");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FrameworkException(ex);
		}
		return sbOptions.toString();

	}

	/**
	 * Get's list of Policy State Symbolic Names and it's State Names for a selected policy.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @return All the Policy States Symbolic Names and State Names for a selected policy
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getPropertyStates(Context context, String policy) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(200);
		int m = 0;

		int j = 0;
		StringTokenizer strToken = null;
		try {
			// Entries come back as "propertyName value propertyValue", joined by "|".
			String sResult = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { policy, "property[]", "|" });

			// An empty result leaves the tokenizer null, and the loop below then builds no
			// options.
			if (!"".equalsIgnoreCase(sResult) && sResult != null) {
				strToken = new StringTokenizer(sResult, "|");
			}
			Map mapState = new TreeMap();
			while (strToken != null && strToken.hasMoreTokens()) {
				String sItem = strToken.nextToken();
				int i = sItem.indexOf(" value ");
				if (i > -1) {
					String sTempName = sItem.substring(0, i);
					// Only properties whose names start with "state_" are treated as state
					// symbolic names.
					if (sTempName.indexOf("state_") == 0) {
						// The offset 7 skips " value ". For example, "state_Review value Review"
						// maps "state_Review" to "Review".
						String sTemp = sItem.substring(i + 7, sItem.length());
						if (sTemp == null || sTemp.equals("null")) {
							sTemp = "";
						}
						mapState.put(sTempName, sTemp);
					}
				}
			}

			for (Object objSetKey : mapState.keySet()) {
				String sSetKey = (String) objSetKey;
				String sSetValue = (String) mapState.get(sSetKey);
				// Apostrophes are escaped with a backslash here, not as entities, so the text can
				// be used inside a single-quoted script string.
				String sSetValueID = FrameworkUtil.findAndReplace(sSetValue, "'", "\\'");
				String sSetKeyProperty = FrameworkUtil.findAndReplace(sSetKey, "'", "\\'");
				// The displayed text is "symbolicName&nbsp;|&nbsp;stateName", while the option
				// value is the symbolic name alone.
				sSetKey = sSetKeyProperty + "&nbsp;" + "|" + "&nbsp;";
				sSetKeyProperty = FrameworkUtil.findAndReplace(sSetKeyProperty, "\"", "&quot;");

				sbOptions.append("<option value=\"");
				sbOptions.append(sSetKeyProperty);
				sbOptions.append("\">");
				sbOptions.append(sSetKey);
				sbOptions.append(sSetValueID);

				sbOptions.append("</option>");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FrameworkException(ex);
		}

		return sbOptions.toString();
	}

	/**
	 * Get's list of Policy State Names for a selected policy.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @return All the Policy States Names for a selected policy.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getStateNames(Context context, String policy) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(300);
		StringTokenizer strToken = null;
		try {
			// Selecting "state" returns the state names joined by "|". A TreeMap then sorts them
			// and drops duplicates.
			String sResult = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] { policy, "state", "|" });
			if (!"".equalsIgnoreCase(sResult) && sResult != null) {
				strToken = new StringTokenizer(sResult, "|");
			}
			Map mapState = new TreeMap();
			while (strToken != null && strToken.hasMoreTokens()) {
				String sItem = strToken.nextToken();
				mapState.put(sItem, sItem);
			}
			for (Object objSetKey : mapState.keySet()) {
				String sSetKey = (String) objSetKey;
				// The text is escaped only for apostrophes. The value is also escaped for double
				// quotes because it sits inside the attribute.
				String sSetKey1 = FrameworkUtil.findAndReplace(sSetKey, "'", "\\'");
				String sSetKey2 = FrameworkUtil.findAndReplace(sSetKey1, "\"", "&quot;");

				sbOptions.append("<option value=\"");
				sbOptions.append(sSetKey2);
				sbOptions.append("\">");
				sbOptions.append(sSetKey1);
				sbOptions.append("</option>");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sbOptions.toString();
	}

	/**
	 * Used to create, update or delete a property. For create it takes the hashMap as the prameter with the following info Symbolic Name Selected Policy Name selected state name
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param mapOfValues
	 *            Map of the properties
	 * @throws FrameworkException
	 *             If fails.
	 */

	public void registerProcess(Context context, HashMap mapOfValues) throws FrameworkException {

		try {
			ContextUtil.startTransaction(context, true);
			// Only "create", "update" and "delete" cause a write. Any other mode makes no change.
			String sMode = (String) mapOfValues.get("hdnMode");
			StringBuffer sbOutput = new StringBuffer(200);
			if (sMode.equals("create")) {
				// On create the new symbolic name is taken from "txtSymbolicName". Update and
				// delete name the existing property through "lstpropertystates". In both cases the
				// property value is the chosen state name.
				String strUpdateCommand = "add property $1 on policy $2 value $3";
				MqlUtil.mqlCommand(context, strUpdateCommand, new String[] { (String) mapOfValues.get("txtSymbolicName"), (String) mapOfValues.get("lstpolicy"),
						(String) mapOfValues.get("lststatenames") });
			} else if (sMode.equals("update")) {

				String strUpdateCommand = "modify property $1 on policy $2 value $3";
				MqlUtil.mqlCommand(context, strUpdateCommand, new String[] { (String) mapOfValues.get("lstpropertystates"), (String) mapOfValues.get("lstpolicy"),
						(String) mapOfValues.get("lststatenames") });

			} else if (sMode.equals("delete")) {
				String sDeleteCommand = "delete property $1 on policy $2";
				MqlUtil.mqlCommand(context, sDeleteCommand, new String[] { (String) mapOfValues.get("lstpropertystates"), (String) mapOfValues.get("lstpolicy") });

			}

		} catch (Exception ex) {
			ex.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		} finally {
			ContextUtil.commitTransaction(context);
		}
	}

	/**
	 * Get's list of Formats in the system
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @return All the Format Names in the system.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getFormatsList(Context context) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(300);
		try {
			String sPolicyList = MqlUtil.mqlCommand(context, "list format");

			// The list output has one format name per line, and the names are sorted before the
			// options are built.
			StringTokenizer strToken = new StringTokenizer(sPolicyList, "\n");
			StringList sListPolicy = new StringList();
			while (strToken.hasMoreTokens()) {
				sListPolicy.addElement(strToken.nextToken());
			}

			sListPolicy.sort();
			for (int i = 0; i < sListPolicy.size(); i++) {
				sbOptions.append("<option value=\"");
				sbOptions.append((String) sListPolicy.get(i));
				sbOptions.append("\">");
				sbOptions.append((String) sListPolicy.get(i));
				sbOptions.append("</option>");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FrameworkException(ex);
		}
		return sbOptions.toString();

	}

	/**
	 * Get's list of registered Viewers in the system.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @return All the Registered Viewers Servlet Names in the system.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getViewerServlets(Context context) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(300);
		try {
			// Each entry is "program servletName". The text after the first space is the servlet
			// name.
			String sResult = MqlUtil.mqlCommand(context, "print program $1 select $2 dump $3", new String[] { "emxViewerRegistration", "property[installedViewer].to", "|" });
			StringTokenizer strToken = new StringTokenizer(sResult, "|");
			String sTo;
			// A TreeMap, so the servlets come out sorted and without duplicates.
			Map mapViewerServlets = new TreeMap();
			while (strToken.hasMoreTokens()) {
				String sToken = strToken.nextToken();
				int iIndex = sToken.indexOf(" ");
				if (iIndex > -1) {

					sTo = sToken.substring(iIndex + 1, sToken.length());
					if (sTo != null) {
						mapViewerServlets.put(sTo, sTo);
					}
				}
			}
			sResult = "";
			String sViewerTip = "";
			for (Object objSetKey : mapViewerServlets.keySet()) {
				String sSetKey = (String) objSetKey;
				// Without a dump separator the output is one line containing " value ". Everything
				// after " value " is taken as the tip.
				sResult = MqlUtil.mqlCommand(context, "print program $1 select $2", new String[] { sSetKey, "property[viewerTip]" });
				sViewerTip = "";
				int i = sResult.indexOf(" value ");
				if (i > -1) {
					String sTemp = sResult.substring(i + 7, sResult.length());
					// A tip printed as the literal "null" becomes an empty option value.
					if (sTemp == null || sTemp.equals("null")) {
						sTemp = "";
					} else {
						sTemp = FrameworkUtil.findAndReplace(sTemp, "'", "\\'");
						sTemp = FrameworkUtil.findAndReplace(sTemp, "\"", "&quot;");
					}
					sViewerTip = sTemp;
				}

				String sSetKeyId = FrameworkUtil.findAndReplace(sSetKey, "'", "\\'");
				sSetKeyId = FrameworkUtil.findAndReplace(sSetKeyId, "\"", "&quot;");
				sSetKey = sSetKeyId;
				sbOptions.append("<option value=\"");
				// The option value is the viewer tip, not the servlet name, and the servlet name
				// is only the visible text.
				sbOptions.append(sViewerTip);
				sbOptions.append("\">");
				sbOptions.append(sSetKey);
				sbOptions.append("</option>");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sbOptions.toString();
	}

	/**
	 * Get's list of Viewers that are assigned for a selected Format.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @return All the Assigned Viewers Servlet Names for the selected Formats in the system.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getAssignedViewers(Context context, String sFormat) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(300);
		try {

			String sTo;
			// Reset on every call, so a blank format also clears the set used by
			// getUnAssignedViewers.
			assignedViewersMap = new TreeMap();
			// A null or empty format returns no options and sends no query.
			if (sFormat != null && sFormat.length() > 0) {
				String sResult = MqlUtil.mqlCommand(context, "print format $1 select $2 dump $3", new String[] { sFormat, "property[supportedViewer].to", "|" });

				StringTokenizer strToken = new StringTokenizer(sResult, "|");

				while (strToken.hasMoreTokens()) {
					String sToken = strToken.nextToken();
					int iIndex = sToken.indexOf(" ");
					if (iIndex > -1) {

						// Each entry is "program servletName", and the text after the first space
						// is kept.
						sTo = sToken.substring(iIndex + 1, sToken.length());
						if (sTo != null) {
							assignedViewersMap.put(sTo, sTo);
						}
					}
				}

				for (Object objSetKey : assignedViewersMap.keySet()) {
					String sSetKey = (String) objSetKey;
					String sSetKeyId = FrameworkUtil.findAndReplace(sSetKey, "'", "\\'");
					sSetKeyId = FrameworkUtil.findAndReplace(sSetKeyId, "\"", "&quot;");
					sbOptions.append("<option value=\"");
					sbOptions.append(sSetKeyId);
					sbOptions.append("\">");
					sbOptions.append(sSetKeyId);
					sbOptions.append("</option>");
				}

			}

		} catch (Exception ex) {

			ex.printStackTrace();
			throw new FrameworkException(ex);
		}

		return sbOptions.toString();

	}

	/**
	 * Get's list of Viewers that are not assigned for a selected Format.
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @return All the Un Assigned Viewers Servlet Names for the selected Formats in the system.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public String getUnAssignedViewers(Context context) throws FrameworkException {
		StringBuffer sbOptions = new StringBuffer(400);
		try {
			String sResult = MqlUtil.mqlCommand(context, "print program $1 select $2 dump $3", new String[] { "emxViewerRegistration", "property[installedViewer].to", "|" });
			StringTokenizer strToken = new StringTokenizer(sResult, "|");
			String sTo;
			Map mapViewerServlets = new TreeMap();

			while (strToken.hasMoreTokens()) {
				String sToken = strToken.nextToken();
				int iIndex = sToken.indexOf(" ");
				if (iIndex > -1) {
					sTo = sToken.substring(iIndex + 1, sToken.length());
					// Installed viewers already assigned to the format last passed to
					// getAssignedViewers are left out of this list.
					if (sTo != null && !assignedViewersMap.containsKey(sTo)) {
						mapViewerServlets.put(sTo, sTo);
					}

				}
			}

			for (Object objSetKey : mapViewerServlets.keySet()) {
				String sSetKey = (String) objSetKey;
				String sSetKeyId = FrameworkUtil.findAndReplace(sSetKey, "'", "\\'");
				sSetKeyId = FrameworkUtil.findAndReplace(sSetKeyId, "\"", "&quot;");
				sbOptions.append("<option value=\"");
				sbOptions.append(sSetKeyId);
				sbOptions.append("\">");
				sbOptions.append(sSetKeyId);
				sbOptions.append("</option>");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sbOptions.toString();
	}

	/**
	 * Used to create a register viewer or delete an existing viewer for an mode, For create it takes the hashMap as the prameter with the following info ViewerServlet Name Viewer Tip for selected value
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param hmRegistration
	 *            Map of the properties
	 * @throws FrameworkException
	 *             If fails.
	 */

	public void registerViewerProcess(Context context, HashMap hmRegistration) throws FrameworkException {

		try {
			String sCommand = "";
			String sResult = "";
			ContextUtil.startTransaction(context, true);
			// "create" adds the servlet program with its tip and then links it to the registration
			// program. "update" rewrites only the tip. "delete" removes the program itself.
			String sMode = (String) hmRegistration.get("hdnMode");
			String sViewerServlet = (String) hmRegistration.get("hdnViewerServlet");
			String sViewerTip = (String) hmRegistration.get("txtViewerTip");
			if (sMode.equals("create")) {
				sCommand = "add program $1 property $2 value $3";
				sResult = MqlUtil.mqlCommand(context, sCommand, new String[] { sViewerServlet, "viewerTip", sViewerTip });

				// This link is what getViewerServlets and getUnAssignedViewers read as
				// property[installedViewer].
				sCommand = "add property $1 on program $2 to program $3";

				sResult = MqlUtil.mqlCommand(context, sCommand, new String[] { "installedViewer", "emxViewerRegistration", sViewerServlet });

			} else if (sMode.equals("update")) {
				sCommand = "modify  program $1 property $2 value $3";
				sResult = MqlUtil.mqlCommand(context, sCommand, new String[] { sViewerServlet, "viewerTip", sViewerTip });

			} else if (sMode.equals("delete")) {
				sCommand = "delete program $1";
				sResult = MqlUtil.mqlCommand(context, sCommand, new String[] { sViewerServlet });
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		} finally {
			ContextUtil.commitTransaction(context);
		}
	}

	/**
	 * Used to Assign or De assign a viewer for a selected format, takes a hashMap with following info mode,format,assignedvalues i.e HashMap mapOfValues=request.getParameterMap(); Here assignedvalues will
	 * have viwer servlet name delimited by "|"
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @param hmRegistration
	 *            Map of the properties
	 * @throws FrameworkException
	 *             If fails.
	 */

	public void assignProcess(Context context, HashMap hmRegistration) throws FrameworkException {

		try {
			String sCommand = "";
			String sViewerServlet = "";
			ContextUtil.startTransaction(context, true);
			String sMode = (String) hmRegistration.get("hdnMode");
			String sFormat = (String) hmRegistration.get("lstformats");
			// The servlet names arrive joined by "|". Empty pieces are skipped, so "a||b" touches
			// only "a" and "b".
			String sAssignedValues = (String) hmRegistration.get("hdnAssignedValues");
			String sResult = "";
			StringTokenizer st = new StringTokenizer(sAssignedValues, "|");
			while (st.hasMoreTokens()) {
				String sTemp = st.nextToken();
				if (sTemp != null && sTemp.length() > 0) {
					// Only "assign" adds links. Any other mode removes them.
					if (sMode.equals("assign")) {
						sCommand = "add property $1 on format $2 to program $3";
					} else {
						sCommand = "delete property $1 on format $2 to program $3";

					}

					// One property per servlet on the format. getAssignedViewers reads these back
					// through property[supportedViewer].
					sResult = MqlUtil.mqlCommand(context, sCommand, new String[] { "supportedViewer", sFormat, sTemp });

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		} finally {
			ContextUtil.commitTransaction(context);
		}
	}

	/**
	 * Used to check if the current user can access Administration Module or not
	 *
	 * @param context
	 *            The ematrix user in the context.
	 * @throws FrameworkException
	 *             If fails.
	 */

	public boolean checkAccess(Context context) throws FrameworkException {
		try {
			boolean bAccess = false;
			// The user name is trimmed before it is used as the person name in the query.
			String sPerson = (context.getUser()).toString().trim();
			String sAccess = "";
			sAccess = MqlUtil.mqlCommand(context, "print person $1 select $2", new String[] { sPerson, "business" });
			// The output line reads like "business = TRUE". Only the text after " = " is compared,
			// without regard to case.
			int iIndex = sAccess.indexOf(" = ");
			if (iIndex > -1) {
				sAccess = sAccess.substring(iIndex + 3, sAccess.length());
				if (sAccess.equalsIgnoreCase("TRUE")) {
					bAccess = true;
				}
			}
			return bAccess;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, including an unexpected output format, denies access instead of
			// throwing.
			return false;
		}
	}

}
