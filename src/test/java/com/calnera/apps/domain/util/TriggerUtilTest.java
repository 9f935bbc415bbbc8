package com.calnera.apps.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import com.calnera.apps.KernelTestBase;

import matrix.db.Context;

import org.junit.Test;

/** The triggers of a type, an attribute and a policy's states, and a transaction's history. */
public class TriggerUtilTest extends KernelTestBase {

    @Test
    public void listTriggersAndParseHistory() throws Exception {
        Context context = connect("triggers.mql", "admin", "pw");
        // "name;kind;immediate;input": one entry a program input; the immediate triggers come first, marked "Yes"
        assertEquals(Arrays.asList("Modify;Action;Yes;TypeWidgetModifyAction", "Create;Action;No;TypeWidgetCreateAction",
                "Create;Action;No;TypeWidgetCreateNotify", "Delete;Override;No;TypeWidgetDeleteOverride"),
                TriggerUtil.getTriggersList(context, "type", "Widget"));
        // Attribute triggers come in the same four-field form.
        assertEquals(Arrays.asList("Modify;Check;No;AttributeColourModifyCheck"), TriggerUtil.getTriggersList(context, "attribute", "Colour"));
        // Policy triggers carry the state's name as a fifth field in front.
        assertEquals(Arrays.asList("Draft;Promote;Check;No;PolicyWidgetDraftPromoteCheck", "Review;Promote;Action;No;PolicyWidgetReviewPromoteAction"),
                TriggerUtil.getPolicyTriggersList(context, "Widget"));
        // a kind of admin object whose triggers are not read here gives none
        assertTrue(TriggerUtil.getTriggersList(context, "policy", "Widget").isEmpty());

        // Each entry starts at "id=" and runs on over the following lines until the next "id=".
        // The key is the id and the trigger name joined by "_". The events are joined by "|", each
        // as its name, "_" and its time.
        Map history = TransactionTriggerUtil.parseHistory(context,
                "id=1.2.3.4 type=Widget triggerName=PromoteCheck history=promote - user: engineer  time: 1/5/2024 10:15:30 AM  state: Draft\n"
                + "modify - user: admin  time: 1/6/2024 2:05:07 PM  state: Review\n"
                + "id=5.6.7.8 type=Widget triggerName=CreateAction history=create - user: admin");
        assertEquals("promote_1/5/2024 10:15:30 AM|modify_1/6/2024 2:05:07 PM", history.get("1.2.3.4_PromoteCheck"));
        // an event without a time is listed by its name alone
        assertEquals("create", history.get("5.6.7.8_CreateAction"));
        // the first event's user is handed on to the triggers
        assertEquals("\"engineer\"", MqlUtil.mqlCommand(context, "get env global USER"));
    }
}
