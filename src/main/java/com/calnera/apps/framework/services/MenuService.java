package com.calnera.apps.framework.services;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UICache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;

/**
 * Reads menu and command definitions for the services.
 */
public class MenuService
{
    /**
     * Merges a command's definition into the parameter map: the parameters of its href, then its
     * settings. A parameter that the map holds already keeps its value.
     *
     * @throws FrameworkException if the command is not defined
     */
    public static void parseCommand(Context context, String commandName, HashMap paramMap) throws FrameworkException
    {
        HashMap command = UICache.getCommand(context, commandName);
        if (command == null)
        {
            throw new FrameworkException("Command '" + commandName + "' is not defined");
        }
        String href = (String) command.get("href");
        // A missing href, or one without '?', adds no parameters; only the settings are merged
        // then.
        int query = href == null ? -1 : href.indexOf('?');
        if (query >= 0)
        {
            try
            {
                for (String pair : href.substring(query + 1).split("&"))
                {
                    int equals = pair.indexOf('=');
                    // A pair with no '=' or an empty name ("=x") is skipped. Since the map is
                    // checked first, the caller's value wins, and so does the first of a name
                    // repeated in the href.
                    if (equals > 0 && !paramMap.containsKey(pair.substring(0, equals)))
                    {
                        // Only the value is URL-decoded, the name is used as written: "a=b%20c"
                        // gives "b c" under "a".
                        paramMap.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                    }
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // Every Java platform supports UTF-8, so this is not expected to be reached.
                throw new FrameworkException(e);
            }
        }
        Map settings = (Map) command.get("settings");
        if (settings != null)
        {
            Iterator entries = settings.entrySet().iterator();
            while (entries.hasNext())
            {
                Map.Entry entry = (Map.Entry) entries.next();
                // Settings are merged after the href, so an href parameter wins over a setting of
                // the same name.
                if (!paramMap.containsKey(entry.getKey()))
                {
                    paramMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
