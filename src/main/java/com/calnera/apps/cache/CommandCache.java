package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class provides the caching for commands.
 *
 * A command is read from its printed definition ("print command NAME nothistory"), one keyword
 * per line: description, label, href, alt, code, "setting NAME value VALUE",
 * "property NAME value VALUE" and "user NAME". The cached map holds the name, the type
 * ("command"), label, href, alt, code, description, settings, roles, properties and a timestamp.
 * The other UI definitions (menus, channels, portals, inquiries) are read with the same parser.
 */
public class CommandCache implements EntityDescriptor<Map<String, Object>> {

	static final String ALT = "alt";
	static final String CODE = "code";
	static final String DESCRIPTION = "description";
	static final String HREF = "href";
	static final String LABEL = "label";
	static final String NAME = "name";
	static final String PROPERTY = "property";
	static final String PROPERTIES = "properties";
	static final String ROLES = "roles";
	static final String SETTING = "setting";
	static final String SETTINGS = "settings";
	static final String TIMESTAMP = "timestamp";
	static final String TYPE = "type";
	static final String USER = "user";

	/**
	 * Loads the command named by keys[0]; an unknown command stores nothing, so the lookup
	 * returns null.
	 */
	@Override
	public void populateCache(Context context, Cache<Map<String, Object>> cache,
			String... keys) throws FrameworkException {
		// Only system commands are cached. No user is given, and lines the parser does not know
		// are dropped because rest is null.
		cache.put(loadComponent(context, "command", keys[0], null, null), keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}

	/**
	 * Reads one UI definition of the given kind ("command", "menu", "channel", "portal",
	 * "inquiry"). With a user, the definition is the one that user owns in the workspace.
	 *
	 * @param rest receives, in order, the keyword and value of each line the common parser does
	 *            not know; may be null
	 * @return the definition, or null when no such definition exists or the name is empty
	 */
	static HashMap<String, Object> loadComponent(Context context, String kind, String name,
			String user, List<String[]> rest) throws FrameworkException {
		if (UIUtil.isNullOrEmpty(name)) {
			return null;
		}
		String found;
		String text;
		if (UIUtil.isNullOrEmpty(user)) {
			found = MqlUtil.mqlCommand(context, "list " + kind + " $1", name);
			// The list answer must equal the name exactly, or the definition is taken as missing
			// and is never printed or parsed. The name is passed as $1, not spliced into the
			// command text.
			if (!name.equals(found.trim())) {
				return null;
			}
			text = MqlUtil.mqlCommand(context, "print " + kind + " $1 nothistory", name);
		} else {
			// In a workspace, the user comes before the name in list but after it in print. Keep
			// $1 and $2 in this order.
			found = MqlUtil.mqlCommand(context, "list " + kind + " user $1 $2", user, name);
			if (!name.equals(found.trim())) {
				return null;
			}
			text = MqlUtil.mqlCommand(context, "print " + kind + " $1 user $2", name, user);
		}
		return parseComponent(context, kind, name, text, rest);
	}

	/**
	 * Parses printed definition text. A first line "KIND NAME" is the header and is skipped.
	 * Each other line is "KEYWORD VALUE"; the keyword is the first word and the value the trimmed
	 * rest. Label, href, alt, description and code are always present (empty when not given), as
	 * are settings, so callers can test for them; roles only when the definition names users.
	 */
	static HashMap<String, Object> parseComponent(Context context, String kind, String name,
			String text, List<String[]> rest) {
		HashMap<String, Object> component = new HashMap<String, Object>();
		HashMap<String, String> settings = new HashMap<String, String>();
		HashMap<String, String> properties = new HashMap<String, String>();
		StringList roles = new StringList();
		component.put(NAME, name);
		component.put(TYPE, kind);
		component.put(LABEL, "");
		component.put(HREF, "");
		component.put(ALT, "");
		component.put(DESCRIPTION, "");
		component.put(CODE, "");

		// Null text parses as empty and still gives a definition holding the defaults.
		BufferedReader reader = new BufferedReader(new StringReader(text == null ? "" : text));
		String header = kind + " " + name;
		boolean first = true;
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				// Only the first non-blank line can be the header. A later line equal to it is
				// parsed as a keyword line.
				boolean isFirst = first;
				first = false;
				if (isFirst && line.equals(header)) {
					continue;
				}
				// For example, "label  My Label" gives the keyword "label" and the value "My
				// Label". A one-word line gets an empty value.
				int index = line.indexOf(' ');
				String keyword = index == -1 ? line : line.substring(0, index);
				String value = index == -1 ? "" : line.substring(index + 1).trim();
				if (LABEL.equals(keyword) || HREF.equals(keyword) || ALT.equals(keyword)
						|| DESCRIPTION.equals(keyword)) {
					// When a keyword repeats, the last value wins.
					component.put(keyword, value);
				} else if (CODE.equals(keyword)) {
					component.put(CODE, UITypeUtil.unquote(value));
				} else if (SETTING.equals(keyword)) {
					// "$<...>" expressions in setting values are substituted here.
					StringList nameAndValue = UITypeUtil.parseNameAndValue(context, value);
					// A pair that does not split into exactly a name and a value is dropped.
					if (nameAndValue.size() == 2) {
						settings.put(nameAndValue.get(0), nameAndValue.get(1));
					}
				} else if (PROPERTY.equals(keyword)) {
					StringList nameAndValue = UITypeUtil.parseNameAndValue(value);
					if (nameAndValue.size() == 2) {
						properties.put(nameAndValue.get(0), nameAndValue.get(1));
					}
				} else if (USER.equals(keyword)) {
					// The user's child users come first, then the user itself, as for table
					// columns.
					if (value.length() > 0) {
						StringList children = PersonUtil.getChildrenUser(context, value);
						if (children != null) {
							for (int i = 0; i < children.size(); i++) {
								// Each name is kept once, at its first place, across all user
								// lines.
								if (!roles.contains(children.get(i))) {
									roles.add(children.get(i));
								}
							}
						}
						if (!roles.contains(value)) {
							roles.add(value);
						}
					}
				} else if (rest != null) {
					// Menus, channels, portals and inquiries read their own keywords from rest, in
					// printed order.
					rest.add(new String[] { keyword, value });
				}
			}
		} catch (IOException e) {
			// A string reader does not fail.
			throw new IllegalStateException(e);
		}
		component.put(SETTINGS, settings);
		// Roles and properties are left out rather than stored empty when no user or property line
		// appears. Callers test for the key.
		if (roles.size() > 0) {
			component.put(ROLES, roles);
		}
		if (properties.size() > 0) {
			component.put(PROPERTIES, properties);
		}
		// This is the time of parsing, not of any change to the definition.
		component.put(TIMESTAMP, new Date());
		return component;
	}
}
