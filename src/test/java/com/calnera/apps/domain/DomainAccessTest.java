package com.calnera.apps.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.Test;

/** Ownership access granted on an object to persons, the access summary, and taking it back. */
public class DomainAccessTest extends KernelTestBase {

    /**
     * The comment is part of each grant, as the ownership entry "|Bob_PRJ|" plus comment shows.
     * That is why the same comment is passed to grant, read and delete.
     */
    private static final String COMMENT = DomainAccess.COMMENT_MULTIPLE_OWNERSHIP;

    private static String document(Context context, String name) throws Exception {
        DomainObject document = DomainObject.newInstance(context);
        // Every document here has revision A, the Document policy and the Production vault. Each
        // test reloads its script, so names only need to differ within a test.
        document.createObject(context, "Document", name, "A", "Document", "Production");
        return document.getObjectId();
    }

    private static void assertEntry(Object entry, String name, String person, String access) {
        Map map = (Map) entry;
        // The three fields are compared as one string, so a failure shows all of them. The
        // "project" key holds the person's full name.
        assertEquals(name + " " + person + " " + access, map.get("name") + " " + map.get("project") + " " + map.get("access"));
    }

    @Test
    public void grantSummarizeDelete() throws Exception {
        Context context = connect("access.mql", "engineer", "pw");
        String id = document(context, "DOC-1");
        // each person is granted access through the personal project, by the logical name of the access
        DomainAccess.createObjectOwnership(context, id, null, "Alice_PRJ", "Read", COMMENT);
        DomainAccess.createObjectOwnership(context, id, null, "Bob_PRJ", "Read Write", COMMENT);
        // "Read Write" is expanded to these five accesses, in this order.
        assertEquals("read,show,modify,checkout,checkin", DomainAccess.getObjectOwnershipAccess(context, id, null, "Bob_PRJ", COMMENT));
        // alice, a member of her personal project, gets the access its grant names
        Context alice = new Context("");
        alice.setUser("alice");
        alice.connect();
        // The two selects are joined by "|". Alice may read but not modify, since her grant is
        // "Read".
        assertEquals("TRUE|FALSE", MqlUtil.mqlCommand(alice, "print bus $1 select $2 $3 dump $4", id, "current.access[read]", "current.access[modify]", "|"));

        MapList summary = DomainAccess.getAccessSummaryList(context, id);
        assertEquals(2, summary.size());
        // The summary gives the logical access name of the grant, not the expanded access list.
        assertEntry(summary.get(0), "Alice_PRJ", "Alice Smith", "Read");
        assertEntry(summary.get(1), "Bob_PRJ", "Bob Jones", "Read Write");
        assertEquals(COMMENT, ((Map) summary.get(0)).get("comment"));

        DomainAccess.deleteObjectOwnership(context, id, null, "Alice_PRJ", COMMENT);
        // a grant that is no longer there is not removed again: no error
        DomainAccess.deleteObjectOwnership(context, id, null, "Alice_PRJ", COMMENT);
        // After the delete, the grant is no longer found under the same project and comment.
        assertFalse(DomainAccess.hasObjectOwnership(context, id, null, "Alice_PRJ", COMMENT));
        summary = DomainAccess.getAccessSummaryList(context, id);
        assertEquals(1, summary.size());
        assertEntry(summary.get(0), "Bob_PRJ", "Bob Jones", "Read Write");
    }

    @Test
    public void replaceAndInherit() throws Exception {
        Context context = connect("access.mql", "engineer", "pw");
        String id = document(context, "DOC-1");
        DomainAccess.createObjectOwnership(context, id, null, "Bob_PRJ", "Read Write", COMMENT);
        // replacing keeps read and show and swaps only the other accesses
        DomainAccess.createObjectOwnership(context, id, null, "Bob_PRJ", "Read", COMMENT, true);
        assertEquals("read,show", DomainAccess.getObjectOwnershipAccess(context, id, null, "Bob_PRJ", COMMENT));
        // The Document policy calls its owner access "Read Write" and its reader access "Read".
        assertEquals("Read Write Read", DomainAccess.getOwnerAccessName(context, "Document") + " " + DomainAccess.getReaderAccessName(context, "Document"));

        // a second document inherits the first one's grants; its summary names where they come from
        String copy = document(context, "DOC-2");
        // Naming the first document as the source copies its grants onto the copy.
        DomainAccess.createObjectOwnership(context, copy, id, DomainAccess.COMMENT_GRANTING_ACCESS);
        MapList summary = DomainAccess.getAccessSummaryList(context, copy);
        assertEquals(1, summary.size());
        assertEntry(summary.get(0), "Bob_PRJ", "Bob Jones", "Read");
        // The expected text holds two spaces between the name and "rev".
        assertEquals("Document DOC-1  rev A", ((Map) summary.get(0)).get("inheritedName"));
        // a folder inherits them under its own policy's logical name, each listed one translated
        DomainObject folder = DomainObject.newInstance(context);
        folder.createObject(context, "Folder", "F-1", "A", "Folder", "Production");
        DomainAccess.createObjectOwnership(context, folder.getObjectId(), id, DomainAccess.COMMENT_GRANTING_ACCESS);
        assertEntry(DomainAccess.getAccessSummaryList(context, folder.getObjectId()).get(0), "Bob_PRJ", "Bob Jones", "Viewer (Read)");

        // Only the inherited grants are removed. The source keeps its own grant, as the next
        // assert shows.
        DomainAccess.clearInheritedOwnership(context, copy);
        assertEquals(0, DomainAccess.getAccessSummaryList(context, copy).size());
        // Each ownership entry reads "|project|comment", with its first field empty here.
        assertEquals(new StringList("|Bob_PRJ|" + COMMENT), DomainObject.newInstance(context, id).getInfoList(context, "ownership"));
        // This removes the object's own grants as well, leaving no ownership entry.
        DomainAccess.clearMultipleOwnership(context, id);
        assertEquals(new StringList(), DomainObject.newInstance(context, id).getInfoList(context, "ownership"));
    }

    @Test
    public void operationalOrganization() throws Exception {
        Context context = connect("access.mql", "engineer", "pw");
        String alice = MqlUtil.mqlCommand(context, "print bus Person alice - select id dump");
        String bob = MqlUtil.mqlCommand(context, "print bus Person bob - select id dump");
        String acme = MqlUtil.mqlCommand(context, "print bus Organization Acme - select id dump");
        // The name holds a space, so it is passed as a parameter instead of being written into the
        // command.
        String east = MqlUtil.mqlCommand(context, "print bus $1 $2 - select id dump", "Organization", "Acme East");
        // an organization below the program organization needs no operational one; one above it does
        assertFalse(DomainAccess.needOperationalOrg(context, alice, acme));
        assertTrue(DomainAccess.needOperationalOrg(context, bob, east));
    }
}
