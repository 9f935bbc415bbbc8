package com.calnera.apps.cache;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class provides the caching for portal channels.
 *
 * A channel is read like a command ("print channel NAME nothistory"), and in addition each line
 * "command A,B" adds its comma-separated commands, in order, under "commands" as maps holding
 * the command's name and type; a line "height N" gives "height".
 */
public class ChannelCache implements EntityDescriptor<Map<String, Object>> {

	static final String CHANNEL = "channel";
	static final String COMMANDS = "commands";
	static final String HEIGHT = "height";
	static final String WEBREPORTOWNER = "webreportowner";

	/**
	 * Loads the system channel named by keys[0]; an unknown channel stores nothing.
	 */
	@Override
	public void populateCache(Context context, Cache<Map<String, Object>> cache,
			String... keys) throws FrameworkException {
		// keys[0] is the channel name. Only the system channel is read, so no user is given.
		cache.put(loadChannel(context, keys[0], null, false), keys);
	}

	@Override
	public boolean isFullCache() {
		return false;
	}

	/**
	 * Reads a channel.
	 *
	 * @param channelName the channel name
	 * @param portalUser the user who owns the workspace channel; the context user when empty
	 * @param workspace true for a channel the portal user owns in the workspace, whose entries
	 *            are that user's web reports (each entry then carries "webreportowner"); false
	 *            for a system channel
	 * @return the channel, or null when it does not exist
	 */
	public static Map<String, Object> loadChannel(Context context, String channelName,
			String portalUser, boolean workspace) throws FrameworkException {
		String user = null;
		if (workspace) {
			// A null or empty portal user falls back to the context user. For a system channel the
			// user stays null, and loadComponent then reads the system definition.
			user = (portalUser == null || portalUser.length() == 0) ? context.getUser() : portalUser;
		}
		List<String[]> rest = new ArrayList<String[]>();
		HashMap<String, Object> channel = CommandCache.loadComponent(context, CHANNEL, channelName, user, rest);
		if (channel != null) {
			MapList commands = new MapList();
			for (String[] line : rest) {
				if (MenuCache.COMMAND.equals(line[0])) {
					// For example, "command A, B,,C" gives commands A, B and C in that order;
					// blank pieces are dropped.
					for (String name : line[1].split(",")) {
						name = name.trim();
						if (name.length() > 0) {
							HashMap<String, Object> command = new HashMap<String, Object>(3);
							command.put(CommandCache.NAME, name);
							command.put(CommandCache.TYPE, MenuCache.COMMAND);
							if (workspace) {
								// Every entry of a workspace channel carries the same owner, the
								// resolved user.
								command.put(WEBREPORTOWNER, user);
							}
							commands.add(command);
						}
					}
				} else if (HEIGHT.equals(line[0])) {
					channel.put(HEIGHT, line[1]);
				}
			}
			// Stored even when empty, so callers can iterate without a null check. Height is
			// present only when a height line was printed.
			channel.put(COMMANDS, commands);
		}
		return channel;
	}
}
