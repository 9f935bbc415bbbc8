/*
 * Runs one short session: loads an MQL script (the first argument, else stubs/example.mql),
 * connects as a user, creates a Part and a Document, links them with a relationship carrying a
 * Comment, prints their selected values and related rows, then deletes the Document and counts the
 * related objects again.
 */
import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.Kernel;
import matrix.util.StringList;

/**
 * The library's start: connects a Context to the kernel stand-in, loaded with stubs/example.mql,
 * and works with business objects through DomainObject and DomainRelationship.
 */
public class DomainObjectExample {

    public static void main(String[] args) throws Exception {
        Context context = new Context("");
        Kernel.get().loadFile(context, args.length > 0 ? args[0] : "stubs/example.mql");
        context.setUser("creator");
        context.setPassword("secret");
        context.connect();

        DomainObject part = DomainObject.newInstance(context);
        part.createObject(context, "Part", "P-100", null, "EC Part", "eService Production");
        part.setAttributeValue(context, "Weight", "12.5");
        DomainObject spec = DomainObject.newInstance(context);
        spec.createObject(context, "Document", "SPEC-1", null, "Document", "eService Production");
        // connectTo makes the part the from end, so the later queries pass false, true and depth 1
        // to follow the relationship outward one level.
        DomainRelationship link = part.connectTo(context, "Part Specification", spec);
        link.setAttributeValue(context, "Comment", "drawing");

        StringList selects = new StringList(new String[] {"type", "name", "revision", "current", "owner", "attribute[Weight]"});
        System.out.println("part: " + part.getInfo(context, selects));
        StringList relSelects = new StringList("attribute[Comment]");
        MapList related = part.getRelatedObjects(context, "Part Specification", "*",
                new StringList(new String[] {"type", "name"}), relSelects, false, true, (short) 1, "", "", 0);
        // Each row is a Map keyed by the select strings, so the relationship attribute is read as
        // "attribute[Comment]".
        for (Object row : related) {
            Map map = (Map) row;
            System.out.println("related: " + map.get("type") + " " + map.get("name") + ", Comment=" + map.get("attribute[Comment]"));
        }

        // The same query runs again so the printed count shows what remains linked after the
        // delete.
        spec.deleteObject(context);
        System.out.println("after deleting " + "SPEC-1" + ": " + part.getRelatedObjects(context, "Part Specification", "*",
                new StringList("name"), relSelects, false, true, (short) 1, "", "", 0).size() + " related");
    }
}
