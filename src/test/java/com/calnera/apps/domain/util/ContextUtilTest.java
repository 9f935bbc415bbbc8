/*
 * Exercises ContextUtil's transaction and context helpers on one connection. The first test nests
 * transactions, aborts one, then pushes and pops users on a stack that must be popped in reverse
 * order and ends empty. The second test shows that ContextUtil leaves alone a transaction it did
 * not start.
 */
package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnera.apps.KernelTestBase;

import matrix.db.Context;

import org.junit.Test;

/** Transactions, pushed and popped contexts and the anonymous context, through ContextUtil. */
public class ContextUtilTest extends KernelTestBase {

    private static String parts(Context context) throws Exception {
        // Dumps the type, name, revision and the selected name of each Part, joined by "|", so one
        // part P-1 reads "Part|P-1|1|P-1".
        return MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 dump $5", "Part", "*", "*", "name", "|");
    }

    @Test
    public void transactionsContextsAndTheAnonymousContext() throws Exception {
        Context context = connect("context.mql", "engineer", "pw");
        // Returns true because this call started the transaction.
        assertTrue(ContextUtil.startTransaction(context, true));
        MqlUtil.mqlCommand(context, "add bus Part P-1 1 policy Part vault Production");
        ContextUtil.startTransaction(context, true);
        ContextUtil.commitTransaction(context);
        // The inner start and commit were nested, so after the first commit the outer transaction
        // is still active; only the second commit ends it.
        assertTrue(ContextUtil.isTransactionActive(context));
        ContextUtil.commitTransaction(context);
        assertFalse(ContextUtil.isTransactionActive(context));

        ContextUtil.startTransaction(context, true);
        MqlUtil.mqlCommand(context, "add bus Part P-2 1 policy Part vault Production");
        ContextUtil.abortTransaction(context);
        // The abort undid P-2, so only P-1 from the committed transaction is left.
        assertEquals("Part|P-1|1|P-1", parts(context));

        ContextUtil.pushContext(context);
        // A push without a user switches the context to "User Agent".
        assertEquals("User Agent", context.getUser());
        ContextUtil.pushContext(context, "viewer", "look", null);
        assertEquals("viewer", context.getUser());
        ContextUtil.popContext(context);
        assertEquals("User Agent", context.getUser());
        ContextUtil.popContext(context);
        // Each pop restores the user from before the matching push, last pushed first.
        assertEquals("engineer", context.getUser());
        // the agent switches to a user without the user's password
        ContextUtil.pushContext(context, "viewer", null, null);
        assertEquals("viewer", context.getUser());
        ContextUtil.popContext(context);

        assertEquals("", ContextUtil.runInAnonymousContext(anonymous -> anonymous.getUser()));
        try {
            // All pushes have been popped, so the stack is empty and popping throws.
            ContextUtil.popContext(context);
            fail("nothing was pushed");
        } catch (FrameworkException e) {
            assertEquals("No context was saved to go back to. Push a context before popping one.", e.getMessage());
        }
    }

    @Test
    public void aTransactionStartedElsewhereIsLeftToItsOwner() throws Exception {
        Context context = connect("context.mql", "engineer", "pw");
        context.start(true);
        // The transaction was started directly on the context, so startTransaction returns false
        // and the commit and abort below leave it running.
        assertFalse(ContextUtil.startTransaction(context, true));
        ContextUtil.commitTransaction(context);
        ContextUtil.abortTransaction(context);
        assertTrue(context.isTransactionActive());
        // Aborts the transaction this test started.
        context.abort();
    }
}
