/*
 * Tests creating business objects through DomainObject against a kernel loaded from domain.mql, as
 * the engineer user. An assembly and a drawing are created and joined by an "Assembly Drawing"
 * connection that carries a Note attribute. The test then reads values back, expands from each
 * end, and deletes the drawing. Each step builds on the objects and connection left by the one
 * before.
 */
package com.calnera.apps.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.Test;

/** Business objects through DomainObject and DomainRelationship. */
public class DomainObjectTest extends KernelTestBase {

    @Test
    public void createReadModifyConnectExpandDelete() throws Exception {
        Context context = connect("domain.mql", "engineer", "pw");
        DomainObject assembly = DomainObject.newInstance(context);
        // a blank name and no policy: a unique name and the type's policy are given
        assembly.createObject(context, "Assembly", "  ", null, null, "Production");
        DomainObject drawing = DomainObject.newInstance(context);
        // The drawing gets an explicit name and policy but no revision, so only the assembly tests
        // the defaults.
        drawing.createObject(context, "Drawing", "DRW-7", null, "Drawing", "Production");
        assembly.setAttributeValue(context, "Mass", "3.5");
        DomainRelationship link = assembly.connectTo(context, "Assembly Drawing", drawing);
        link.setAttributeValue(context, "Note", "top view");
        // an instance made from a connection is that connection
        assertEquals("top view", DomainRelationship.newInstance(context, link).getAttributeValue(context, "Note"));
        assertEquals("top view", DomainRelationship.newInstance(context, link, null).getAttributeValue(context, "Note"));

        // A single getInfo call returns one map keyed by each select, so basic fields and an
        // attribute come back together.
        Map info = assembly.getInfo(context, new StringList(new String[] {"name", "revision", "policy", "current", "owner", "attribute[Mass]"}));
        assertFalse(((String) info.get("name")).trim().isEmpty());
        // A null revision is read back as "1", and the policy falls back to the type's own.
        assertEquals("1", info.get("revision"));
        assertEquals("Assembly", info.get("policy"));
        assertEquals("Design", info.get("current"));
        assertEquals("engineer", info.get("owner"));
        assertEquals("3.5", assembly.getInfo(context, "attribute[Mass]"));

        StringList relSelects = new StringList("attribute[Note]");
        // Expands one level in the from direction only; the relationship select's value is merged
        // into the same map as the object's name.
        MapList related = assembly.getRelatedObjects(context, "Assembly Drawing", "*", new StringList("name"), relSelects,
                false, true, (short) 1, "", "", 0);
        assertEquals(1, related.size());
        assertEquals("DRW-7", ((Map) related.get(0)).get("name"));
        assertEquals("top view", ((Map) related.get(0)).get("attribute[Note]"));
        // Connecting the same pair again adds a second connection, so the relationship name is
        // listed twice.
        assembly.connectTo(context, "Assembly Drawing", drawing);
        assertEquals("[Assembly Drawing, Assembly Drawing]", FrameworkUtil.getConnectionsFromObj(context, assembly, "*", "*", false, true, (short) 1)[5].toString());
        // The drawing is only the to end, so expanding it in the from direction finds nothing.
        assertEquals(0, drawing.getRelatedObjects(context, "Assembly Drawing", "*", new StringList("name"), relSelects,
                false, true, (short) 1, "", "", 0).size());

        // Deleting the drawing also removes its connections, which leaves the assembly's expansion
        // empty.
        drawing.deleteObject(context);
        assertFalse(drawing.exists(context));
        assertTrue(assembly.getRelatedObjects(context, "Assembly Drawing", "*", new StringList("name"), relSelects,
                false, true, (short) 1, "", "", 0).isEmpty());
    }
}
