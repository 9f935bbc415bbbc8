// Stand-in for the platform program emxAEFCollection (the platform's programs can't be had here).
package programs;

import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.JPO;

/** The collections of the shortcut panel: the sets of the store and their members. */
public class AEFCollection {

    /** One map a set: its name, under "name" and (as the panel's relId) "id[connection]". */
    public MapList getCollections(Context context, String[] args) throws Exception {
        MapList sets = new MapList();
        for (String name : MqlUtil.mqlCommand(context, "list set").split("\n")) {
            if (!name.isEmpty()) {
                HashMap set = new HashMap();
                set.put("name", name);
                set.put("id[connection]", name);
                sets.add(set);
            }
        }
        return sets;
    }

    /** One map a member, with its "id", of the set that the packed map names under "relId". */
    public MapList getObjects(Context context, String[] args) throws Exception {
        String set = (String) ((Map) JPO.unpackArgs(args)).get("relId");
        MapList objects = new MapList();
        for (String id : MqlUtil.mqlCommand(context, "print set $1 select member dump $2", set, "|").split("\\|")) {
            if (!id.isEmpty()) {
                HashMap object = new HashMap();
                object.put("id", id);
                objects.add(object);
            }
        }
        return objects;
    }
}
