package com.calnera.apps.framework.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.Test;

/** A policy's states and branches, whether objects may be promoted, their order and errors. */
public class LifeCyclePolicyDetailsTest extends KernelTestBase {

    @Test
    public void statesBranchesPromotionOrder() throws Exception {
        // The later check that admin may sign the Skip signature rests on signing in as admin.
        Context context = connect("lifecycle.mql", "admin", "pw");
        DomainObject[] widgets = new DomainObject[3];
        StringList ids = new StringList();
        for (int i = 0; i < widgets.length; i++) {
            // The four parameters are bound in order to type, name, revision and select; "dump"
            // leaves only the id, and ids.get(i) always belongs to widgets[i].
            ids.add(MqlUtil.mqlCommand(context, "print bus $1 $2 $3 select $4 dump", "Widget", "W-" + (i + 1), "A", "id"));
            widgets[i] = new DomainObject(ids.get(i));
        }
        // W-1's route for its state is in process: it may not be promoted; W-2's route is complete
        try {
            LifeCycleUtil.checksToPromoteObject(context, widgets[0]);
            fail();
        } catch (FrameworkException e) {
            assertEquals("The object can not be promoted while a route of its current state is not complete", e.getMessage());
        }
        LifeCycleUtil.checksToPromoteObject(context, widgets[1]);

        // Reads W-1's policy, so W-1's state is the one marked current.
        Map details = new LifeCyclePolicyDetails().getPolicyDetails(context, ids.get(0), "", "en");
        List states = (List) details.get("STATEDETAILS");
        assertEquals(3, states.size());
        InfoState draft = (InfoState) states.get(0);
        assertTrue(draft.isCurrent() && draft.isJumpToNextStateAllowed());
        assertEquals("Released", ((InfoState) states.get(2)).getName());
        assertTrue(((InfoState) states.get(2)).isEndOfBranch());
        // the signature Skip leads from Draft (column 1) to Released (column 7), and admin may sign it
        InfoBranch skip = (InfoBranch) ((List) details.get("TOPBRANCHES")).get(0);
        assertEquals(Arrays.asList(1, 7, true), Arrays.asList(skip.getStartColumnIndex(), skip.getEndColumnIndex(), skip.getHasSignatureRequirement()));
        assertEquals(9, details.get("TOTALCOLUMNS"));

        CalculateSequenceNumber sequence = new CalculateSequenceNumber();
        // True while neither widget has been promoted; promoting W-2 on the next line turns it
        // false.
        assertTrue(sequence.checkForObjectStates(context, new StringList(new String[] {ids.get(0), ids.get(1)})));
        widgets[1].promote(context);
        assertFalse(sequence.checkForObjectStates(context, new StringList(new String[] {ids.get(0), ids.get(1)})));
        // W-3 is W-1's child, so it comes after it
        MapList ordered = sequence.orderParentChild(context, ids);
        // Both W-1 and W-2 get sequence 1, and the child W-3 gets 2.
        assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(((Map) ordered.get(0)).get("sequence"), ((Map) ordered.get(1)).get("sequence"),
                ((Map) ordered.get(2)).get("sequence")));

        // The doubled backslash hands the kernel the two characters \n, which it turns into line
        // feeds; each message comes back ending in one.
        MqlUtil.mqlCommand(context, "error $1", "W-1 is locked\\nW-3 has no owner\\n");
        assertEquals(Arrays.asList("W-1 is locked\n", "W-3 has no owner\n"), sequence.getClientTasks(context));
        // a message that does not end in a line feed keeps its last character
        MqlUtil.mqlCommand(context, "error $1", "W-2 is locked");
        // Only W-2's message is returned, so reading the client tasks also empties them.
        assertEquals(Arrays.asList("W-2 is locked\n"), sequence.getClientTasks(context));
        // an error report that is not well formed gives no errors
        assertTrue(sequence.getErrorMap("<mxRoot><object id='1'>").isEmpty());
    }
}
