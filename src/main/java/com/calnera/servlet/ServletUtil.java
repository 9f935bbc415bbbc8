package com.calnera.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Helpers of the web application.
 */
public class ServletUtil
{
    /**
     * Reads the property file of a base name ("emxSample" for emxSample.properties): from the
     * web application's WEB-INF/classes, else from the class path.
     *
     * @return the properties, null when there is no such file
     * @throws IOException when the file can't be read
     */
    public static Properties getPropertiesFromBundle(String baseName, ServletContext servletContext) throws IOException
    {
        // Dots become folders, so "com.x.Sample" is read as com/x/Sample.properties.
        String file = baseName.replace('.', '/') + ".properties";
        InputStream in = null;
        if (servletContext != null)
        {
            in = servletContext.getResourceAsStream("/WEB-INF/classes/" + file);
        }
        if (in == null)
        {
            // The thread's context class loader is searched first. This class's own loader is used
            // only when the thread has none.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null)
            {
                loader = ServletUtil.class.getClassLoader();
            }
            in = loader.getResourceAsStream(file);
        }
        if (in == null)
        {
            // A missing file gives null, while a file that can't be read throws.
            return null;
        }
        try
        {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        }
        finally
        {
            // The stream is closed even when load fails.
            in.close();
        }
    }
}
