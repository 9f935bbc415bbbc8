package com.calnera.apps.framework.ui;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.jsystem.util.StringUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import matrix.db.Context;
import matrix.util.List;
import matrix.util.StringList;

/**
 * Builds the basic fields (Type, Name, Policy, Vault, Owner) of a create form from request
 * parameters, updating fields the form already has and creating the ones it lacks.
 */
public class UIFormCommon extends UIComponent {

    /**
     * Set to false at the start of every adjustNameField call and to true only when an
     * AutoNameSeries field is inserted after an existing Name field. When true, every field after
     * the Name field sits one position later than the index recorded for it before the call.
     */
    private boolean indexChanged = false;

    /**
     * Returns a new map each call: an empty roles list and no access.
     */
    private Map createDummyFormField(Context context) {
        // Hidden placeholder field
        Map dummyField = new HashMap();
        dummyField.put("roles", new StringList());
        dummyField.put("name", "mxDummy");
        dummyField.put("hasAccess", "false");
        return dummyField;
    }

    /**
     * Scans the form for the first Type, Name, Policy, Vault, Owner and Revision fields, lets each
     * adjuster update or create its field, and puts created fields at the top of fieldList.
     * Returns the resolved type name. An empty fieldList leaves every field to be created. Any
     * failure is rethrown as FrameworkException.
     */
    public String addRequestBasedFields(Context context, HashMap requestMap, MapList fieldList) throws FrameworkException
    {
        boolean isTypeField = false;
        boolean isNameField = false;
        boolean isPolicyField = false;
        boolean isVaultField = false;
        boolean isOwnerField = false;
        boolean isRevisionField = false;

        int typeFieldIndex = -1;
        int nameFieldIndex = -1;
        int vaultFieldIndex = -1;
        int ownerFieldIndex = -1;
        int policyFieldIndex = -1;

        HashMap fieldMap =null;
        HashMap typeFieldMap = null;
        HashMap nameFieldMap = null;
        HashMap policyFieldMap = null;
        HashMap vaultFieldMap = null;
        HashMap ownerFieldMap = null;

        String typeName = "";

        try {
            // Search for the Type, Name, Policy, Vault, and Owner fields on the
            // form.  Extract existing values if fields were found.
            if (fieldList != null && fieldList.size() > 0)  {
                for (int formFieldCount = 0; formFieldCount < fieldList.size(); formFieldCount++) {
                    // Stops scanning once all six kinds have been found.
                    if (isTypeField && isNameField && isPolicyField && isVaultField && isOwnerField && isRevisionField) {
                        break;
                    }

                    // The else-if chain gives each field at most one kind, tested in this order,
                    // and a later field of a kind already found is ignored.
                    fieldMap =  (HashMap) fieldList.get(formFieldCount);
                    if (!isTypeField && isTypeField(fieldMap)) {
                        isTypeField = true;
                        typeFieldIndex = formFieldCount;
                        // The adjuster works on this copy. The original map stays in fieldList
                        // until the adjuster puts the copy back at the same index.
                        typeFieldMap = new HashMap(fieldMap);
                    } else if (!isNameField && isNameField(fieldMap)) {
                        isNameField = true;
                        nameFieldIndex = formFieldCount;
                        nameFieldMap = new HashMap(fieldMap);
                    } else if (!isPolicyField && isPolicyField(fieldMap)) {
                        isPolicyField = true;
                        policyFieldIndex = formFieldCount;
                        policyFieldMap = new HashMap(fieldMap);
                    } else if (!isVaultField && isBasicVaultField(fieldMap)) {
                        isVaultField = true;
                        vaultFieldIndex = formFieldCount;
                        vaultFieldMap = new HashMap(fieldMap);
                    } else if (!isOwnerField && isOwnerField(fieldMap)) {
                        isOwnerField = true;
                        ownerFieldIndex = formFieldCount;
                        ownerFieldMap = new HashMap(fieldMap);
                    } else if(!isRevisionField && isBasicRevisionField(fieldMap)){
                    	// Revision is only renamed, directly in the list's own map. No index or
                    	// copy is kept and no adjuster runs for it.
                    	isRevisionField = true;
                      	fieldMap.put("name", "Revision");
                    }
                }
            }

            // Fields created here are collected and prepended to fieldList.
            MapList modifiedFieldList = new MapList(1);

            // Type must be resolved first, because the Name and Policy adjusters take typeName
            // from it.
            typeName = adjustTypeField(context, requestMap, fieldList, modifiedFieldList, isTypeField, typeFieldMap, typeFieldIndex);
            adjustNameField(context, requestMap, fieldList, modifiedFieldList, typeName, isNameField, nameFieldMap, nameFieldIndex);
            adjustPolicyField(context, requestMap, fieldList, modifiedFieldList, typeName, isPolicyField, policyFieldMap, policyFieldIndex);
            adjustVaultField(context, requestMap, fieldList, modifiedFieldList, isVaultField, vaultFieldMap, vaultFieldIndex);
            adjustOwnerField(context, requestMap, fieldList, modifiedFieldList, isOwnerField, ownerFieldMap, ownerFieldIndex);

            //Prepend Section Separator if new fields were added.
            if (modifiedFieldList.size() > 0) {
                fieldMap = new HashMap();
                fieldMap.put("name", "Separator");
                fieldMap.put("expression_businessobject", "none");
                fieldMap.put("label", "Separator");
                modifySetting(fieldMap, "Registered Suite", "Framework");
                modifySetting(fieldMap, "Field Type", "Section Separator");
                modifiedFieldList.add(fieldMap);
                modifiedFieldList.trimToSize();
                fieldList.addAll(0, modifiedFieldList);
            }

            return typeName;
        }
        catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * The "type" request value may list several types separated by commas. Each one is resolved to
     * its admin alias, and its raw text is kept when the lookup fails or returns nothing. The
     * first entry becomes the returned type name, which is "" when no type was passed and the
     * field has no Default.
     */
    public String adjustTypeField(Context context, HashMap requestMap, MapList fieldList, MapList modifiedFieldList, boolean isTypeField, HashMap typeFieldMap, int typeFieldIndex) throws FrameworkException
    {
        String typeName = "";
        String type = getValue(requestMap, "type");
        String noURLTypePassed = getValue(requestMap, "noURLTypePassed");
        String isReloadOpener = getValue(requestMap, "ReloadOpener");

        HashMap fieldMap = null;
        StringList finalTypeNames = new StringList();

        try {
            // Request values can hold the literal text "null", which is treated like a missing
            // value.
            if (type != null && !"null".equals(type) && !"".equals(type)) {
                StringList sTypes = FrameworkUtil.split(type, ",");

                for (int sTypesCount = 0; sTypesCount < sTypes.size(); sTypesCount++) {
                    String sTypeName = (String) sTypes.get(sTypesCount);
                    String strTypeName = sTypeName;

                    try {
                        strTypeName = FrameworkUtil.getAliasForAdmin(context, "type", sTypeName, true);
                    }catch(Exception e) {
                        strTypeName = sTypeName;
                    }

                    if(strTypeName==null || "null".equalsIgnoreCase(strTypeName) || "".equalsIgnoreCase(strTypeName)) {
                        strTypeName = sTypeName;
                    }
                    // Inserting at the loop index keeps finalTypeNames in the same order as the
                    // request list.
                    finalTypeNames.add(sTypesCount, strTypeName);
                }

                typeName = (String) finalTypeNames.get(0);

                // An entry carrying the "_selectedType:" marker is resolved from the text after
                // the marker. That raw text is kept if the alias lookup fails.
                if (typeName.startsWith("_selectedType:")) {
                    String [] strType = StringUtils.split(typeName, "_selectedType:");
                    try {
                        typeName = FrameworkUtil.getAliasForAdmin(context, "type", strType[1], true);
                    } catch(Exception e) {
                        typeName = strType[1];
                    }
                }
            }

            //Adds a Type field when the form has none
            if (!isTypeField) {
                fieldMap = new HashMap();
                fieldMap.put("name", "TypeActual");
                fieldMap.put("expression_businessobject", "type");
                fieldMap.put("label", "emxFramework.Basic.Type");
                modifySetting(fieldMap, "Registered Suite", "Framework");
                modifySetting(fieldMap, "Field Type", "basic");
                modifySetting(fieldMap, "Admin Type", "Type");
                modifySetting(fieldMap, "Input Type", "textbox");

                String typeChooser = (String) requestMap.get("typeChooser");
                String range = "";
                String symbolicTypeName = typeName;
                // The schema lookup may fail or return nothing. In both cases the alias form is
                // used as is.
                try {
                    symbolicTypeName = PropertyUtil.getSchemaProperty(context, typeName);
                } catch(Exception e) {
                    symbolicTypeName = typeName;
                }

                if(symbolicTypeName==null || "null".equals(symbolicTypeName) || "".equals(symbolicTypeName)) {
                    symbolicTypeName = typeName;
                }
                boolean isAbstractAttribute = false;
                try {
                    // An abstract type cannot be created directly, so it forces the type chooser.
                    // A concrete type becomes the default. If the check throws, neither happens
                    // and the request's typeChooser decides.
                    isAbstractAttribute = UINavigatorUtil.isAbstract(symbolicTypeName);

                    if (isAbstractAttribute) {
                        typeChooser = "true";
                    } else {
                        modifySetting(fieldMap, "Default", typeName);
                    }
                } catch(Exception e) {
                }

                // This test is true whenever typeChooser is anything other than "true" in any
                // case.
                if (typeChooser == null || "null".equalsIgnoreCase(typeChooser) || "".equalsIgnoreCase(typeChooser) || !"true".equalsIgnoreCase(typeChooser)) {
                    // Several types give a combobox, and one type gives a read-only field.
                    if(finalTypeNames.size() > 1) {
                        StringList fieldChoices = new StringList(1);
                        StringList fieldDisplayChoices = new StringList(1);
                        int cntr = 0;
                        String defaultType = "";
                        String defaultTypeSymbolicName = "";

                        for (Iterator sItr = finalTypeNames.iterator(); sItr.hasNext();) {
                            String sType = (String) sItr.next();
                            if (sType.startsWith("_selectedType:")) {
                                sType = sType.substring(sType.indexOf(":")+1);
                            }
                            String typeSymbolicName = sType;

                            // Unlike the earlier lookups, a failure here is not caught, so it ends
                            // the whole call as a FrameworkException.
                            typeSymbolicName = PropertyUtil.getSchemaProperty(context, sType);
                            if(typeSymbolicName==null || "null".equals(typeSymbolicName) || "".equals(typeSymbolicName)) {
                                typeSymbolicName = sType;
                            }
                            // cntr only marks the first pass, so the first listed type is the
                            // default even when later entries repeat it.
                            if (cntr <= 0) {
                                defaultType = typeSymbolicName;
                                cntr++;
                            }

                            if (typeSymbolicName!= null && !"null".equals(typeSymbolicName) && !"".equals(typeSymbolicName))
                            {
                            	// Repeats are skipped in both lists together, so a choice and its
                            	// display text stay at the same position.
                            	if (!fieldChoices.contains(typeSymbolicName)) {
                            		fieldChoices.add(typeSymbolicName);
                                    String pAdminType = (String) requestMap.get("languageStr");
                                    fieldDisplayChoices.add(UINavigatorUtil.getAdminI18NString("Type", typeSymbolicName, pAdminType));
                            	}

                            }
                        }
                        fieldMap.put("field_choices", fieldChoices);
                        fieldMap.put("field_display_choices", fieldDisplayChoices);
                        modifySetting(fieldMap, "Input Type", "combobox");
                        modifySetting(fieldMap, "Default", defaultType);

                    } else {
                        modifySetting(fieldMap, "Editable", "false");
                    }
                } else {
                    // When the marker is present, everything up to the first comma is dropped. For
                    // example, "_selectedType:A,B,C" becomes "B,C".
                    if(type.startsWith("_selectedType:")) {
                        type = type.substring(type.indexOf(",")+1);
                    }

                    StringBuffer rangeBuffer = new StringBuffer("emxTypeChooser.jsp?SelectType=single&");

                    // The chooser reloads its opener when the request says no type was passed in
                    // the URL or asks for ReloadOpener.
                    if(UIUtil.isNotNullAndNotEmpty(noURLTypePassed) ||
                        "true".equals(isReloadOpener)) {
                        rangeBuffer.append("ReloadOpener=true");
                    } else {
                        rangeBuffer.append("ReloadOpener=false");
                    }
                    rangeBuffer.append("&SelectAbstractTypes=false&InclusionList=");

                    String inclusionList = (String) requestMap.get("InclusionList");
                    if(!UIUtil.isNullOrEmpty(inclusionList)){
                        // The inclusion list is encoded for the URL and appended after the types,
                        // so it takes part in the same InclusionList parameter.
                        type =  type+","+XSSUtil.encodeForURL(context,inclusionList);
                    }

                    rangeBuffer.append(type);
                    String exclusionList = (String) requestMap.get("ExclusionList");
                    if(!UIUtil.isNullOrEmpty(exclusionList)){
                        rangeBuffer.append("&ExclusionList="+XSSUtil.encodeForURL(context,exclusionList));
                    }

                    fieldMap.put("range", rangeBuffer.toString());
                    modifySetting(fieldMap, "Window Height", "500");
                    modifySetting(fieldMap, "Window Width", "500");

                    modifySetting(fieldMap, "Required", "true");
                    modifySetting(fieldMap, "Editable", "true");
                }
                modifiedFieldList.add(fieldMap);
            }
            else if (typeFieldMap!= null && typeFieldMap.size() > 0) {
                fieldMap = typeFieldMap;
                // This holds the field's Default setting, read before the updates below overwrite
                // it. It supplies typeName further down when the request has no type.
                String existingRange = getSetting(fieldMap, "Default");
                String typeChooser = (String) requestMap.get("typeChooser");
                String range = "";
                // A range helper URL on the field takes priority over the type chooser. When
                // neither applies, range is still written, as "".
                range = getRangeHelperURL(fieldMap);
                if (range != null && range.length() > 0)
                {
                    String fieldSuiteKey = getFieldSuiteKey(fieldMap);
                    String finalURL = UINavigatorUtil.parseHREF(context, range, fieldSuiteKey);
                    range = finalURL + "&ReloadOpener=true";
                } else if (typeChooser != null && !"null".equalsIgnoreCase(typeChooser) && !"".equalsIgnoreCase(typeChooser) && "true".equalsIgnoreCase(typeChooser)) {
                     if (type!= null && !"null".equals(type) && !"".equals(type) && type.startsWith("_selectedType:")) {
                        type = type.substring(type.indexOf(",")+1);
                    }
                    String rangeString = "emxTypeChooser.jsp?SelectType=single&ReloadOpener=true&SelectAbstractTypes=false&InclusionList=";

                    String sList = (String) requestMap.get("InclusionList");

                    if(!UIUtil.isNullOrEmpty(sList)){
                        type =  type+","+XSSUtil.encodeForURL(context,sList);
                    }

                    rangeString = rangeString + type;
                    String eList = (String) requestMap.get("ExclusionList");
                    if(!UIUtil.isNullOrEmpty(eList)){
                        rangeString = rangeString + "&ExclusionList=" +XSSUtil.encodeForURL(context,eList);
                    }

                    range = rangeString;
                    modifySetting(fieldMap, "Window Height", "500");
                    modifySetting(fieldMap, "Window Width", "500");
                }

                fieldMap.put("range", range);

                // When Admin Type is not "Type", the symbolic schema name is preferred as Default,
                // and the resolved type name is used only if the request carried a type.
                String adminType = getSetting(fieldMap, "Admin Type");
                if ("".equals(adminType) || !"Type".equals(adminType)) {
                    String strType = typeName;
                    strType = PropertyUtil.getSchemaProperty(context, typeName);
                    if(strType != null && !"null".equals(strType) && !"".equals(strType)) {
                        modifySetting(fieldMap, "Default", strType);
                    }  else if (type != null && !"null".equals(type) && !"".equals(type)) {
                        modifySetting(fieldMap, "Default", typeName);
                    }
                } else {
                    if (type != null && !"null".equals(type) && !"".equals(type)) {
                        modifySetting(fieldMap, "Default", typeName);
                    }
                }

                if ((type == null || "null".equals(type) || "".equals(type))) {
                    if (existingRange !=null && !"null".equals(existingRange) && !"".equals(existingRange)) {
                        typeName = FrameworkUtil.getAliasForAdmin(context, "type", existingRange, true);
                    }
                }
                // Renamed so an existing field and a created one share the name "TypeActual".
                fieldMap.put("name", "TypeActual");
            }

            // Replacing at the same index leaves the positions of all other fields unchanged, so
            // the indexes passed to the later adjusters stay valid.
            if (isTypeField) {
                fieldList.remove(typeFieldIndex);
                fieldList.add(typeFieldIndex, fieldMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        return typeName;
    }
    /**
     * The name mode comes from the field's "Name Field" setting, then from the request's
     * "nameField", and is "keyin" otherwise. Modes other than "keyin" offer object generator
     * series for typeName, so this must run after adjustTypeField.
     */
    public void adjustNameField(Context context, HashMap requestMap, MapList fieldList, MapList modifiedFieldList, String typeName, boolean isNameField, HashMap nameFieldMap, int nameFieldIndex) throws FrameworkException
    {
        String nameFieldMode = null;
        String autoNameChecked = null;
        HashMap fieldMap = null;
        indexChanged = false;

        try {
            //Creates the Name field, or updates the one on the form
            //according to its Name Field setting.
            if (!isNameField) {
                fieldMap = new HashMap();
                fieldMap.put("name", "Name");
                fieldMap.put("expression_businessobject", "name");
                fieldMap.put("label", "emxFramework.Basic.Name");
                modifySetting(fieldMap, "Registered Suite", "Framework");
                modifySetting(fieldMap, "Field Type", "basic");
                modifySetting(fieldMap, "Required", "true");
                modifySetting(fieldMap, "Editable", "true");
                modifySetting(fieldMap, "Validate Type", "Name");

                // A created Name field takes its mode and AutoName state from the request only.
                nameFieldMode = (String) requestMap.get("nameField");
                autoNameChecked = getValue(requestMap, "autoNameChecked");
            } else if (nameFieldMap!= null && !"null".equals(nameFieldMap) && !"".equals(nameFieldMap) && nameFieldMap.size() > 0) {
                fieldMap = nameFieldMap;

                fieldMap.put("name", "Name");

                modifySetting(fieldMap, "Required", "true");
                modifySetting(fieldMap, "Editable", "true");

                nameFieldMode = getSetting(fieldMap, "Name Field");
                autoNameChecked = getSetting(fieldMap, "AutoName Checked");

                // The field's own "AutoName Checked" setting wins over the request value.
                if (autoNameChecked == null || "null".equals(autoNameChecked) || "".equals(autoNameChecked)) {
                    autoNameChecked = getValue(requestMap, "autoNameChecked");
                }
            }

            if (nameFieldMode == null || "null".equals(nameFieldMode) || "".equals(nameFieldMode)) {
                String nmField = (String) requestMap.get("nameField");
                if (nmField != null && !"null".equals(nmField) && !"".equals(nmField)) {
                    nameFieldMode = nmField;
                } else {
                    nameFieldMode = "keyin";
                }
            }

            modifySetting(fieldMap, "nameMode", nameFieldMode);
            modifySetting(fieldMap, "AutoName Checked", autoNameChecked);

           // In keyin mode, an existing field is only replaced at its index below, and a created
           // one is queued for prepending.
           if ("keyin".equalsIgnoreCase(nameFieldMode)) {
                modifySetting(fieldMap, "Input Type", "textbox");
                if (!isNameField) {
                    modifiedFieldList.add(fieldMap);
                }
            } else {
                StringList objectGenList = new StringList();
                StringList fieldChoices = new StringList();
                StringList fieldDisplayChoices = new StringList();


                Locale locale = (Locale) requestMap.get("localeObj");
                HashMap tempFieldMap = null;
                try {
                    // The label lookup and the generator lookup share one try. Any failure skips
                    // the rest and is ignored, which leaves no usable choices, so the no-choice
                    // branch below runs.
                    modifySetting(fieldMap, "autoName", (EnoviaResourceBundle.getProperty(context,"emxFrameworkStringResource",locale,"emxFramework.Create.AutoName")));


                    HashMap objectGenRevMap = UICache.getObjectGeneratorRevMap(context, typeName);
                    String parentType = FrameworkUtil.findAndReplace((String) objectGenRevMap.get("ParentType"), " ", "_");
                    objectGenList = (StringList) objectGenRevMap.get("ObjectGenList");
                    if(objectGenList!=null)
                    {
                        parentType = FrameworkUtil.findAndReplace(parentType, " ", "_");
                        for(int i=0; i<objectGenList.size();i++){
                            String autoName = (String)objectGenList.get(i);
                            autoName = FrameworkUtil.findAndReplace(autoName, " ", "_");
                            String autoNameKey = "emxFramework.Type." + parentType + ".Autoname."+autoName;
                            String autoNameStrValue = EnoviaResourceBundle.getFrameworkStringResourceProperty(context, autoNameKey, locale);

                            // A lookup that returns the key itself has no translation, so the raw
                            // generator name is shown instead.
                            if(autoNameKey.trim().equals(autoNameStrValue.trim())){
                                fieldDisplayChoices.add((String) objectGenList.get(i));
                            }else{
                                fieldDisplayChoices.add(autoNameStrValue);
                            }
                        }

                    }
                    objectGenList.trimToSize();

                }catch(Exception ex){
                }

                // Choices are used only when at least one generator exists and the first one is
                // non-empty.
                if (objectGenList != null && !"null".equals(objectGenList) && !"".equals(objectGenList) && objectGenList.size() >= 1 && !containsEmptyElements(objectGenList)) {
                    fieldChoices.addAll((List)objectGenList);
                    fieldDisplayChoices.addAll((List)objectGenList);


                    try {
                        // With more than one generator, a "not selected" entry goes first in both
                        // lists. A single generator gets no placeholder, so it is the only choice.
                        if(objectGenList.size()>1){
                            fieldChoices.add(0,(EnoviaResourceBundle.getFrameworkStringResourceProperty(context,"emxFramework.Create.NotSelected",locale)));
                            fieldDisplayChoices.add(0,(EnoviaResourceBundle.getFrameworkStringResourceProperty(context, "emxFramework.Create.NotSelected",locale)));
                        }

                    }catch(Exception ex) {
                    }
                    // In autoname mode the Name field itself becomes the series combobox. Any
                    // other mode keeps Name as a textbox and adds a separate AutoNameSeries
                    // combobox.
                    if ("autoname".equalsIgnoreCase(nameFieldMode)) {
                        fieldMap.put("field_choices", fieldChoices);
                        fieldMap.put("field_display_choices", fieldDisplayChoices);
                        modifySetting(fieldMap, "Required", "true");
                        modifySetting(fieldMap, "Input Type", "combobox");
                        fieldMap.put("label", "emxFramework.Create.AutoNameSeries");
                        modifySetting(fieldMap, "Registered Suite", "Framework");
                    } else {
                        //Both name field mode
                        modifySetting(fieldMap, "Input Type", "textbox");
                        tempFieldMap = new HashMap();
                        tempFieldMap.put("name", "AutoNameSeries");
                        tempFieldMap.put("label", "emxFramework.Create.AutoNameSeries");
                        modifySetting(tempFieldMap, "Registered Suite", "Framework");
                        modifySetting(tempFieldMap, "Required", "true");
                        modifySetting(tempFieldMap, "Editable", "true");
                        tempFieldMap.put("field_choices", fieldChoices);
                        tempFieldMap.put("field_display_choices", fieldDisplayChoices);
                        modifySetting(tempFieldMap, "Input Type", "combobox");
                    }

                    if (!isNameField) {
                        modifiedFieldList.add(fieldMap);
                    }
                } else {
                    //if no choices for namefieldmode 'autoname', the field is shown without access
                    if (isNameField && "autoname".equalsIgnoreCase(nameFieldMode)) {
                        fieldMap.put("hasAccess", "false");
                    }

                    //Name field not on the form: add it without access
                    if (!isNameField && "autoname".equalsIgnoreCase(nameFieldMode)) {
                        modifiedFieldList.add(fieldMap);
                        fieldMap.put("hasAccess", "false");
                    }
                    //Both name field mode
                    if ("both".equalsIgnoreCase(nameFieldMode) && !isNameField) {
                        modifiedFieldList.add(fieldMap);
                    }
                }

                // A created AutoNameSeries field follows the created Name field in the prepended
                // block. For a Name field already on the form, it is inserted directly after that
                // field.
                if (tempFieldMap != null && !isNameField) {
                    modifiedFieldList.add(tempFieldMap);
                } else if (tempFieldMap != null && isNameField) {
                    // The insert goes after nameFieldIndex, so the replacement at nameFieldIndex
                    // below still hits the Name field.
                    fieldList.add(nameFieldIndex+1, tempFieldMap);
                    indexChanged = true;
                }

            }

            if (isNameField) {
                fieldList.remove(nameFieldIndex);
                fieldList.add(nameFieldIndex, fieldMap);
            }

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    // Only the first element is checked.
    private boolean containsEmptyElements(StringList stringList) {
        // Starts as true, so an empty list reports that it contains empty elements.
        boolean emptyElement = true;
        int i = 0;
        if (i < stringList.size() && !"".equals(stringList.get(i))) {
            emptyElement = false;
        }
        return emptyElement;
    }
}
