package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class provides the caching for portals.
 *
 * A portal is read like a command ("print portal NAME nothistory"); in addition each line
 * "channel A,B" is one row of the portal holding the comma-separated channels in order. The rows
 * are kept under "channel_rows", each row a map whose "channels" list holds maps with the
 * channel's name.
 */
public class PortalCache implements EntityDescriptor<Map<String, Object>> {

	static final String CHANNEL_ROWS = "channel_rows";
	static final String CHANNELS = "channels";
	static final String PORTAL = "portal";

	/**
	 * Loads the system portal named by keys[0]; an unknown portal stores nothing.
	 */
	@Override
	public void populateCache(Context context, Cache<Map<String, Object>> cache,
			String... keys) throws FrameworkException {
		// keys[0] is the portal name. Only the system portal is read, so no user is given.
		cache.put(loadPortal(context, keys[0], null, false), keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}

	/**
	 * Reads a portal.
	 *
	 * @param portalName the portal name
	 * @param portalUser the user who owns the workspace portal; the context user when empty
	 * @param workspace true for a portal the portal user owns in the workspace, false for a
	 *            system portal
	 * @return the portal, or null when it does not exist
	 */
	public static Map<String, Object> loadPortal(Context context, String portalName,
			String portalUser, boolean workspace) throws FrameworkException {
		String user = null;
		if (workspace) {
			// A null or empty portal user falls back to the context user. For a system portal the
			// user stays null.
			user = (portalUser == null || portalUser.length() == 0) ? context.getUser() : portalUser;
		}
		List<String[]> rest = new ArrayList<String[]>();
		HashMap<String, Object> portal = CommandCache.loadComponent(context, PORTAL, portalName, user, rest);
		if (portal != null) {
			MapList rows = new MapList();
			for (String[] line : rest) {
				if (ChannelCache.CHANNEL.equals(line[0])) {
					MapList channels = new MapList();
					// For example, "channel A, ,B" gives one row holding A and B.
					for (String name : line[1].split(",")) {
						name = name.trim();
						if (name.length() > 0) {
							HashMap<String, Object> channel = new HashMap<String, Object>(1);
							channel.put(CommandCache.NAME, name);
							channels.add(channel);
						}
					}
					// A line with no channel names adds no row, so every row holds at least one
					// channel.
					if (channels.size() > 0) {
						HashMap<String, Object> row = new HashMap<String, Object>(1);
						row.put(CHANNELS, channels);
						rows.add(row);
					}
				}
			}
			// Present even when the portal has no rows.
			portal.put(CHANNEL_ROWS, rows);
		}
		return portal;
	}
}
