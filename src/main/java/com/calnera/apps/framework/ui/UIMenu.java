package com.calnera.apps.framework.ui;

import com.calnera.apps.cache.CacheManager;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>UIMenu</code> class gives access to menus and commands as they are defined in the
 * UI definitions: a menu or command is a map with its name, type ("menu" or "command"), label,
 * href, alt, settings and roles; a menu also has its "children", each a map with the child's
 * name and type. Menus and commands are read through the UI cache.
 */
public class UIMenu extends UIComponent {

	/**
	 * These are compared with the UICache.TYPE entry of a map, exactly and case-sensitively.
	 */
	static final String TYPE_MENU = "menu";
	static final String TYPE_COMMAND = "command";

	/** The frameset's own menus and commands, shared with UICache. */
	protected static final UIFrameset framesetObject = new UIFrameset();

	/**
	 * Returns whether the map is a menu.
	 * @param map a menu, command or child entry of a menu
	 * @return true if the map's type is "menu"
	 */
	public static boolean isMenu(Map map)
	{
		// A null map is neither a menu nor a command.
		return map != null && TYPE_MENU.equals(map.get(UICache.TYPE));
	}

	/**
	 * Returns whether the map is a command.
	 * @param map a menu, command or child entry of a menu
	 * @return true if the map's type is "command"
	 */
	public static boolean isCommand(Map map)
	{
		return map != null && TYPE_COMMAND.equals(map.get(UICache.TYPE));
	}

	/**
	 * Returns a copy of the menu with the given name.
	 * @param context the eMatrix <code>Context</code> object
	 * @param name the menu name
	 * @return the menu, or null if there is no such menu
	 */
	public static HashMap getMenu(Context context, String name)
	{
		return UICache.getMenu(context, name);
	}

	/**
	 * Returns a copy of the command with the given name.
	 * @param context the eMatrix <code>Context</code> object
	 * @param name the command name
	 * @return the command, or null if there is no such command
	 */
	public static HashMap getCommand(Context context, String name)
	{
		return UICache.getCommand(context, name);
	}

	/**
	 * Returns the commands and sub-menus of a menu that the given assignments may see.
	 * @param context the eMatrix <code>Context</code> object
	 * @param name the menu name
	 * @param assignments the user's assignments; null checks no roles
	 * @return the children in menu order, or null if there is no such menu
	 */
	public static MapList getMenu(Context context, String name, Vector assignments)
	{
		return UICache.getMenu(context, name, assignments);
	}

	/**
	 * Returns the commands and sub-menus of a menu.
	 * @param context the eMatrix <code>Context</code> object
	 * @param name the menu name
	 * @param checkAccess whether to keep only the children the context user may see
	 * @return the children in menu order, or null if there is no such menu
	 */
	public static MapList getMenu(Context context, String name, boolean checkAccess)
	{
		return UICache.getMenu(context, name, checkAccess);
	}

	/**
	 * Returns the commands and sub-menus of a menu that the user may see, translated into the
	 * given language.
	 * @see #getMenu(Context, String, Vector, String, HashMap, StringList, StringList, String, String)
	 */
	public static MapList getMenu(Context context,
			String name,
			Vector assignments,
			String objectId,
			HashMap requestMap,
			StringList urlSettings,
			StringList stringSettings,
			String language) throws FrameworkException
	{
		return getMenu(context, name, assignments, objectId, requestMap, urlSettings, stringSettings, language, "false");
	}

	/**
	 * Returns the commands and sub-menus of a menu that the user may see: each child must pass
	 * the role and licence check for the assignments and the access settings of the child
	 * (access expression, program, ...) for the object. The labels, alts and hrefs are then
	 * translated into the given language, as are the settings named.
	 * @param context the eMatrix <code>Context</code> object
	 * @param name the menu name
	 * @param assignments the user's assignments
	 * @param objectId the object the access settings are checked against; may be empty
	 * @param requestMap the request parameters, given to the access check
	 * @param urlSettings the settings whose values are hrefs to parse and encode; may be null
	 * @param stringSettings the settings whose values are to be translated; may be null
	 * @param language the language to translate into; no translation when empty
	 * @param isPreview "true" to read the menu and its children as they are now stored, and not
	 *            as cached
	 * @return the children in menu order; empty if there is no such menu
	 * @throws FrameworkException if the access check or translation fails
	 */
	public static MapList getMenu(Context context,
			String name,
			Vector assignments,
			String objectId,
			HashMap requestMap,
			StringList urlSettings,
			StringList stringSettings,
			String language,
			String isPreview) throws FrameworkException
	{
		// Only "true", in any case, reads past the cache; null or any other value uses the cached
		// definitions.
		boolean fresh = "true".equalsIgnoreCase(isPreview);
		MapList result = new MapList();
		HashMap menu = getDefinition(context, CacheManager._entityNames.MENUS, name, fresh);
		// A missing menu, or one with no children, gives an empty list here, not null as in the
		// shorter overloads.
		if (menu == null || menu.get(UICache.CHILDREN) == null) {
			return result;
		}
		BusinessObject object = null;
		// The object is built only for a non-empty id; a construction failure is rethrown as
		// FrameworkException.
		if (objectId != null && objectId.length() > 0) {
			try {
				object = new BusinessObject(objectId);
			} catch (Exception e) {
				throw new FrameworkException(e);
			}
		}
		// A null request map is replaced by an empty one, so the access check always gets a map.
		HashMap objectFieldData = requestMap == null ? new HashMap() : requestMap;
		for (Iterator itr = ((MapList) menu.get(UICache.CHILDREN)).iterator(); itr.hasNext();) {
			HashMap child = (HashMap) itr.next();
			// Any child that is not a menu is read as a command.
			CacheManager._entityNames kind = isMenu(child) ? CacheManager._entityNames.MENUS : CacheManager._entityNames.COMMANDS;
			// In preview each child is read fresh too, so the whole level reflects the stored
			// definitions.
			HashMap definition = getDefinition(context, kind, getName(child), fresh);
			// A child missing from the definitions is left out.
			if (definition != null
					&& UICache.checkAccess(context, definition, assignments)
					&& hasAccess(context, object, objectFieldData, definition)) {
				// The role check runs first and short-circuits, so the access settings are
				// evaluated only for children whose roles pass.
				result.add(definition);
			}
		}
		// Nothing is translated without a language or when no child is kept.
		if (language != null && language.length() > 0 && result.size() > 0) {
			translateAndEncode(context, result, urlSettings, stringSettings, language);
		}
		return result;
	}

	/**
	 * Returns the commands, not the sub-menus, of a menu that the given assignments may see.
	 * @param context the eMatrix <code>Context</code> object
	 * @param name the menu name
	 * @param assignments the user's assignments
	 * @return the commands in menu order; empty if there is no such menu
	 */
	public static MapList getOnlyCommands(Context context, String name, Vector assignments)
	{
		return children(context, name, assignments, TYPE_COMMAND);
	}

	/**
	 * Returns the commands, not the sub-menus, of a menu that the given assignments may see,
	 * with their labels, alts and hrefs translated into the given language.
	 * @param context the eMatrix <code>Context</code> object
	 * @param name the menu name
	 * @param assignments the user's assignments
	 * @param language the language to translate into; no translation when empty
	 * @return the commands in menu order; empty if there is no such menu
	 * @throws FrameworkException if the translation fails
	 */
	public static MapList getOnlyCommands(Context context, String name, Vector assignments, String language) throws FrameworkException
	{
		return translate(context, children(context, name, assignments, TYPE_COMMAND), language);
	}

	/**
	 * Returns the sub-menus, not the commands, of a menu that the given assignments may see,
	 * with their labels, alts and hrefs translated into the given language.
	 * @param context the eMatrix <code>Context</code> object
	 * @param name the menu name
	 * @param assignments the user's assignments
	 * @param language the language to translate into; no translation when empty
	 * @return the sub-menus in menu order; empty if there is no such menu
	 * @throws FrameworkException if the translation fails
	 */
	public static MapList getOnlyMenus(Context context, String name, Vector assignments, String language) throws FrameworkException
	{
		return translate(context, children(context, name, assignments, TYPE_MENU), language);
	}

	/**
	 * Returns the name of the tree menu mapped to a type by the UI cache.
	 * @param symbolicTypeName the symbolic name of the type, e.g. type_Part
	 * @return the tree menu name, or null if the type has none
	 */
	public static String getTypeToTreeNameMapping(String symbolicTypeName)
	{
		if (symbolicTypeName == null) {
			return null;
		}
		return (String) UICache.getTypeToTreeCacheMap().get(symbolicTypeName);
	}

	/**
	 * The children of the given type ("menu" or "command") of a menu that the assignments may
	 * see.
	 */
	private static MapList children(Context context, String name, Vector assignments, String type)
	{
		MapList result = new MapList();
		// This always reads the cached menu and filters by roles only; access settings are not
		// checked here.
		MapList all = UICache.getMenu(context, name, assignments);
		if (all != null) {
			for (Iterator itr = all.iterator(); itr.hasNext();) {
				HashMap child = (HashMap) itr.next();
				// A child with no type, or another type, is left out of both getOnlyCommands and
				// getOnlyMenus.
				if (type.equals(child.get(UICache.TYPE))) {
					result.add(child);
				}
			}
		}
		return result;
	}

	private static MapList translate(Context context, MapList list, String language) throws FrameworkException
	{
		// Translates labels, alts and hrefs only; no URL or string settings are named.
		if (language != null && language.length() > 0 && list.size() > 0) {
			translateAndEncode(context, list, null, null, language);
		}
		return list;
	}

	/**
	 * A copy of the menu or command with the given name, read again from the definitions when
	 * fresh is true; null if there is none.
	 */
	static HashMap getDefinition(Context context, CacheManager._entityNames kind, String name, boolean fresh) throws FrameworkException
	{
		if (!fresh) {
			// Without fresh, the UICache copy is returned, the same as getMenu and getCommand.
			return kind == CacheManager._entityNames.MENUS ? UICache.getMenu(context, name) : UICache.getCommand(context, name);
		}
		HashMap definition = CacheManager.getInstance().getValue(context, kind, true, new String[] { name });
		// The value is cloned so the caller can change its maps without changing what the cache
		// manager gave back.
		return definition == null ? null : clone(definition);
	}
}
