/*
 * Builds, draws and saves forms from form.mql through UIForm. setFormData gives the field maps of
 * a Part's edit form, whose values, choices and HTML are then checked; commitFields and
 * updateFiledValues take those same field maps with the edited request to write the object;
 * setCreateFormData and createObject do the same for a new Part. The helpers id and info read an
 * object's id and a "|"-joined line of owner, Title, Color, Due Date and policy, which shows what
 * each write stored.
 */
package com.calnera.apps.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

import org.junit.Test;

/** Forms through UIForm and UIFormCommon, on the forms of form.mql. */
public class UIFormTest extends KernelTestBase {

    /** The program field's JPO (program FormSummary): the object's name and title. */
    public static class Summary {
        /**
         * The Summary field's value: the object's name and Title joined by "/", e.g.
         * "P-100/Bracket".
         */
        public StringList getSummary(Context context, String[] args) throws Exception {
            // The object comes from the objectId entry of the "paramMap" map in the unpacked
            // arguments.
            Map paramMap = (Map) ((Map) JPO.unpackArgs(args)).get("paramMap");
            return new StringList(MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4",
                    (String) paramMap.get("objectId"), "name", "attribute[Title]", "/"));
        }
    }

    private static String id(Context context, String name) throws Exception {
        // Parts are looked up by name at revision A.
        return MqlUtil.mqlCommand(context, "print bus $1 $2 $3 select $4 dump", "Part", name, "A", "id");
    }

    private static String info(Context context, String id) throws Exception {
        // An empty attribute leaves nothing between its bars, e.g. "engineer|Hinge 2|Green||Part"
        // for a Part without a due date.
        return MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 $5 $6 dump $7", id,
                "owner", "attribute[Title]", "attribute[Color]", "attribute[Due Date]", "policy", "|");
    }

    /**
     * The request keys the form code reads; RequestValuesMap is left empty.
     */
    private static HashMap request(String form, String objectId) {
        HashMap request = new HashMap();
        request.put("form", form);
        request.put("objectId", objectId);
        request.put("languageStr", "en");
        request.put("localeObj", Locale.US);
        request.put("RequestValuesMap", new HashMap());
        return request;
    }

    /**
     * StringList.toString gives "[Name, Title, ...]", the form the assertions compare.
     */
    private static String names(MapList fields) {
        StringList names = new StringList();
        for (Object field : fields) {
            names.add(UIComponent.getName((HashMap) field));
        }
        return names.toString();
    }

    @Test
    public void view() throws Exception {
        Context context = connect("form.mql", "engineer", "pw");
        UIForm form = new UIForm();
        String p100 = id(context, "P-100");
        HashMap page = request("Part Edit", p100);
        // With true, the Color field carries its choices; with false, as for P-200 below,
        // field_choices stays null.
        MapList fields = (MapList) form.setFormData(page, context, p100, null, true).get("fields");
        assertEquals("[Name, Title, Color, DueDate, Summary]", names(fields));
        HashMap title = (HashMap) fields.get(1);
        HashMap color = (HashMap) fields.get(2);
        assertEquals("Bracket", form.getFieldDisplayValue(title));
        assertEquals("[Red, Green, Blue]", form.getFieldChoices(color).toString());
        assertEquals("Green", form.getFieldValue(color));
        // The date is shown with a time of 12:00:00 PM.
        assertEquals("3/14/2024 12:00:00 PM", form.getFieldValue((HashMap) fields.get(3)));
        assertEquals("P-100/Bracket", form.getFieldValue((HashMap) fields.get(4)));
        assertTrue(form.getFieldHRefValues(context, title, p100, null, page).get(0).contains("emxTree.jsp?mode=insert\\u0026objectId=" + p100));
        assertTrue(form.drawFormViewElement(context, page, title, "0", "false", true, 1, 1).startsWith("<td class=\"label\" width=\"150\">Title</td>"));
        String titleHtml = form.drawFormEditElement(context, page, title, new HashMap(), "0", true, 1, -1, false);
        // A required field gets the labelRequired class and a validateRequiredField call on its
        // input.
        assertTrue(titleHtml.contains("class=\"labelRequired\"") && titleHtml.contains("validateRequiredField('Title')"));
        assertTrue(form.drawFormEditElement(context, page, color, new HashMap(), "0", true, 1, -1, false)
                .contains("<option value=\"Green\" selected=\"selected\">"));

        String p200 = id(context, "P-200");
        fields = (MapList) form.setFormData(request("Part Edit", p200), context, p200, null, false).get("fields");
        assertEquals("Hinge", form.getFieldValue((HashMap) fields.get(1)));
        assertEquals("Red", form.getFieldValue((HashMap) fields.get(2)));
        assertNull(((HashMap) fields.get(2)).get("field_choices"));
        assertEquals("P-200/Hinge", form.getFieldValue((HashMap) fields.get(4)));

        // a form that is not defined: cached empty, so it has no fields and building it fails
        assertTrue(UIForm.getForm(context, "Part View").isEmpty());
        try {
            form.setFormData(request("Part View", p200), context, p200, null, false);
            fail();
        } catch (FrameworkException e) {
            assertTrue(e.getMessage().startsWith("Error processing the field maps"));
        }
    }

    @Test
    public void commit() throws Exception {
        Context context = connect("form.mql", "engineer", "pw");
        UIForm form = new UIForm();
        String p100 = id(context, "P-100");
        MapList fields = (MapList) form.setFormData(request("Part Edit", p100), context, p100, null, true).get("fields");
        HashMap edit = request("Part Edit", p100);
        edit.put("Title", "Bracket 2");
        edit.put("Color", "Blue");
        edit.put("DueDate", "Apr 1, 2024");
        // commitFields answers the id of the object it wrote.
        assertEquals(p100, form.commitFields(context, edit, p100, null, "0", fields, -1));
        assertEquals("engineer|Bracket 2|Blue|4/1/2024 12:00:00 PM|Part", info(context, p100));
        // a date that does not parse stops the commit before anything is written
        edit.put("DueDate", "soon");
        edit.put("Title", "Bracket 3");
        try {
            form.commitFields(context, edit, p100, null, "0", fields, -1);
            fail();
        } catch (FrameworkException e) {
            assertTrue(e.getMessage().contains("Unparseable date: \"soon\""));
        }
        assertEquals("engineer|Bracket 2|Blue|4/1/2024 12:00:00 PM|Part", info(context, p100));

        String p200 = id(context, "P-200");
        fields = (MapList) form.setFormData(request("Part Edit", p200), context, p200, null, true).get("fields");
        edit = request("Part Edit", p200);
        edit.put("Title", "Hinge 2");
        edit.put("Color", "Green");
        // DueDate is not in this request, so the due date stays empty.
        assertEquals(p200, form.updateFiledValues(context, p200, edit, fields, "0"));
        assertEquals("engineer|Hinge 2|Green||Part", info(context, p200));
    }

    @Test
    public void create() throws Exception {
        Context context = connect("form.mql", "engineer", "pw");
        UIForm form = new UIForm();
        HashMap request = request("Part Create", null);
        request.put("type", "Part");
        // The create fields are kept under the key "create", which getFormFields reads.
        form.setCreateFormData(context, "create", request, new Vector());
        MapList fields = form.getFormFields("create");
        assertEquals("[TypeActual, Name, Policy, Vault, Owner, Title]", names(fields));
        // Name is required, and Policy offers only Part.
        assertTrue(form.isFieldRequired((HashMap) fields.get(1)));
        assertEquals("[Part]", form.getFieldChoices((HashMap) fields.get(2)).toString());

        request.put("TypeActual", "Part");
        request.put("Name", "P-300");
        request.put("Policy", "Part");
        request.put("Vault", "Production");
        request.put("Owner", "designer");
        request.put("Title", "Clamp");
        // Owner is set to designer although engineer is logged in; Color is not in the request and
        // comes out Red.
        String p300 = form.createObject(context, request, fields, "0");
        assertEquals(p300, id(context, "P-300"));
        assertEquals("designer|Clamp|Red||Part", info(context, p300));

        // the required Name left empty: the object is named by the name generator
        request.put("Name", "");
        request.put("Title", "Pin");
        String auto = form.createObject(context, request, fields, "0");
        assertEquals(auto, id(context, "Part-0000001"));
        assertEquals("designer|Pin|Red||Part", info(context, auto));
    }

    @Test
    public void editEmptyDateAndChooser() throws Exception {
        Context context = connect("form.mql", "engineer", "pw");
        UIForm form = new UIForm();
        String p200 = id(context, "P-200");
        HashMap page = request("Part Edit", p200);
        MapList fields = (MapList) form.setFormData(page, context, p200, null, true).get("fields");
        // an empty date gets the calendar arguments in the places of a filled one
        assertTrue(form.drawFormEditElement(context, page, (HashMap) fields.get(3), new HashMap(), "0", true, 1, -1, false)
                .contains("showCalendar('editDataForm', 'DueDate', '', '', saveFieldObjByName('DueDate'),'','','"));
        // a chooser that may be keyed in: the value kept as it is, the chooser told which fields to fill
        HashMap title = (HashMap) fields.get(1);
        // Turns Title into a popup chooser whose range starts with ${COMMON_DIR}, which the HTML
        // gives as "../common".
        title.put("field_popup", "true");
        title.put("range", "${COMMON_DIR}/emxFullSearch.jsp?field=TYPES=type_Part");
        UIComponent.modifySetting(title, "Allow Manual Edit", "true");
        String html = form.drawFormEditElement(context, page, title, new HashMap(), "0", true, 1, -1, false);
        // The typed value is kept in a hidden input, and the search page is told the actual and
        // display field names to fill.
        assertTrue(html, html.contains("<input type=\"hidden\" name=\"Title\" value=\"Hinge\">")
                && html.contains("('../common/emxFullSearch.jsp?field=TYPES=type_Part&fieldNameActual=Title&fieldNameDisplay=TitleDisplay&objectId="));
    }
}
