package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class provides the caching for inquiries.
 *
 * An inquiry is read like a command ("print inquiry NAME nothistory"); in addition it has a
 * "pattern" and a "format" (how each output line of the code is split into values) and its
 * arguments, each line "argument NAME value VALUE" (or "argument NAME VALUE"), kept under
 * "arguments". The code is kept under "code".
 */
public class InquiryCache implements EntityDescriptor<Map<String, Object>> {

	static final String ARGUMENT = "argument";
	static final String ARGUMENTS = "arguments";
	static final String FORMAT = "format";
	static final String INQUIRY = "inquiry";
	static final String PATTERN = "pattern";

	/**
	 * Loads the inquiry named by keys[0]; an unknown inquiry stores nothing.
	 */
	@Override
	public void populateCache(Context context, Cache<Map<String, Object>> cache,
			String... keys) throws FrameworkException {
		List<String[]> rest = new ArrayList<String[]>();
		// Only the system inquiry is read. Its own keywords come back in rest.
		HashMap<String, Object> inquiry = CommandCache.loadComponent(context, INQUIRY, keys[0], null, rest);
		if (inquiry != null) {
			HashMap<String, String> arguments = new HashMap<String, String>();
			// Pattern and format default to empty, like label and href, so they are always
			// present.
			inquiry.put(PATTERN, "");
			inquiry.put(FORMAT, "");
			for (String[] line : rest) {
				if (PATTERN.equals(line[0]) || FORMAT.equals(line[0])) {
					// When pattern or format repeats, the last line wins.
					inquiry.put(line[0], UITypeUtil.unquote(line[1]));
				} else if (ARGUMENT.equals(line[0])) {
					// For example, "A value X" gives A mapped to X. "A X" falls back to the first
					// space and also gives A mapped to X. "A" alone gives A mapped to "".
					StringList nameAndValue = UITypeUtil.parseNameAndValue(line[1]);
					if (nameAndValue.size() == 2) {
						arguments.put(nameAndValue.get(0), UITypeUtil.unquote(nameAndValue.get(1)));
					} else {
						int index = line[1].indexOf(' ');
						if (index > 0) {
							arguments.put(line[1].substring(0, index),
									UITypeUtil.unquote(line[1].substring(index + 1).trim()));
						} else if (line[1].length() > 0) {
							arguments.put(line[1], "");
						}
					}
				}
			}
			// Present even when empty, so callers need no null check.
			inquiry.put(ARGUMENTS, arguments);
		}
		cache.put(inquiry, keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}
}
