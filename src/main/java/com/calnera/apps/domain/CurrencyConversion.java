package com.calnera.apps.domain;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Converts amounts between currencies with the rates of Currency Conversion objects: the name of
 * such an object is the currency converted from, its revision the currency converted to, its
 * Rate attribute the factor and its Effective Date attribute the day from which the rate holds.
 * The rate for a day is the one with the latest effective date on or before that day; a rate of
 * the opposite direction is used inverted when there is none in the asked direction. Without a
 * rate an amount stays in its currency: convertValue gives it back unchanged and convertName names
 * the currency it is in.
 */
public class CurrencyConversion
{
    /** The key under which the rates read for a request are kept in the request or its Map. */
    public static final String RATES_KEY = "CurrencyConversion.rates";

    /**
     * Converts an amount.
     *
     * @param request the request the conversion is done for, whose attributes keep the rates
     *            read; may be null
     * @param from the currency of the amount
     * @param to the currency to convert to
     * @param effectiveDate the day the rate must hold on; null for today
     * @throws FrameworkException when the rates can't be read
     */
    public static double convertValue(Context context, HttpServletRequest request, String from, String to,
            Date effectiveDate, double value) throws FrameworkException
    {
        // Without a Map the rates are kept only in the request. With neither a request nor a Map,
        // they are read again on every call.
        return convertValue(context, request, from, to, effectiveDate, value, null);
    }

    /**
     * Converts an amount, keeping the rates read in the request or, without a request, in the
     * Map (e.g. a table's request Map); both may be null.
     *
     * @throws FrameworkException when the rates can't be read
     */
    public static double convertValue(Context context, HttpServletRequest request, String from, String to,
            Date effectiveDate, double value, Map requestMap) throws FrameworkException
    {
        // A null or empty currency on either side means no conversion, so no rates are read.
        if (sameCurrency(from, to))
        {
            return value;
        }
        Double rate = findRate(rates(context, request, requestMap), from, to, effectiveDate);
        // For example, 100 converted with a direct rate of 1.1 gives 110. With only an opposite
        // rate of 0.8 it gives 100 / 0.8 = 125. With no rate it stays 100.
        return rate == null ? value : value * rate.doubleValue();
    }

    /**
     * Gives back the currency that convertValue gives an amount in: the target currency when a
     * rate holds on the day, otherwise the amount's own currency.
     *
     * @throws FrameworkException when the rates can't be read
     */
    public static String convertName(Context context, HttpServletRequest request, String from, String to,
            Date effectiveDate, Map requestMap) throws FrameworkException
    {
        // This check must come before sameCurrency. An empty target would otherwise be named,
        // instead of the amount's own currency.
        if (to == null || to.length() == 0)
        {
            return from;
        }
        if (sameCurrency(from, to))
        {
            return to;
        }
        return findRate(rates(context, request, requestMap), from, to, effectiveDate) == null ? from : to;
    }

    private static boolean sameCurrency(String from, String to)
    {
        return from == null || from.length() == 0 || to == null || to.length() == 0 || from.equals(to);
    }

    /** The rate for a day, or null. */
    private static Double findRate(List<Rate> rates, String from, String to, Date effectiveDate)
    {
        // A null day means the current time.
        Date day = effectiveDate == null ? new Date() : effectiveDate;
        Rate direct = latest(rates, from, to, day);
        if (direct != null)
        {
            return Double.valueOf(direct.rate);
        }
        // The opposite direction is tried only when no direct rate holds. A zero rate is skipped
        // to avoid dividing by it, which leaves the amount unconverted.
        Rate inverse = latest(rates, to, from, day);
        if (inverse != null && inverse.rate != 0)
        {
            return Double.valueOf(1.0 / inverse.rate);
        }
        return null;
    }

    private static Rate latest(List<Rate> rates, String from, String to, Date day)
    {
        Rate best = null;
        for (Rate rate : rates)
        {
            // A rate without an effective date holds on every day, but any dated rate that holds
            // beats it.
            if (rate.from.equals(from) && rate.to.equals(to) && (rate.effective == null || !rate.effective.after(day)))
            {
                // Among equal effective dates, and among undated rates, the first one read is
                // kept.
                if (best == null || (rate.effective != null && (best.effective == null || rate.effective.after(best.effective))))
                {
                    best = rate;
                }
            }
        }
        return best;
    }

    private static List<Rate> rates(Context context, HttpServletRequest request, Map requestMap) throws FrameworkException
    {
        // The request takes precedence over the Map. When a request is given, the Map is neither
        // read nor filled.
        Object kept = request != null ? request.getAttribute(RATES_KEY) : requestMap != null ? requestMap.get(RATES_KEY) : null;
        if (kept instanceof List)
        {
            // Any List found under RATES_KEY is taken as the rates, so that key must hold only
            // lists put here.
            return (List<Rate>) kept;
        }
        // Rates are read once per request or Map. Changes to the conversion objects made after
        // that are not seen until a new one is used.
        List<Rate> rates = readRates(context);
        if (request != null)
        {
            request.setAttribute(RATES_KEY, rates);
        }
        else if (requestMap != null)
        {
            requestMap.put(RATES_KEY, rates);
        }
        return rates;
    }

    private static List<Rate> readRates(Context context) throws FrameworkException
    {
        String type = PropertyUtil.getSchemaProperty(context, "type_CurrencyConversion");
        String rateAttribute = PropertyUtil.getSchemaProperty(context, "attribute_Rate");
        String dateAttribute = PropertyUtil.getSchemaProperty(context, "attribute_EffectiveDate");
        // All three names must be registered. The load fails rather than returning no rates, which
        // would quietly leave every amount unconverted.
        if (type.length() == 0 || rateAttribute.length() == 0 || dateAttribute.length() == 0)
        {
            throw new FrameworkException("CurrencyConversion: the schema does not register type_CurrencyConversion, "
                    + "attribute_Rate and attribute_EffectiveDate");
        }
        String rateSelect = "attribute[" + rateAttribute + "]";
        String dateSelect = "attribute[" + dateAttribute + "]";
        StringList selects = new StringList();
        selects.add("name");
        selects.add("revision");
        selects.add(rateSelect);
        selects.add(dateSelect);
        // Every revision of every Currency Conversion object gives one rate.
        MapList objects = DomainObject.findObjects(context, type, "*", "*", "*", "*", null, false, selects);
        List<Rate> rates = new ArrayList<Rate>(objects.size());
        for (int i = 0; i < objects.size(); i++)
        {
            Map object = (Map) objects.get(i);
            String rate = (String) object.get(rateSelect);
            String date = (String) object.get(dateSelect);
            try
            {
                // A missing or unparsable rate, or an unreadable date, fails the whole load, not
                // only this rate. An empty date gives a rate that holds on every day.
                rates.add(new Rate((String) object.get("name"), (String) object.get("revision"),
                        Double.parseDouble(rate.trim()),
                        date == null || date.trim().length() == 0 ? null : eMatrixDateFormat.getJavaDate(date.trim())));
            }
            catch (RuntimeException e)
            {
                throw new FrameworkException("CurrencyConversion: unreadable rate " + rate + " or date " + date
                        + " of " + object.get("name") + " to " + object.get("revision"));
            }
        }
        return rates;
    }

    /** One conversion rate. */
    private static final class Rate implements java.io.Serializable
    {
        final String from;
        final String to;
        final double rate;
        /**
         * Null when the object has no effective date; such a rate holds on every day.
         */
        final Date effective;

        Rate(String from, String to, double rate, Date effective)
        {
            this.from = from;
            this.to = to;
            this.rate = rate;
            this.effective = effective;
        }
    }
}
