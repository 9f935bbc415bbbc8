package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.VaultUtil;
import com.calnera.apps.domain.util.mxType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Builds and adjusts create-form field maps for the Policy, Vault and Owner fields and for range
 * values. In each adjust method, isChanged false appends a new map to addFieldsList, and isChanged
 * true rewrites fieldMap and puts it back into fieldList at index.
 */
public class UIFormCommon extends UIComponent{

	/**
	 * When true, the adjust methods replace the entry one past the given index instead of the
	 * entry at it. No shown code sets it.
	 */
	private boolean indexChanged=false;

	/*
	 * Adds a Policy field for the given type, or, when isChanged is set, updates
	 * the existing field map at the given index with the policy choices.
	 */
	@SuppressWarnings("unchecked")
	public void adjustPolicyField(Context context,HashMap requestMap,MapList fieldList,MapList addFieldsList,String sSymbolicType,boolean isChanged,HashMap fieldMap,int index) throws FrameworkException{

		MapList policyList = new MapList();
		String languageStr = getValue(requestMap,"languageStr");
		HashMap policyMap=null;
		String sPolicy = PropertyUtil.getSchemaProperty(context,sSymbolicType);
		String policy=getValue(requestMap,"policy");
		try
		{
			// The resolved name is checked against null, the literal "null" and the empty string.
			// An unresolved symbolic type leaves policyList empty without throwing.
			if (sPolicy != null && !"null".equals (sPolicy) && !"".equals (sPolicy))
			{
				policyList = mxType.getPolicies (context,sPolicy,true);
			}
			// A type name that resolved but has no policies ends the call. The enclosing catch
			// wraps this FrameworkException in another FrameworkException.
			if (policyList.size()==0 && sPolicy != null && !"null".equals (sPolicy) && !"".equals (sPolicy))
			{
				throw new FrameworkException(
						EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", new Locale(languageStr), "emxFramework.Create.CannotCreate")
						+":"+sPolicy);
			}
		}catch (Exception e) {
			throw new FrameworkException (e);
		}

		// If policy is to be added, generate the field hashmap and add it

		if (!isChanged) {
			// "showPolicy" set to false together with a given policy narrows the list to that policy
			String displayPolicy = getValue(requestMap, "showPolicy");
			String strVal = getValue(requestMap,"policy") ;

			// Filtering only happens with showPolicy "false" and a given policy. If no name
			// matches the resolved policy, policyList ends up empty.
			if(!UIUtil.isNullOrEmpty(strVal) && "false".equalsIgnoreCase(displayPolicy)){
				String symbolValue = PropertyUtil.getSchemaProperty(context,strVal);
				if(policyList.size() > 1 ){

					Iterator itr = policyList.iterator();
					MapList policies = new MapList();
					while(itr.hasNext()){
						Map policyMap1 = (Map)itr.next();
						if(((String)policyMap1.get("name")).equalsIgnoreCase(symbolValue)){
							policies.add(policyMap1);
						}
					}
					policyList = policies;
				}
			}

			// A Policy field is added only when more than one policy remains. With one or none,
			// including after the filter above, no Policy field is added.
			if (policyList != null && !"null".equals(policyList) && !"".equals(policyList) && policyList.size() > 1) {
				policyMap = new HashMap();
				policyMap.put("name","Policy");
				policyMap.put("expression_businessobject","policy");
				policyMap.put("label","emxFramework.Basic.Policy");
				modifySetting(policyMap,"Registered Suite","Framework");
				modifySetting(policyMap,"Field Type","basic");
				modifySetting(policyMap,"Required","true");
				modifySetting(policyMap,"Editable","true");
				modifySetting(policyMap,"Admin Type","Policy");
				modifySetting(policyMap, "Input Type", "combobox");

				try {
					populatePolicyList(context,sPolicy,policyMap,requestMap,policyList);
				} catch (Exception e) {
					throw new FrameworkException(e);
				}
				addFieldsList.add(policyMap);
			}
		}
		//otherwise, modify the fields Hashmap with the user-entered value for the policy (we still want to display it even if user can't change it)
		else
		{
			if(fieldMap != null && !"null".equals(fieldMap) && !"".equals(fieldMap) && (fieldMap.size() > 0 ))
			{
				try
				{
					policyMap = fieldMap;
					String inputType = getSetting(policyMap, "Input Type");
					String rangeProgram = getSetting(policyMap, "Range Program");
					String rangeFunction = getSetting(policyMap, "Range Function");
					String adminType = getSetting(policyMap, "Admin Type");

					// A combobox with both a Range Program and a Range Function is left to
					// fillCreateRangeValues. In that case only its name is reset.
					if ("".equals (inputType) || !"combobox".equals (inputType) || "".equals (rangeProgram) || "".equals (rangeFunction)) {
						try {
							if (sPolicy != null && !"null".equals (sPolicy)	&& !"".equals (sPolicy)) {
								policyList = mxType.getPolicies (context, sPolicy, true);
							}
						}catch (Exception e) {}

						if (policyList.size() > 0 ) {
							if (policyList.size() > 1 ) {
								modifySetting (policyMap, "Input Type", "combobox");
							}
							populatePolicyList (context,sPolicy, policyMap, requestMap, policyList);
						}else {
							if (policy!= null && !"null".equals (policy)&& !"".equals (policy)){
								// Read-only Policy fields show the alias, while editable ones show
								// the admin name resolved from the symbolic name. If either lookup
								// gives nothing, the raw request value is used.
								if (!"".equals (adminType) && "Policy".equals (adminType) && "false".equals (getSetting (policyMap, "Editable"))){
									policy = FrameworkUtil.getAliasForAdmin (context, "policy", policy,true);
								} else if ("".equals (getSetting (policyMap, "Editable")) || "true".equals (getSetting (policyMap, "Editable"))) {
									policy = PropertyUtil.getSchemaProperty (context,policy);
								}
								if (policy == null || "null".equals (policy) || "".equals (policy)) {
									policy = getValue (requestMap, "policy");
								}
								modifySetting (policyMap, "Default", policy);
							}
						}
					}else{
						policyMap.put("name","Policy");
					}
				}
				catch (Exception e)
				{
					throw new FrameworkException(e);
				}
			}
		}

		if(isChanged)
		{
			if(indexChanged)
				index++;

			// Removing and then adding at the same index keeps the list length and order. If
			// fieldMap was null or empty, policyMap is still null here, and null takes the slot.
			fieldList.remove(index);
			fieldList.add(index,policyMap);
		}

	}

	/** Method populatePolicyList
	 *
	 * Modifies the fields hashmap with the list of policies for this object
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param typeName The current type (admin name)
	 * @param fields The hashmap of the field to be modified
	 * @param requestMap request hashtable contaning the current parameter values
	 * @param policyList the policies to offer
	 * @throws Exception if operation fails
	 *
	 */
	@SuppressWarnings("unchecked")
	public void populatePolicyList(Context context,String typeName,HashMap fields,HashMap requestMap,MapList policyList) throws Exception {

		String selectedPolicy = "";
		Iterator itr = policyList.iterator();
		Map map = new HashMap();
		String inputVal = "";
		StringList fieldChoices = new StringList();
		StringList fieldDisplayChoices = new StringList();
		String adminType=getSetting(fields,"Admin Type");
		String policyParam = "";
		int i=0;
		while(itr.hasNext()){
			// Each entry's "name" becomes both a choice and, once translated through languageStr,
			// a display choice, in list order.
			map = (HashMap)itr.next();
			String policyName = (String)map.get("name");
			//The first policy in the list is the fallback default
			if(i <= 0 )
			{
				// The first policy in the list becomes the default unless the request names one of
				// the choices.
				selectedPolicy = policyName ;
			}
			i++;
			fieldChoices.add (policyName);
			fieldDisplayChoices.add (UINavigatorUtil.getAdminI18NString("Policy", policyName, (String)requestMap.get("languageStr")));

		}

		fields.put ("field_choices",fieldChoices);
		fields.put ("field_display_choices",fieldDisplayChoices);
		String policy= (String)requestMap.get("policy");
		String policyTemp="";
		if (policy!= null && !"null".equals (policy)&& !"".equals (policy)) {
				policyTemp = PropertyUtil.getSchemaProperty(context,policy);
		}
		// A request policy that is not a symbolic name is compared as given. For example,
		// "policy_X" resolving to "X" matches choice "X", and a plain "X" also matches.
		if (policyTemp==null || "null".equalsIgnoreCase (policyTemp) ||"".equals (policyTemp))
		{
			policyTemp=policy;
		}

		if (policy!= null && !"null".equals (policy)&& !"".equals (policy) && fieldChoices.contains(policyTemp)) {
			// Default stores the request value in its original form, which may be the symbolic
			// name rather than the resolved one.
			modifySetting (fields, "Default", policy);
		}else if(!"".equals (selectedPolicy)){
			String defaultPolicy = selectedPolicy;
			// For a read-only Policy field the fallback default is shown by alias. If the alias
			// lookup gives nothing, the admin name is used.
			if (!"".equals (adminType) && "Policy".equals (adminType) && "false".equals (getSetting (fields, "Editable"))) {
				defaultPolicy = FrameworkUtil.getAliasForAdmin (context, "policy", defaultPolicy,true);
			}

			if (defaultPolicy== null || "null".equals (defaultPolicy)|| "".equals (defaultPolicy)) {
				defaultPolicy = selectedPolicy;
			}

			modifySetting (fields, "Default", defaultPolicy);
		}

	}


	/*
	 * Adds a Vault field (chooser or read-only) when multiple vaults are not
	 * enabled, or, when isChanged is set, updates the existing field map at the
	 * given index with the vault default.
	 */
	@SuppressWarnings("unchecked")
	public void adjustVaultField(Context context,HashMap requestMap,MapList fieldList,MapList addFieldsList,boolean isChanged,HashMap fieldMap,int index) throws FrameworkException
	{
		try {
			// if multivalut is enabled then do not attach vault control to the form
			if(!VaultUtil.isMultiValutEnabled()){
				String defaultVault = context.getVault().toString();
				String currentVault = getValue(requestMap,"vault");
				String currentVault1Temp = currentVault;
				HashMap vaultMap=null;
				// A missing request vault falls back to the context's vault. That value is then
				// resolved as a symbolic name, and the raw value is kept if it does not resolve.
				if(currentVault ==null || "".equals (currentVault) || "null".equals (currentVault)) {
					currentVault = defaultVault;
				}
				String vaultTemp = currentVault ;
				currentVault = PropertyUtil.getSchemaProperty (context,currentVault);
				if(currentVault==null || "".equals (currentVault) || "null".equals (currentVault))
				{
					currentVault=vaultTemp;
				}
				String currentVault1 = "";
				try{
					// The alias is only used for display. A failed or empty lookup falls back to
					// the admin name.
					currentVault1 = FrameworkUtil.getAliasForAdmin(context,"vault",currentVault, true);
				}catch(Exception e)
				{
					currentVault1 = currentVault;
				}
				if (currentVault1 == null || "null".equalsIgnoreCase(currentVault1) ||"".equalsIgnoreCase(currentVault1))
				{
					currentVault1 = currentVault;
				}
				String vaultChooser = getValue(requestMap, "vaultChooser");
				// vault chooser requested; add an editable Vault field
				if(!isChanged && (vaultChooser != null && !"null".equals(vaultChooser) && !"".equals(vaultChooser)) && "true".equalsIgnoreCase(vaultChooser))
				{
					vaultMap = new HashMap();
					vaultMap.put("name","Vault");
					vaultMap.put("expression_businessobject","vault");
					vaultMap.put("label","emxFramework.Basic.Vault");
					modifySetting(vaultMap,"Registered Suite","Framework");
					modifySetting(vaultMap,"Field Type","basic");
					modifySetting(vaultMap,"Admin Type","Vault");
					modifySetting(vaultMap,"Default",currentVault1);
					vaultMap.put("range","emxVaultChooser.jsp?multiSelect=false");
					modifySetting(vaultMap,"Window Height","500");
					modifySetting(vaultMap,"Window Width","500");
					modifySetting(vaultMap,"Required","true");
					modifySetting(vaultMap,"Editable","true");
					addFieldsList.add(vaultMap);
				}
				else
				{
					if(fieldMap != null && !"null".equals(fieldMap) && !"".equals(fieldMap) && fieldMap.size() > 0)
					{
						vaultMap = fieldMap;
						String adminType = getSetting(vaultMap, "Admin Type");
						// Read-only Vault fields show the alias, and all others show the admin
						// name.
						if (!"".equals (adminType) && "Vault".equals (adminType) && "false".equals (getSetting (vaultMap, "Editable"))) {
							modifySetting(vaultMap,"Default",currentVault1);
						}
						else{
							modifySetting(vaultMap,"Default",currentVault);
						}
						vaultMap.put("name","Vault");
					}
					// a vault was passed in the request: show it read-only
					else if(!isChanged && currentVault1Temp != null && !"null".equals(currentVault1Temp) && !"".equals(currentVault1Temp))
					{
						vaultMap = new HashMap();
						vaultMap.put("name","Vault");
						vaultMap.put("expression_businessobject","vault");
						vaultMap.put("label","emxFramework.Basic.Vault");
						modifySetting(vaultMap,"Registered Suite","Framework");
						modifySetting(vaultMap,"Field Type","basic");
						modifySetting(vaultMap,"Admin Type","Vault");
						modifySetting(vaultMap,"Default",currentVault1);
						modifySetting(vaultMap, "Editable", "false");
						addFieldsList.add(vaultMap);
					}

				}

				if(isChanged)
				{
					if(indexChanged)
					{
						index++;
					}
					fieldList.remove(index);
					fieldList.add(index,vaultMap);
				}
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/*
	 * Adds a non-editable Owner field when an owner is given, or, when isChanged
	 * is set, updates the existing field map at the given index with the owner.
	 */
	@SuppressWarnings("unchecked")
	public void adjustOwnerField(Context context,HashMap requestMap,MapList fieldList,MapList addFieldsList,boolean isChanged,HashMap fieldMap,int index)
	{
		String currentOwner = (String)requestMap.get("owner");
		String sName = "";
		String userName = "";
		HashMap ownerMap=null;
		// Without an owner in the request, sName and userName stay empty, and no field is added
		// when isChanged is false.
		if(currentOwner ==null || "null".equals (currentOwner)|| "".equals (currentOwner))
		{
		}else{
			userName = currentOwner;
			currentOwner = PropertyUtil.getSchemaProperty (context,userName);
			if(currentOwner==null || "null".equals (currentOwner)|| "".equals (currentOwner))
			{
				currentOwner = userName;
			}
			try
			{
				sName = PersonUtil.getFullName (context,currentOwner);
			}catch(Exception e)
			{
				sName = userName;
			}
		}

		if(isChanged == false)
		{
			if(currentOwner !=null && !"null".equals (currentOwner)&& !"".equals (currentOwner)) {
				ownerMap = new HashMap();
				ownerMap.put("name","Owner");
				ownerMap.put("expression_businessobject","owner");
				// userName holds the request value before symbolic resolution.
				ownerMap.put("userName",userName);
				ownerMap.put("label","emxFramework.Basic.Owner");
				modifySetting(ownerMap,"Registered Suite","Framework");
				modifySetting(ownerMap,"Field Type","basic");
				modifySetting(ownerMap,"Default",sName);
				modifySetting(ownerMap, "Editable","false");
				addFieldsList.add(ownerMap);
			}
		}else
		{
			if(fieldMap != null && fieldMap.size() > 0)
			{
				ownerMap = fieldMap;
				//if the owner value has not been set by user
				if(currentOwner== null || "null".equals (currentOwner)|| "".equals (currentOwner))
				{
					// When updating, an owner missing from the request falls back to the context
					// user.
					currentOwner = context.getUser();
				}
				String formatValue = getSetting (ownerMap,"format");
				String editableStr = getSetting (ownerMap,"Editable");
				// The full name is shown only for fields with format "user" that are not editable.
				// Otherwise Default holds the owner name itself.
				if(formatValue != null && !"null".equals (formatValue)&& !"".equals (formatValue) && formatValue.equalsIgnoreCase("user") && "false".equals (editableStr)) {
					try
					{
						sName = PersonUtil.getFullName (context,currentOwner);
					}catch(Exception e)
					{
						// If the full-name lookup fails, userName is used, which is empty when the
						// owner came from the context user.
						sName = userName;
					}
					modifySetting(ownerMap,"Default",sName);
				}
				else{
					modifySetting(ownerMap,"Default",currentOwner);
				}
				// Unlike the add branch, userName here is the resolved owner name.
				ownerMap.put("userName",currentOwner);
				ownerMap.put("name", "Owner");
			}
		}

		if(isChanged)
		{
			if(indexChanged)
				index++;
			fieldList.remove(index);
			fieldList.add(index,ownerMap);
		}
	}

	/** Method fillCreateRangeValues
	 *
	 * Fills in the range values appropriately for the field
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param requestMap request hashtable contaning parameter values
	 * @param field the field to fill in the range values
	 * @param languageStr local language
	 * @throws FrameworkException if operation fails
	 *
	 */
	public void fillCreateRangeValues (Context context,HashMap requestMap,HashMap field,String languageStr)
	throws FrameworkException {
		String inputType = getFieldType(field);
		String sortRangeValues = getSetting(field,"Sort Range Values");
		try {

			// Only choice-style fields (combobox, listbox, radio button, checkbox) get range
			// values. All other fields pass through unchanged.
			if (inputType != null && (isComboBoxField(field) || isListBoxField(field) || isRadioButtonField(field) || isCheckBoxField(field))) {

				if (hasProgramRangeHelper(field)) {

					String rangeProgram = getSetting (field, "Range Program");
					String rangeFunction = getSetting(field,"Range Function");
					String defaultValue = getSetting(field,"Default");

					// Both a program and a function are needed before the range program is
					// invoked. Otherwise only the sort setting is applied.
					if (rangeProgram.length() > 0 && rangeFunction.length() > 0) {

						HashMap argsMap = new HashMap (5);
						HashMap paramMap = new HashMap (6);
						paramMap.put("languageStr",languageStr);
						argsMap.put("requestMap",requestMap);
						argsMap.put("paramMap",paramMap);
						argsMap.put ("fieldMap", field);

						StringList choices = new StringList(),displayChoices = new StringList(),values = new StringList();
						HashMap mapReturn = new HashMap();

						Object result = null;
						try{
							 result = (Object)JPO.invoke (context,rangeProgram,null,rangeFunction,JPO.packArgs(argsMap),Object.class);
						}catch(MatrixException e){
							throw new FrameworkException("Unable to invoke Method : "+rangeFunction+" in JPO : "+rangeProgram);
						}
						// the range program returns either a map of choice lists or a plain list
						try{
							// A map result supplies separate choice and display lists. If the cast
							// fails, the result is treated as a StringList shown as is.
							mapReturn = (HashMap)result;
							choices = (StringList)mapReturn.get("field_choices");
							displayChoices = (StringList)mapReturn.get("field_display_choices");
							if(mapReturn.containsKey("field_value"))
								values = (StringList)mapReturn.get("field_value");
						} catch(Exception e) {
							choices = (StringList)result;
							displayChoices = choices;
						}

						field.put("field_choices",choices);
						field.put("field_display_choices",displayChoices);
						// field_value is set only when the program returned a non-empty
						// "field_value" list.
						if(!values.isEmpty())
							field.put("field_value",values);
					}
					// Program ranges are sorted as strings unless Sort Range Values is "disable".
					if(!"disable".equalsIgnoreCase(sortRangeValues)){
						field.put("Attribute Sort Type","string");
					}
				} else if (isAttributeField(field)) {



					String attrType = "";
					String attrSelect = "";
					if(isBusinessObjectExpressionField(field)){
						attrSelect = getBusinessObjectSelect(field);
					}else if(isRelationshipExpressionField(field)) {
						attrSelect = getRelationshipSelect(field);
					}
					attrType = getAttrNameFromSelect(attrSelect);


					try {
						// The range dump is split on "|", and only tokens of the form "!= value"
						// are collected. For example, "= A|!= B" gives ["B"].
						String mqlcmd = "print attribute $1 select $2 dump $3";
						String rslt = MqlUtil.mqlCommand(context,mqlcmd,new String[]{ attrType, "range", "|" });
						StringList mqlRangeList = new StringList();
						if (!UIUtil.isNullOrEmpty(rslt)) {
							StringTokenizer stringTokenizer = new StringTokenizer(rslt, "|");
							while (stringTokenizer.hasMoreTokens()) {
								String token = stringTokenizer.nextToken();
								if (token.startsWith("!= ")) {
									String mqlRangeVal = token.substring(token.indexOf("!= ") + 3);
									if(isComboBoxField(field) || isListBoxField(field)){
										// Translation key is
										// emxFramework.Range.<attribute>.<value>. The translation
										// replaces the value only when it is non-empty and differs
										// from it, ignoring case.
										String i18nRangeValue = EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",new Locale(languageStr),"emxFramework.Range." + attrType + "." + mqlRangeVal);
										if(!"".equals(i18nRangeValue) && i18nRangeValue.length() > 0 && !i18nRangeValue.equalsIgnoreCase(mqlRangeVal) ){
										    mqlRangeVal = i18nRangeValue;
										}
									}
									mqlRangeList.addElement(mqlRangeVal);
								}
							}
						}

						AttributeType attributeType = new AttributeType(attrType);
                        attributeType.open(context);
                        StringList strList = attributeType.getChoices();
                        String dataType = attributeType.getDataType();
                        attributeType.close(context);

                  		if(!"disable".equalsIgnoreCase(sortRangeValues)){
							// The attribute's data type becomes the sort type unless sorting is
							// disabled.
							field.put("Attribute Sort Type",dataType);
						}

                        if(mqlRangeList.size()>0)
                        {
                            field.put("field_manual_choices",mqlRangeList);
                        }
                        if(strList != null){
                            field.put("field_choices", strList);
                            if(isAdminTypeAttribute(field)){
                                field.put("field_display_choices", UINavigatorUtil.getAttrRangeI18NStringList(context, attrType, strList, languageStr));
                            }
                        }

					} catch (Exception ex) {
						// Any error here, including one from the mql call, is reported with the
						// attribute name only. The outer catch then adds its own prefix.
						throw new FrameworkException("Unable to retrieve choices for attribute type " + attrType);
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException("unable to process the field maps - " + e.toString());
		}
	}

	/** Method addAdditionalSettingsCreateData
	 *
	 * Adds any additional data to the field map required to build form for create mode
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param requestMap request hashtable contaning parameter values
	 * @param field the field to add data to
	 * @throws FrameworkException if operation fails
	 *
	 */
	public void addAdditionalSettingsCreateData(Context context,HashMap requestMap,Map field) throws FrameworkException {
		try {
			String languageStr = (String)requestMap.get("languageStr");
			String attrName = "";
			StringList values = (StringList)field.get("field_value");

			// field_display_value is always written, and stays null when the field has no
			// field_value.
			if (values != null && values.size() > 0) {
				if (isAdminTypeAttribute(field)) {
					attrName = getSetting(field,"Admin Type");
					attrName = PropertyUtil.getSchemaProperty (context,attrName);
					values = UINavigatorUtil.getAttrRangeI18NStringList(context, attrName, values, languageStr);
				} else if (isAdminTypeDefined(field)) {
					values = UINavigatorUtil.getAdminI18NStringList(getSetting(field,"Admin Type"), values, languageStr);

					// For Policy fields the translated values become the choices, and the display
					// choices are those values passed through translation once more.
					if(getSetting(field,"Admin Type").equalsIgnoreCase("Policy")){
						StringList displayChoices = UINavigatorUtil.getAdminI18NStringList("Policy", values, languageStr);
						field.put("field_choices", values);
						field.put("field_display_choices", displayChoices);
					}
				}
			}
			field.put ("field_display_value",values);

		} catch (Exception e) {
			throw new FrameworkException(e.toString());
		}
	}

}
