package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class provides the caching for menus.
 *
 * A menu is read like a command ("print menu NAME nothistory"), and in addition each line
 * "command NAME" or "menu NAME" adds a child, in the order printed. The children are kept under
 * "children" as maps holding only the child's name and type ("command" or "menu"); callers look
 * the full child up through the command or menu cache.
 */
public class MenuCache implements EntityDescriptor<Map<String, Object>> {

	static final String CHILDREN = "children";
	static final String COMMAND = "command";
	static final String MENU = "menu";

	/**
	 * Loads the menu named by keys[0]; an unknown menu (or a null name) stores nothing, so the
	 * lookup returns null.
	 */
	@Override
	public void populateCache(Context context, Cache<Map<String, Object>> cache,
			String... keys) throws FrameworkException {
		List<String[]> rest = new ArrayList<String[]>();
		// Only the system menu is read. Lines beyond the common keywords come back in rest, in
		// printed order.
		HashMap<String, Object> menu = CommandCache.loadComponent(context, MENU, keys[0], null, rest);
		if (menu != null) {
			// Always present, so callers can iterate the children of a menu that has none.
			MapList children = new MapList();
			for (String[] line : rest) {
				// A command or menu line without a name adds no child.
				if ((COMMAND.equals(line[0]) || MENU.equals(line[0])) && line[1].length() > 0) {
					HashMap<String, Object> child = new HashMap<String, Object>(2);
					// Only the name and type are kept; the full child comes from its own cache.
					child.put(CommandCache.NAME, line[1]);
					child.put(CommandCache.TYPE, line[0]);
					children.add(child);
				}
			}
			menu.put(CHILDREN, children);
		}
		cache.put(menu, keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
