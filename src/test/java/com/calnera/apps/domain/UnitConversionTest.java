/*
 * Checks unit and currency conversion against the units defined in units.mql. UOMUtil converts
 * values within the Length dimension and formats a stored value in the user's English system.
 * UnitConversion maps each unit to its counterpart in the other system. CurrencyConversion
 * converts amounts by rates that hold from a given date.
 */
package com.calnera.apps.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.KernelTestBase;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import matrix.db.Context;
import matrix.util.StringList;

import org.junit.Test;

/** Values converted between the units of a dimension and between unit systems, shown in the user's system; currencies. */
public class UnitConversionTest extends KernelTestBase {

    @Test
    public void convertUnitsAndCurrencies() throws Exception {
        Context context = connect("units.mql", "engineer", "pw");
        assertEquals(new StringList(new String[] {"mm", "cm", "in"}), UOMUtil.getDimensionUnits(context, "Length"));
        // The numbers show the default unit is mm: 2 in × 25.4 = 50.8, and 3 cm × 10 = 30.
        assertEquals("50.8", UOMUtil.convertToDefaultUnit(context, "Length", "2", "in"));
        assertEquals("30", UOMUtil.convertToDefaultUnit(context, "Length", "3", "cm"));
        // a unit the dimension does not have leaves the value as it is
        assertEquals("3", UOMUtil.convertToDefaultUnit(context, "Length", "3", "furlong"));

        // the user's unit system is English: a length is shown as entered and in inches
        DomainObject part = DomainObject.newInstance(context);
        part.createObject(context, "Part", "P-1", "A", "Part", "Production");
        part.setAttributeValue(context, "Length", "254 mm");
        // 254 mm / 25.4 = 10 in, shown after the entered value in brackets.
        assertEquals("254 mm (10 in)", UOMUtil.getSystemToString(context, part.getObjectId(), "Length", "en"));
        assertEquals("10 in", UOMUtil.getSystemValue(context, part.getObjectId(), "Length") + " " + UOMUtil.getSystemunit(context, part.getObjectId(), "Length"));
        assertEquals("mm (in)", UOMUtil.formatDisplayValue(context, "mm", "in", "en"));
        // Gets the id of P-2's Part Usage relationship, whose Length is read in the next two
        // assertions.
        String usage = MqlUtil.mqlCommand(context, "print bus Part P-2 A select $1 dump", "from[Part Usage].id");
        assertEquals("10 in (10 in)", UOMUtil.getSystemToString(context, usage, "Length", "en", true));
        // The stored value is 254 mm while the input value is 10 in.
        assertEquals("254 mm|10 in", UOMUtil.getDBToString(context, usage, "Length", "en", true) + "|" + UOMUtil.getInputToString(context, usage, "Length", "en", true));

        Map map = UnitConversion.getUnitConversionMap(context);
        // 3 in × 2.54 = 7.62 cm, with cm as the metric counterpart of in.
        assertEquals(7.62, UnitConversion.convertValue(map, "in", UnitConversion.METRIC, 3), 1e-9);
        assertEquals("cm", UnitConversion.convertName(map, "in", UnitConversion.METRIC));
        // 5.08 cm / 2.54 = 2 in.
        assertEquals(2, UnitConversion.convertValue(map, "cm", UnitConversion.ENGLISH, 5.08), 1e-9);
        assertEquals("in", UnitConversion.getUOMunit(context, new StringList(new String[] {"g", "m", "in"})));
        try {
            UnitConversion.setUnitSystem("session", "Imperial");
            fail("an unknown unit system is taken");
        } catch (FrameworkException e) {
            // An unrecognized unit system name is rejected with a FrameworkException carrying this
            // message.
            assertEquals("Unrecognized Unit of Measure System", e.getMessage());
        }

        // USD to EUR directly, USD to GBP by the inverted GBP to USD rate, which holds from June 2024 only
        Map request = new HashMap();
        Date july = eMatrixDateFormat.getJavaDate("7/1/2024 12:00:00 PM");
        // A direct rate of 0.9: 100 USD gives 90 EUR.
        assertEquals(90, CurrencyConversion.convertValue(context, null, "USD", "EUR", july, 100, request), 1e-9);
        // Only a GBP to USD rate exists, and it is inverted: 100 / 1.25 = 80 GBP.
        assertEquals(80, CurrencyConversion.convertValue(context, null, "USD", "GBP", july, 100, request), 1e-9);
        assertEquals("GBP", CurrencyConversion.convertName(context, null, "USD", "GBP", july, request));
        Date before = eMatrixDateFormat.getJavaDate("1/1/2024 12:00:00 PM");
        // On the earlier date no rate holds, so the amount comes back unconverted.
        assertEquals(100, CurrencyConversion.convertValue(context, null, "USD", "GBP", before, 100, request), 1e-9);
        // For a currency with no rate, the source currency's name is kept.
        assertEquals("USD", CurrencyConversion.convertName(context, null, "USD", "XYZ", july, request));
    }
}
