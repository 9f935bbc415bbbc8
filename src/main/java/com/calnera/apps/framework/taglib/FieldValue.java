package com.calnera.apps.framework.taglib;

/**
 * A value submitted earlier for a form field, with the text that was shown for it.
 */
public class FieldValue
{
    private final String value;
    private final String display;

    /**
     * @param value the submitted value
     * @param display the text shown for it; the value when null
     */
    public FieldValue(String value, String display)
    {
        this.value = value;
        // A null display falls back to the value, so getDisplay is null only when the value is
        // null too.
        this.display = display == null ? value : display;
    }

    /** The submitted value. */
    public String getValue()
    {
        return value;
    }

    /** The text shown for the value. */
    public String getDisplay()
    {
        return display;
    }
}
