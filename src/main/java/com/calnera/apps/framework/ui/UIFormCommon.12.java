package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.StringResource;

/**
 * Form support that creates business objects from a form request, writes the submitted field
 * values, and builds section and group layout maps.
 */
public class UIFormCommon extends UIComponent {

    private int finvertical = 0;
    /**
     * This counter is per instance, so each addGroupNames call on one instance gets a distinct
     * "DA<n>".
     */
    private int dynamicAttributeCtr = 0;

    public String createObject(Context context, HashMap requestMap, MapList fields, String timeZone)
        throws FrameworkException {
        try {
        	
            // The fields are stored so that a create JPO and createObject(context, requestMap) can
            // read them. The latter takes the Name field's nameMode from them.
            requestMap.put("fields", fields);
            Object object = null;
            String className = null;
            String methodName = null;
            String createJPO = (String) requestMap.get("createJPO");
            // createJPO is "class:method", split at the first colon: "Cls:create" gives class
            // "Cls" and method "create". With no colon or a leading one there is no class, so the
            // built-in creation runs.
            if (createJPO != null && !"".equals(createJPO) && !"null".equals(createJPO)) {
                int j = createJPO.indexOf(":");
                if (j > 0) {
                    className = createJPO.substring(0, j);
                    methodName = createJPO.substring(j + ":".length());
                }
            }
            if (className != null && !"".equals(className) && !"null".equals(className)) {
                String args[] = JPO.packArgs(requestMap);
				FrameworkUtil.validateMethodBeforeInvoke(context, className , methodName , "createProcess");
                Map hashMap = JPO.invoke(context, className, null, methodName, args, Map.class);
                // A non-empty ErrorMessage from the JPO aborts before any field value is written.
                String errorMessage = (String) hashMap.get("ErrorMessage");
                if (!UIUtil.isNullOrEmpty(errorMessage)) {
                    throw new FrameworkException(errorMessage);
                }
                object = (String) hashMap.get("id");
            } else {
                object = createObject(context, requestMap);
            }
            // Both creation paths must yield an id. Otherwise the error names this class.
            if (object == null || "".equals(object) || "null".equals(object)) {
                String strMsg = EnoviaResourceBundle.getFrameworkStringResourceProperty(
                    context,
                    "emxFramework.Beans.DomainObject.MissingObjectId",
                    context.getLocale());
                strMsg = StringResource.format(strMsg, "className", this.getClass().toString());
                throw new FrameworkException(strMsg);
            }
            updateFiledValues(context, (String) object, requestMap, fields, timeZone);
            return (String) object;
        } catch (Exception exception) {
            throw new FrameworkException(exception.toString());
        }
    }

    /**
     * Creates the object from the TypeActual, Name, Policy (or policy), Vault and Revision (or
     * revision) request values. It auto-names when asked to or when no name is given, and returns
     * the new id.
     */
    public String createObject(Context context, HashMap requestMap) throws FrameworkException {
        Object object = null;
        try {
            Locale locale = (Locale) requestMap.get("localeObj");
            String typeActual = getValue(requestMap, "TypeActual");
            DomainObject domainObject =
                DomainObject.newInstance(context, typeActual, FrameworkUtil.getTypeApplicationName(context, typeActual));
            String inputName = getValue(requestMap, "Name");
            String autoName = getValue(requestMap, "autoNameCheck");
            String autoNameSeries = getValue(requestMap, "AutoNameSeries");
            String policy = getValue(requestMap, "Policy");
            if (UIUtil.isNullOrEmpty(policy))
            {
            	policy = getValue(requestMap, "policy");
            }
            String vault = getValue(requestMap, "Vault");
            getValue(requestMap, "Owner");
            String revision = getValue(requestMap, "Revision");

            // Revision falls back to the lower-case key. Empty or "null" becomes null.
            if(revision == null || "".equals(revision) || "null".equals(revision)) {

                revision = getValue(requestMap, "revision");
                if(revision == null || "".equals(revision) || "null".equals(revision)) {
                    revision = null;
                }
            }
            if("".equals(vault))
            {
                vault = null;
            }

            // A null policy lets the auto-name path fall back to the type's default policy.
            if("".equals(policy))
            {
                policy = null;
            }

            MapList fields = (MapList)requestMap.get("fields");
            HashMap nameField = getField(fields, "Name");
            String nameMode = getSetting(nameField, "nameMode");

            // check if licensed for creation
            String[] licenseReserved = domainObject.getLicenseReservedAPPS();
            if(licenseReserved != null && licenseReserved.length > 0)
            {
                FrameworkLicenseUtil.checkLicenseReserved(context, licenseReserved);
            }

            // resolve a symbolic policy name, keeping the given one when it has no mapping
            if (UIUtil.isNotNullAndNotEmpty(policy)) {
            	String policyName = policy;
            	policy = PropertyUtil.getSchemaProperty(context,policy);
            	if(UIUtil.isNullOrEmpty(policy))
            	{
            		policy = policyName;
            	}
            }
            // nameMode "autoName" on the Name field forces auto-naming. With no name, auto-naming
            // is chosen when the type has no generator revision list or exactly one entry. With
            // several entries, the submitted autoNameCheck stands.
            if ("autoName".equalsIgnoreCase(nameMode))
	    {
		autoName = "true";
	    }
	    else if ((inputName == null || "null".equals(inputName) || "".equals(inputName)) )
            {
                // check if an object generator is mapped to this type (only one revision mapped to be created)
                StringList genericRev = UICache.getObjectGeneratorRevList(context, typeActual);
                if((genericRev != null && !"null".equals(genericRev) && !"".equals(genericRev)) ) {

                    if (genericRev.size() == 1)
                    {
                        autoName= "true";
                    }
                } else {
                    autoName = "true";
                }
            }

            try {
                if (autoName != null && !"null".equals(autoName) && !"".equals(autoName) && "true".equalsIgnoreCase(autoName))
                {
                    String typeNameAlias = typeActual;
                    // If the alias lookup fails, the actual type name is used.
                    try {
                        typeNameAlias = FrameworkUtil.getAliasForAdmin(context, "type", typeActual, true);
                    } catch (Exception e) {
                    }

                    String policyNameAlias = null;
                    if (policy == null) {
                        policy = domainObject.getDefaultPolicy(context, typeActual);
                    }
                    policyNameAlias =  FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
                    // A policy without an alias is rejected, and the message shows the Policy
                    // value as submitted.
                    if (policyNameAlias == null || "null".equals(policyNameAlias) || "".equals(policyNameAlias))
                    {
                        String[] strArr = new String[1];
                        strArr[0] = getValue(requestMap, "Policy");
                        String strMsg = MessageUtil.getMessage(context, null, "emxFramework.Policy.InvalidPolicyMsg", strArr, null, locale , "emxFrameworkStringResource");
                        throw new FrameworkException(strMsg);
                    }
                    // The typed name serves as the series when none is given.
                    if(autoNameSeries == null || "null".equals(autoNameSeries) || "".equals(autoNameSeries)) {
                        autoNameSeries = inputName;
                    }
                    object = FrameworkUtil.autoName(context, typeNameAlias, autoNameSeries, policyNameAlias, vault, revision, false, false);
                }
                else
                {
                    // A named object with the same type, name, revision and vault must not exist
                    // yet. Revision may be null here.
                    BusinessObject bo = new BusinessObject(typeActual, inputName, revision, vault);
                    if (bo.exists(context))
                    {
                        String strMsg = EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", locale, "emxFramework.Common.NotUniqueMsg");
                        throw new MatrixException(strMsg);
                    }
                    domainObject.createObject(context, typeActual, inputName, revision, policy, vault,requestMap);
                    object = domainObject.getObjectId(context);
                }
            } catch (Exception e) {
                throw new FrameworkException(e);
            }
            return (String) object;
        } catch (Exception exception) {
            throw new FrameworkException(exception.toString());
        }
    }

    public String updateFiledValues(Context context, String obj, HashMap requestMap, MapList fields, String timeZone)
        throws FrameworkException {

        try {
            HashMap requestValuesMap = (HashMap) requestMap.get("RequestValuesMap");
            // A timeZone already in RequestValuesMap wins over the argument. The update programs
            // later receive this map.
            if(!requestValuesMap.containsKey("timeZone")) {
                requestValuesMap.put("timeZone", timeZone);
            }
            String languageStr = getValue(requestMap, "languageStr");
            Locale locale = (Locale) requestMap.get("localeObj");

            // The offset must parse as a number, such as "-5.5". A non-numeric timeZone fails the
            // whole update.
            double clientTZOffset = (new Double(timeZone)).doubleValue();
            AttributeList updateAttributes = new AttributeList();
            Vector attributeNames = new Vector();
            DomainObject domainObject = new DomainObject(obj);
            boolean objectExists = domainObject.exists(context);
            String newOwner = getValue(requestMap, "Owner");

            //Collecting the attributes for object only if it already exists
            if (objectExists) {
                domainObject = DomainObject.newInstance(context, obj);
                String newDescription = getValue(requestMap,"Description");
                // A request description is applied directly only when rich-text editing is off for
                // the type's description. Otherwise it is left to the field loop.
                if(UIUtil.isNotNullAndNotEmpty(newDescription)){
					boolean isDescriptionRtEnabled = UIRTEUtil.isRTEEnabled(context, domainObject.getInfo(context,"type"),"description");
            		 	if(!isDescriptionRtEnabled){
			                domainObject.setDescription(context,getValue(requestMap,"Description"));
            			}
                 }
                // These names limit which attributes the field loop may write.
                AttributeList objectAttributes = domainObject.getAttributes(context).getAttributes();
                if (objectAttributes != null) {
                    AttributeItr attributeItr = new AttributeItr(objectAttributes);
                    while (attributeItr.next()) {
                        attributeNames.addElement(((Attribute) attributeItr.obj()).getName());
                    }
                }
            }
            if (fields != null && fields.size() > 0) {
                Iterator itr = fields.iterator();
                HashMap field = new HashMap();

                while (itr.hasNext()) {
                    field = (HashMap) itr.next();
                    if (isFieldEditable(field) && hasAccessToFiled(field)) {
                        String fieldName = getName(field);
                        String currentValue = getValue(requestMap, fieldName);

                        String currentUnit = "";
                        String dynamicTag = getValue(field, "DynamicAttribute");
                        // Dynamic-attribute fields take their unit key from the prefix before the
                        // first underscore: "DA3_Weight" reads its unit from "DA3_units_Weight".
                        // Other fields read "units_<name>".
                        if(fieldName.startsWith("DA") && fieldName.indexOf("_") != -1 && "true".equalsIgnoreCase(dynamicTag)){
                            String dynamicPrefix = fieldName.substring(0,fieldName.indexOf("_"));
                            String suffixName = fieldName.substring(fieldName.indexOf("_")+1,fieldName.length());
                            currentUnit = getValue(requestMap, dynamicPrefix+"_units_"+suffixName);
                        }else{
                            currentUnit = getValue(requestMap, "units_"+fieldName);
                        }
                        // The unit is appended after a space only when both value and unit are
                        // non-empty: "12" and "mm" give "12 mm".
                        if (!(currentValue == null || "null".equals(currentValue) || "".equals(currentValue)) && !(currentUnit == null || "null".equals(currentUnit) || "".equals(currentUnit.trim())) ){
                            currentValue = currentValue + " " + currentUnit;
                        }

                        // Date conversion uses the client offset and locale, and runs only on a
                        // non-empty value after the unit step.
                        if (currentValue != null && currentValue.length() > 0) {
                            currentValue = currentValue.trim();
                            if (isDateField(field)) {
                                currentValue =
                                    eMatrixDateFormat.getFormattedInputDate(context,currentValue,clientTZOffset,locale);
                            }
                        }

                            // Update-program fields are left to the second pass. Program fields
                            // without that flag are still handled here as well.
                            if (!isUpdateProgramField(field)) {
                                String fieldSelectable = getBusinessObjectSelect(field);
                                // A description field with isRTEField "true" is queued as the
                                // attribute "description_RTE". Otherwise the description is set on
                                // the object at once, not with the batched attributes.
                                if ((fieldSelectable.equalsIgnoreCase("description"))) {
                                	String isRTEField = (String)field.get("isRTEField");
                                	if(isRTEField!= null && "true".equalsIgnoreCase(isRTEField)){
                                		AttributeType attType = new AttributeType(fieldSelectable+"_RTE");
                                                updateAttributes.addElement(new Attribute(attType,currentValue));                                		
                                	} else {
                                		domainObject.setDescription(context,currentValue);
                                	}                               	
                                	
                                }else{
                                	if (isAttributeField(field)) {
                                		String attrName = "";
                                		String attributeValue = "";
                                		StringList values = new StringList();

                                		AttributeType at = null;
                                		if (isBusinessObjectExpressionField(field)) {
                                			// The select is reduced to the attribute name. The RTE
                                			// variant writes "<name>_RTE", while the name check
                                			// below still uses the plain name.
                                			fieldSelectable = getAttrNameFromSelect(fieldSelectable);
                                			String isRTEField = (String)field.get("isRTEField");
                                			String key = null;
                                			if(isRTEField!= null && "true".equalsIgnoreCase(isRTEField)){
                                				at = new AttributeType(fieldSelectable+"_RTE");
                                			} else  if(fieldSelectable.equalsIgnoreCase("description")) {
                                                  domainObject.setDescription(context,currentValue);
                                                  // The description is already set, so the attribute
                                                  // handling for this field is skipped.
                                                  continue;
                                                 } else {
                                				at = new AttributeType(fieldSelectable);
                                			}
                                			String dataType = at.getDataType(context);
                                			// map the checkbox value onto the choice pair that holds the attribute's first choice
                                			if ("boolean".equalsIgnoreCase(dataType)) {
                                                StringList sl = at.getChoices();
                                				String boolean_value = EnoviaResourceBundle.getProperty(context,
                                    			        "emxFramework.UIForm.Checkbox.BooleanValues");
                                				StringTokenizer stChoices = new StringTokenizer(boolean_value, ",");
                                				String trueChoice = "";
                                				String falseChoice = "";
                                				String checkChoice = "";
                                				if (sl != null && sl.size() > 0) {
                                                	checkChoice = (String) sl.get(0);
                                				}
                                				while (stChoices.hasMoreTokens()) {
                                				    String choices = stChoices.nextToken();
                                				    StringTokenizer stChoicesOptions = new StringTokenizer(choices, "/");
                                				    StringList choiceValues = new StringList();
                                              	    while (stChoicesOptions.hasMoreTokens()) {
                                                        choiceValues.add(stChoicesOptions.nextToken().toUpperCase());
                                				    }

                                				    // BooleanValues is read as comma-separated pairs
                                				    // such as "TRUE/FALSE,YES/NO", with each token
                                				    // upper-cased. The first pair that contains the
                                				    // attribute's first choice (ignoring case) decides:
                                				    // "true" becomes the pair's first token, and "" or
                                				    // "false" becomes its second. With first choice
                                				    // "Yes", "true" is written as "YES". When no pair
                                				    // matches, the value stays as typed.
                                				    if (choiceValues.contains(checkChoice.toUpperCase())) {

                                						if ("true".equalsIgnoreCase(currentValue)) {
                                                            currentValue = (String) choiceValues.get(0);
                                                            break;
                                						} else if ("".equals(currentValue) || "false".equalsIgnoreCase(currentValue)) {
                                							currentValue = (String) choiceValues.get(1);
                                							break;
                                						}
                                				    }
                                				}
                                			}

                                			// This empty-valued attribute exists only to ask
                                			// isMultiVal. If that call throws, the attribute is
                                			// handled as single-valued.
                                			Attribute attr = new Attribute(at, "");

		                    			  boolean multiVal = false;
							  try {
                                			  	multiVal = attr.isMultiVal();
							  } catch(Exception ee) {}
							 HashMap ht = new HashMap();
                                			if (!multiVal) {
								attr = new Attribute(at, currentValue);
                                			} else {
                                				// For multi-valued attributes, "<field>_order" lists
                                				// request keys separated by colons. Each non-empty
                                				// value goes under the next 1-based index, so order
                                				// "a:b:c" with b empty gives {1: a's value, 2: c's
                                				// value}. With an empty order, the field's own value
                                				// goes at index 1.
                                				int index = 1;
		                        				String order = getValue(requestMap, fieldName + "_order");
				                        		        StringTokenizer stOrder = new StringTokenizer(order, ":");
                                     					while (stOrder.hasMoreTokens()) {
										String value = getValue(requestMap, stOrder.nextToken());
										if (!value.isEmpty()) {
											ht.put(index, value);
											index++;									
										}
                                        	       			}

                                                       		  if (UIUtil.isNullOrEmpty(order) && !currentValue.isEmpty()){
									  ht.put(index, currentValue);
		                        		        	  }

				                        		        // A multi-valued attribute is queued here, before
				                        		        // the name check below, and only when at least one
				                        		        // value was collected. Single-valued attributes are
				                        		        // queued after that check.
				                        		        if (!ht.isEmpty()) {
                       			                            attr = new Attribute(at, ht);
										updateAttributes.addElement(attr);
                                				}
                                			}

                               			// The attribute is written only when the object already
                               			// carries an attribute of exactly this name (a
                               			// case-sensitive lookup in the names collected above).
                               			// Otherwise the whole update stops with an exception. If
                               			// the object did not exist, that list is empty, so every
                               			// attribute field ends here.
                               			if (attr != null && attributeNames.contains(fieldSelectable)) {
								if (!multiVal) {
									updateAttributes.addElement(attr);
								}
							} else {
                           			throw new FrameworkException("Cannot update the attribute for : " + fieldName);
							}
                                    }
                                }
                            }
                        }
                    }
                }
                // update the attribute values retrieved from the field into the object
                if (objectExists) {
                    if(updateAttributes != null && domainObject != null) {
                    	domainObject.setAttributes(context,updateAttributes);
                    }
                    domainObject.update(context);
                    // To check whether the current user is the owner.
                    if (newOwner != null && !"".equals(newOwner) && !context.getUser().equals(newOwner)) {
                    	domainObject.setOwner(context,newOwner);
                    }
                }

                // This second pass runs the program and update-program fields only after the
                // batched attributes, the update and the owner change have been applied. Each
                // function receives RequestValuesMap, a paramMap with the new value, OID, values
                // and object id, and the field map.
                itr = fields.iterator();

                while (itr.hasNext()) {
                    field = (HashMap) itr.next();
                    if (isFieldEditable(field) && hasAccessToFiled(field)) {
                        String fieldName = getName(field);
                        String currentNewValue = getValue(requestMap, fieldName);
                        String currentNewOID = getValue(requestMap, fieldName + "OID");
                        String currentNewValues[] = (String []) requestValuesMap.get(fieldName);

                        if (currentNewValue != null) {
                            currentNewValue = currentNewValue.trim();
                        }
                        if ((isProgramField(field) || isUpdateProgramField(field)) == true) {

                            String updateProgram = getSetting(field, "Update Program");
                            String updateFunction = getSetting(field, "Update Function");
                            HashMap argument = new HashMap(3);
                            HashMap paramMap = new HashMap(8);

                            paramMap.put("languageStr", languageStr);
                            paramMap.put("New Value", currentNewValue);
                            paramMap.put("New OID", currentNewOID);
                            paramMap.put("objectId", obj);
                            paramMap.put("New Values", (String [])requestValuesMap.get(fieldName));
                            argument.put("requestMap", requestValuesMap);
                            argument.put("paramMap", paramMap);
                            argument.put("fieldMap", field);
    
                            if (updateProgram != null && !"null".equals(updateProgram) && !"".equals(updateProgram)
                                && updateFunction != null && !"null".equals(updateFunction)
                                && !"".equals(updateFunction)) {
                                int iStatus = 0;
                                try {
                                    iStatus = JPO.invoke(context, updateProgram, null, updateFunction, JPO.packArgs(argument));
                                    // Status 1 becomes an empty-message exception, so the field
                                    // fails with a blank message. The "Unable to invoke" text
                                    // below is used only when invoke itself throws with no message
                                    // while the status is still 0.
                                    if (iStatus == 1)
                                        throw new MatrixException("");
                                } catch (MatrixException e) {
                                    String message = "";
                                    if (e.getMessage().length() > 0) {
                                        message = e.getMessage();
                                        // This strips "System Error:" and the next colon-delimited
                                        // part: "System Error: x: bad" leaves " bad". With no
                                        // second colon, everything after the first colon remains.
                                        if (message.indexOf("System Error:") == 0) {
                                            int ind1 = message.indexOf(":");
                                            int ind2 = message.indexOf(":", ind1 + 1);
                                            if (ind2 < 0)
                                                ind2 = ind1;
                                            message = message.substring(ind2 + 1);
                                        }
                                        DebugUtil.debug(e.getMessage());
                                    } else if (e.getMessage().length() == 0 && iStatus == 0) {
                                        StringBuffer strBuffer = new StringBuffer();
                                        strBuffer.append("Unable to invoke Method : ");
                                        strBuffer.append(updateFunction);
                                        strBuffer.append(" in JPO : ");
                                        strBuffer.append(updateProgram);
                                        strBuffer.append("<\\n>");
                                        message = strBuffer.toString();
                                    }

                                    DebugUtil.debug(message);

                                    throw new FrameworkException(message);
                                }
                                continue;
                            }
                            // Reached only when the program or the function setting is missing. A
                            // missing program is reported before a missing function, and the error
                            // names the field.
                            if (updateProgram == null || "null".equals(updateProgram) || "".equals(updateProgram)) {
                                throw new FrameworkException(
                                    EnoviaResourceBundle.getProperty(
                                        context,
                                        "emxFrameworkStringResource",
                                        locale,
                                        "emxFramework.Create.NoUpdateProgram") +
                                    " : " +
                                    getName(field));
                            }
                            if (updateFunction == null || "null".equals(updateFunction) || "".equals(updateFunction)) {
                                throw new FrameworkException(
                                    EnoviaResourceBundle.getProperty(
                                        context,
                                        "emxFrameworkStringResource",
                                        locale,
                                        "emxFramework.Create.NoUpdateFunction") +
                                    " : " +
                                    getName(field));
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            throw new FrameworkException(exception.toString());
        }
        return obj;
    }
    
    private HashMap addSectionHeader(String bundleStr,
                                     String sectionName,
                                     String updateSection) {
        HashMap sectionFieldMap = new HashMap();
        sectionFieldMap.put("label", sectionName);
        modifySetting(sectionFieldMap,"Registered Suite", bundleStr);
        modifySetting(sectionFieldMap,"Field Type","Section Header");
        modifySetting(sectionFieldMap,"Section Level",updateSection);
        // The column span is twice finvertical, e.g. 3 gives "6".
        modifySetting(sectionFieldMap,"Colspan",String.valueOf(finvertical*2));
        return sectionFieldMap;
    }
    private boolean isFormElement(String name,StringList elementSelects){
        boolean isSelect = false;
        if(elementSelects != null && elementSelects.contains(name)){
            isSelect = true;
            }
        return isSelect;
        }

	/**
	 * Each group of up to number fields gets a Group Holder carrying its size. With 8 fields and
	 * "3", the result is H3 f0-f2, H3 f3-f5, H2 f6 f7. With 7 fields, the lone last field gets no
	 * header and follows the second group. number must parse as an int.
	 */
	private MapList addGroupHeader(MapList fields, String number){
		int maxElements= Integer.parseInt(number);
		MapList outMapList = new MapList(); //fields are grouped based on maxElements
		int sz = fields.size();
		if(sz <= maxElements){
			outMapList.add(getGroupHolderMap(sz+""));
			outMapList.addAll(fields);
		}else{
		int elementsInGroup = 0;
		for(int i=0;i< sz;i++){
			if(i%maxElements ==0 ){
				if(!(sz-i == 1)){// if there are only one element more to make a group dont add the group header
					if(sz-(i+1)>=maxElements){
						outMapList.add(getGroupHolderMap(number));
					}else{
						//the last group will have (sz-i) elements and hence fill the group with that count
						outMapList.add(getGroupHolderMap((sz-i)+""));
					}
				}
			}
			outMapList.add(fields.get(i));
		}
		}
		return outMapList;
	}
        /**
         * Adds a Dynamic Attributes marker "DA<n>" and tags each field with it. Every number-th
         * field starts a new row named "DA<row>", with rows counted from 1 on each call. The field
         * maps are changed in place.
         */
        private MapList addGroupNames(MapList fields, String number) {
         HashMap dynAttMap = new HashMap();
		int rowCount=0;
		modifySetting(dynAttMap,"Field Type","Dynamic Attributes");
		dynamicAttributeCtr++;
		dynAttMap.put("Dynamic Attributes","DA"+dynamicAttributeCtr);

		int maxElements= Integer.parseInt(number);
		MapList outMapList = new MapList(); //fields are grouped based on maxElements
		outMapList.add(dynAttMap);
		HashMap element = new HashMap();
		int sz = fields.size();
		int i;
		for(i=0;i< sz;i++){
			element = (HashMap)fields.get(i);
			if(i%maxElements ==0 ){

				modifySetting(element,"groupNextRow","true");
				rowCount++;
			}
			modifySetting(element,"Dynamic Attribute","DA"+dynamicAttributeCtr);
			modifySetting(element,"dynamicRowName","DA"+rowCount);
			outMapList.add(element);
		}
		// the last row is incomplete: re-add its last element with a column span covering the gap
		if(sz % maxElements != 0){
			// After the loop, i equals sz, which with the marker at index 0 is the index of the
			// last element.
			outMapList.remove(i--);
			// With 5 fields and "3", the last row has 2 elements and misses 1, so colSpan is
			// (1*2)+1 = "3".
			modifySetting(element,"colSpan",String.valueOf(((maxElements-(sz%maxElements))*2)+1));
			outMapList.add(element);
		}
		return outMapList;

	}

	/*
		Return the Group Header holder map
	*/
	private HashMap getGroupHolderMap(String groupPerPage){
		HashMap groupMap = new HashMap();
		modifySetting(groupMap,"Field Type","Group Holder");
		modifySetting(groupMap,"Group Count",groupPerPage);
		return groupMap;
	}

}
