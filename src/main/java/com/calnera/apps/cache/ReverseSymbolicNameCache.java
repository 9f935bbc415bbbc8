package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import matrix.db.Context;

/**
 * This class provides the reverse of the symbolic name cache: for an admin type and an actual
 * admin name, e.g. ("type", "Part"), the symbolic name registered for it, e.g. "type_Part". It
 * reads the same registration properties as SymbolicNameCache, the properties of the program
 * eServiceSchemaVariableMapping.tcl, whose names are the symbolic names.
 */
public class ReverseSymbolicNameCache implements EntityDescriptor<String> {

	static final String MAPPING_PROGRAM = "eServiceSchemaVariableMapping.tcl";

	/**
	 * keys[0] is the admin type and keys[1] the actual name. A name with no symbolic name stores
	 * nothing, so the lookup returns null and runs again next time.
	 */
	@Override
	public void populateCache(Context context, Cache<String> cache, String... keys)
			throws FrameworkException {
		// Exactly two keys are needed. The entries stored by the scan below use two keys, and a
		// lookup with any other count would never match them.
		if (keys.length != 2) {
			throw new FrameworkException("A reverse symbolic name lookup takes an admin type and a name, not "
					+ keys.length + " keys");
		}
		String adminType = keys[0];
		String name = keys[1];
		if (UIUtil.isNullOrEmpty(adminType) || UIUtil.isNullOrEmpty(name)) {
			return;
		}
		CacheManager manager = CacheManager.getInstance();
		// Registered names usually follow "<admin type>_<name without spaces>"; try that first. The
		// admin type is a kind word, which callers may capitalize ("Type"); symbolic names use it
		// in lower case.
		String guess = adminType.toLowerCase() + "_" + name.replace(" ", "");
		String actual = manager.getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, guess);
		if (name.equals(actual)) {
			cache.put(guess, keys);
			return;
		}
		// Otherwise every registered name of this admin type is resolved; all of them are stored,
		// so later lookups of the same admin type find their entry without another scan.
		String prefix = adminType.toLowerCase() + "_";
		String names = MqlUtil.mqlCommand(context, "print program $1 select $2 dump $3",
				MAPPING_PROGRAM, "property.name", "|");
		// Empty pieces fail the prefix test and are skipped.
		for (String symbolicName : names.split("\\|")) {
			symbolicName = symbolicName.trim();
			// The guess was already checked. Entries are keyed by adminType as passed, so "Type"
			// and "type" fill separate entries. When registered equals the asked name, this entry
			// also answers the current lookup.
			if (symbolicName.startsWith(prefix) && !symbolicName.equals(guess)) {
				String registered = manager.getValue(context, CacheManager._entityNames.SYMBOLIC_NAMES, symbolicName);
				if (UIUtil.isNotNullAndNotEmpty(registered)) {
					cache.put(symbolicName, adminType, registered);
				}
			}
		}
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
