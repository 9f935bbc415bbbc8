package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

/**
 * The <code>UISearch</code> class keeps saved searches: named queries that the context user
 * owns, whose description holds the saved search data.
 */
public class UISearch {

	/**
	 * Saves search data under a name for the context user. A saved search of that name is
	 * replaced.
	 * @param context the eMatrix <code>Context</code> object
	 * @param searchName the name of the saved search
	 * @param searchData the data to save, e.g. URL-encoded XML
	 * @throws FrameworkException if the name is empty or the search cannot be saved
	 */
	public static void saveSearch(Context context, String searchName, String searchData) throws FrameworkException
	{
		// A blank name is refused before any MQL runs, so no query is ever made with an empty or
		// all-space name.
		if (searchName == null || searchName.trim().length() == 0) {
			throw new FrameworkException("A saved search needs a name");
		}
		// A null search data is stored as an empty description.
		String data = searchData == null ? "" : searchData;
		String found = MqlUtil.mqlCommand(context, "list query $1", searchName);
		// The query counts as existing only when the trimmed output of "list query" is exactly the
		// name. Any other output adds a new query instead of modifying one.
		if (searchName.equals(found.trim())) {
			MqlUtil.mqlCommand(context, "modify query $1 description $2", searchName, data);
		} else {
			MqlUtil.mqlCommand(context, "add query $1 description $2", searchName, data);
		}
	}
}
