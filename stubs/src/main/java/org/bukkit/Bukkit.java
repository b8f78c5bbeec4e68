// Stand-in for the Bukkit server API: static access to the running server, set by Start.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
}
