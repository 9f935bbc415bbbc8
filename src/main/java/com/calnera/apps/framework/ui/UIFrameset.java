package com.calnera.apps.framework.ui;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

/**
 * The menus and commands of the frameset: the commands set from a page or a properties file, and
 * the menus read afresh for a preview.
 */
public class UIFrameset
{
    /**
     * A ConcurrentHashMap takes no null key or value, so a null name or map throws
     * NullPointerException.
     */
    private final Map<String, HashMap> commands = new ConcurrentHashMap<String, HashMap>();
    private final Map<String, HashMap> menus = new ConcurrentHashMap<String, HashMap>();

    /**
     * Reads the menu again from the definitions, past the cache; null if there is none.
     */
    public HashMap getMenu(Context context, String name) throws FrameworkException
    {
        HashMap menu = UIMenu.getDefinition(context, CacheManager._entityNames.MENUS, name, true);
        if (menu != null)
        {
            // Only a menu that was found is recorded, so hasMenu stays false for a name with no
            // definition.
            menus.put(name, menu);
        }
        return menu;
    }

    /**
     * Sets the command of the given name to the properties in the map.
     */
    public void setCommand(HashMap map, String name)
    {
        // The map is kept as given, not copied.
        commands.put(name, map);
    }

    public boolean hasCommand(String name)
    {
        return commands.containsKey(name);
    }

    public boolean hasMenu(String name)
    {
        return menus.containsKey(name);
    }
}
