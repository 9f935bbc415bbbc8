// Stand-in for the platform program emxUnifiedTyping (the platform's programs can't be had here).
package programs;

import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIComponent;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/** The fields of customer attributes that forms show after their own. */
public class UnifiedTyping {

    /**
     * A field for each attribute of the packed "objAttributeMap" that is not on the form
     * ("slFormAttrLst") and that customers may see: its property IPML.CustoUserAccess is ReadWrite
     * (editable unless "formMode" is View) or ReadOnly. Labels in "languageStr", in label order.
     */
    public MapList getCustomerAttributes(Context context, String[] args) throws Exception {
        Map params = (Map) JPO.unpackArgs(args);
        StringList onForm = (StringList) params.get("slFormAttrLst");
        MapList fields = new MapList();
        for (Object name : ((Map) params.get("objAttributeMap")).keySet()) {
            String access = MqlUtil.mqlCommand(context, "print attribute $1 select $2 dump",
                    (String) name, "property[" + UIComponent.CustoUserAccessPropName + "].value");
            if (onForm.contains(name) || !(UIComponent.RW.equals(access) || UIComponent.RO.equals(access))) {
                continue;
            }
            HashMap settings = new HashMap();
            settings.put("Field Type", "attribute");
            settings.put("Editable", String.valueOf(UIComponent.RW.equals(access) && !"View".equalsIgnoreCase((String) params.get("formMode"))));
            String label = EnoviaResourceBundle.getAttributeI18NString(context, (String) name, (String) params.get("languageStr"));
            HashMap field = new HashMap();
            field.put("name", name);
            field.put("label", label.startsWith("emxFramework.Attribute.") ? name : label);
            field.put("expression_businessobject", "attribute[" + name + "].value");
            field.put("settings", settings);
            fields.add(field);
        }
        fields.sort("label", "ascending", "String");
        return fields;
    }
}
