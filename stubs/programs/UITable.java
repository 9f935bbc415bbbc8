// Stand-in for the platform program emxUITable (the platform's programs can't be had here).
package programs;

import java.util.HashMap;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.StringList;

/** The table program's look-ups of related objects. */
public class UITable {

    /**
     * For each object id of the packed map's "id" list, the ids of the objects it is connected to
     * (one level, from the object), as a StringList under the id.
     */
    public HashMap getRelatedObjects(Context context, String[] args) throws Exception {
        HashMap params = (HashMap) JPO.unpackArgs(args);
        HashMap<String, StringList> related = new HashMap<String, StringList>();
        for (Object id : (List) params.get("id")) {
            StringList children = new StringList();
            String ids = MQLCommand.exec(context, "print bus $1 select $2 dump $3", (String) id, "from.to.id", "|");
            for (String child : ids.split("\\|")) {
                if (!child.isEmpty()) {
                    children.add(child);
                }
            }
            related.put((String) id, children);
        }
        return related;
    }
}
