/*
 * Plugs into ResourceBundle.getBundle so each configuration bundle comes from one class-path
 * properties file. newBundle tries the requested name through load, then falls back to the default
 * bundle for other "Configuration_" names.
 */
package com.calnera.apps.domain.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads configuration bundles "Configuration_&lt;tenant&gt;": one properties file per tenant on the
 * class path, read as UTF-8, without locale variants. A tenant without its own file uses
 * "Configuration_globalUser".
 */
public class EnoviaResourceBundleControl extends ResourceBundle.Control
{
    /** The bundle of tenants that have no configuration of their own. */
    public static final String DEFAULT_BUNDLE = "Configuration_globalUser";

    @Override
    public List<String> getFormats(String baseName)
    {
        // Only properties files are looked up, never bundle classes.
        return ResourceBundle.Control.FORMAT_PROPERTIES;
    }

    @Override
    public List<Locale> getCandidateLocales(String baseName, Locale locale)
    {
        // With the root locale as the sole candidate, "Configuration_acme" maps to exactly
        // "Configuration_acme.properties".
        return Collections.singletonList(Locale.ROOT);
    }

    @Override
    public Locale getFallbackLocale(String baseName, Locale locale)
    {
        // Null keeps getBundle from retrying with the default locale after a miss.
        return null;
    }

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IllegalAccessException, InstantiationException, IOException
    {
        ResourceBundle bundle = load(baseName, loader);
        // The default bundle and names outside "Configuration_" give null here, so getBundle
        // reports them as missing.
        if (bundle == null && !DEFAULT_BUNDLE.equals(baseName) && baseName.startsWith("Configuration_"))
        {
            bundle = load(DEFAULT_BUNDLE, loader);
        }
        return bundle;
    }

    private static ResourceBundle load(String baseName, ClassLoader loader) throws IOException
    {
        // Dots become slashes, so "a.b" is read from "a/b.properties".
        InputStream in = loader.getResourceAsStream(baseName.replace('.', '/') + ".properties");
        if (in == null)
        {
            return null;
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try
        {
            return new PropertyResourceBundle(reader);
        }
        finally
        {
            // Closing the reader also closes the stream, once the bundle has read every entry.
            reader.close();
        }
    }
}
