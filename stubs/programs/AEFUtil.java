// Stand-in for the platform program emxAEFUtil (the platform's programs can't be had here).
package programs;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UISearchUtil;
import com.calnera.search.index.Config;

import matrix.db.Context;
import matrix.db.JPO;

import org.json.JSONObject;

/** The structure browser's columns of full text search filters. */
public class AEFUtil {

    /**
     * For each field of the search index that the packed "requestMap"'s "ftsFilters" (JSON, by
     * field name) filters on, and that no column of "columnMap" selects yet, a filter column
     * (UISearchUtil.createColumn), in name order. Gives back the columns under "columnMap", and
     * under "controlMap" the "controlMap"'s basic and expression filter columns with theirs added.
     */
    public HashMap getFullTextFilterColumns(Context context, String[] args) throws Exception {
        Map input = (Map) JPO.unpackArgs(args);
        HashMap control = new HashMap();
        for (Object key : new String[] {"basicFilterColumns", "expressionFilterColumns"}) {
            Object value = ((Map) input.get("controlMap")).get(key);
            if (value != null && !"".equals(value)) {
                control.put(key, value);
            }
        }
        TreeSet<String> shown = new TreeSet<String>();
        for (Object column : (MapList) input.get("columnMap")) {
            Object select = ((Map) column).get("expression_businessobject");
            if (select != null) {
                shown.add((String) select);
            }
        }
        Config config = Config.getInstance(context);
        MapList columns = new MapList();
        for (String name : new TreeSet<String>(new JSONObject((String) ((Map) input.get("requestMap")).get("ftsFilters")).keySet())) {
            Config.Field field = config.indexedBOField(name);
            if (field != null && !field.selectable.isEmpty() && shown.add(field.selectable)) {
                columns.add(UISearchUtil.createColumn(context, control, field.selectable, field.name));
            }
        }
        HashMap output = new HashMap();
        output.put("columnMap", columns);
        output.put("controlMap", control);
        return output;
    }
}
