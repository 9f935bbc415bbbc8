package com.calnera.apps.domain.util;

import java.util.Locale;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Localized strings for code that has no Context: the lookups of EnoviaResourceBundle without a
 * tenant, so only the string resource bundles on the class path are read. A key without a
 * translation gives back the key itself.
 */
public class i18nNow
{
    private static final String FRAMEWORK_STRING_RESOURCE = "emxFrameworkStringResource";

    public i18nNow()
    {
    }

    /**
     * Gives back the string of a key in a resource bundle.
     *
     * @param bundle the bundle name, e.g. "emxFrameworkStringResource"; surrounding blanks are
     *            ignored
     * @param language a language such as "fr", "fr-FR" or an Accept-Language list
     * @param key the key
     * @return the string, or the key when the bundle has none
     */
    public String GetString(String bundle, String language, String key)
    {
        return getI18nString(key, bundle, language);
    }

    /**
     * Gives back the string of a key in a resource bundle, or the key when the bundle has none.
     */
    public static String getI18nString(String key, String bundle, String language)
    {
        String bundleName = bundle == null || bundle.trim().length() == 0 ? FRAMEWORK_STRING_RESOURCE : bundle.trim();
        return EnoviaResourceBundle.getProperty(null, bundleName, toLocale(language), key);
    }

    /** The display name of a type ("emxFramework.Type.&lt;type&gt;"). */
    public static String getTypeI18NString(String type, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getTypeI18NString(null, type, language);
    }

    /** The display name of a basic property ("emxFramework.Basic.&lt;key&gt;"). */
    public static String getBasicI18NString(String key, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getBasicI18NString(null, key, language);
    }

    /** The display name of an attribute ("emxFramework.Attribute.&lt;attribute&gt;"). */
    public static String getAttributeI18NString(String attribute, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getAttributeI18NString(null, attribute, language);
    }

    /** The display value of a range value of an attribute. */
    public static String getRangeI18NString(String attribute, String rangeValue, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getRangeI18NString(null, attribute, rangeValue, language);
    }

    /** The display name of a state of a policy. */
    public static String getStateI18NString(String policy, String state, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getStateI18NString(null, policy, state, language);
    }

    /** The display name of a unit of a dimension ("emxFramework.Range.Dimension.&lt;unit&gt;"). */
    public static String getDimensionI18NString(String unit, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getDimensionI18NString(null, unit, language);
    }

    /** The display names of units of a dimension, in the order given. */
    public static StringList getDimensionI18NStringList(StringList units, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getDimensionI18NStringList(null, units, language);
    }

    /** The display name of an admin object of a category ("emxFramework.&lt;category&gt;.&lt;name&gt;"). */
    public static String getAdminI18NString(String category, String name, String language) throws MatrixException
    {
        return EnoviaResourceBundle.getAdminI18NString(null, category, name, language);
    }

    /** Turns "fr", "fr-FR", "fr_FR" or "fr-FR,en;q=0.8" into a Locale; null or empty gives English. */
    static Locale toLocale(String language)
    {
        String tag = language == null ? "" : language.split("[,;]")[0].trim();
        if (tag.length() == 0)
        {
            return Locale.ENGLISH;
        }
        String[] parts = tag.split("[-_]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
