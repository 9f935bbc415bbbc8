/*
 * Moves the ownership of objects to a named person within a project and organization through
 * UITransferOwnership.process, then checks the owner, project and organization stored on each
 * object. process returns an empty list when every object moves; when one fails, the list holds
 * the object's name, the reason and a summary count. The same params map is reused, so the failing
 * run keeps the project and organization of the first.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.Test;

/** The ownership of objects moves to a person of the project in the organization. */
public class UITransferOwnershipTest extends KernelTestBase {

    @Test
    public void ownershipMoves() throws Exception {
        Context context = connect("richtext.mql", "designer", "pw");
        String first = MqlUtil.mqlCommand(context, "print bus Part P-1 A select id dump");
        String second = MqlUtil.mqlCommand(context, "print bus Part P-2 A select id dump");
        String third = MqlUtil.mqlCommand(context, "print bus Document D-3 A select id dump");
        HashMap params = new HashMap();
        // Object ids are joined with "|", so both parts move in one call.
        params.put("objectIds", first + "|" + second);
        params.put("Name", "reviewer");
        params.put("Organization", "Acme");
        params.put("Project", "Design");
        params.put("languageStr", "en");
        assertTrue(new UITransferOwnership().process(context, params).isEmpty());
        for (String id : new String[] {first, second}) {
            assertEquals("reviewer|Design|Acme", MqlUtil.mqlCommand(context, "print bus $1 select owner project organization dump |", id));
        }

        // designer has no security context in Acme's Design project: the object stays as it was
        params.put("objectIds", third);
        params.put("Name", "designer");
        // The result holds the name D-3 at 0, the reason at 1 and the count line at 2.
        StringList failed = new UITransferOwnership().process(context, params);
        assertEquals("D-3", failed.get(0));
        assertTrue(failed.get(1), failed.get(1).contains("The new owner is not a member of the project in the organization"));
        assertEquals("The ownership of 1 of 1 objects could not be transferred", failed.get(2));
        // The owner stays designer and project and organization stay empty, so a failed move
        // leaves the object unchanged.
        assertEquals("designer||", MqlUtil.mqlCommand(context, "print bus $1 select owner project organization dump |", third));
    }
}
