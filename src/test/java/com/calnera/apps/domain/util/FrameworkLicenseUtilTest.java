/*
 * Runs licence checks as an admin and as a person given a casual licence, and reads back refusal
 * messages and the invalidatedLicenses custom data. It also assigns full and casual licences to
 * persons and checks the assignments with MQL.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnera.apps.KernelTestBase;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.junit.Test;

/** Licence checks, which the stand-in always refuses, and licences assigned to persons. */
public class FrameworkLicenseUtilTest extends KernelTestBase {

    /** Runs the check and gives back the message of its refusal. */
    private static String refusal(Context context, String... products) throws Exception {
        try {
            // A single product goes to the String overload and several go to the array overload.
            if (products.length == 1) {
                FrameworkLicenseUtil.checkLicenseReserved(context, products[0]);
            } else {
                FrameworkLicenseUtil.checkLicenseReserved(context, products);
            }
        } catch (MatrixException e) {
            return e.getMessage();
        }
        fail("the licence check passed");
        // fail throws, so this return is never reached; the compiler still needs it.
        return null;
    }

    @Test
    public void refuseAndAssign() throws Exception {
        Context context = connect("licence.mql", "admin", "pw");
        assertTrue(refusal(context, "ENO_AEF_TP").endsWith("No licence is granted for product ENO_AEF_TP"));
        // Each refused product is appended to invalidatedLicenses with a trailing comma, and the
        // entry from the next check adds to it.
        assertEquals("ENO_AEF_TP,", context.getCustomData("invalidatedLicenses"));
        assertTrue(refusal(context, "ENO_AEF_TP", "ENO_CBS_TP").endsWith("None of the products is licensed to you"));
        assertEquals("ENO_AEF_TP,ENO_CBS_TP,", context.getCustomData("invalidatedLicenses"));
        assertFalse(FrameworkLicenseUtil.isCPFUser(context));
        // no product named
        assertTrue(refusal(context, "").endsWith("No product was named for the licence check"));

        // Every product here is assigned to both persons, so ENO_CBS_TP lists "alice|bob".
        FrameworkLicenseUtil.assignLicenses(context, new String[] {"ENO_AEF_TP", "ENO_CBS_TP"}, new String[] {"alice", "bob"});
        assertEquals("alice|bob", MqlUtil.mqlCommand(context, "print product $1 select $2 dump $3", "ENO_CBS_TP", "person", "|"));
        FrameworkLicenseUtil.assignCasualLicenses(context, new String[] {"ENO_CBS_TP"}, new String[] {"alice"});
        // Alice appears under casualhour[40] of ENO_CBS_TP after the casual assignment.
        assertEquals("alice", MqlUtil.mqlCommand(context, "print product $1 select $2 dump", "ENO_CBS_TP", "casualhour[40].person"));

        // alice holds ENO_CBS_TP at the casual level: reported overused, and still refused
        Context alice = new Context("");
        alice.setUser("alice");
        alice.setPassword("pw");
        alice.connect();
        // The result combines a pass/fail flag and a reason: "false|overuse".
        assertEquals("false|overuse", FrameworkLicenseUtil.getLicenseResult(new StringList(new String[] {"ENO_AEF_TP", "ENO_CBS_TP"}), alice));
        assertTrue(refusal(alice, "ENO_CBS_TP").endsWith("No licence is granted for product ENO_CBS_TP"));
    }
}
