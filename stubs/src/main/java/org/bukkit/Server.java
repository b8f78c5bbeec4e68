// Stand-in for the Bukkit server API: the server and the players online on it.
package org.bukkit;

import org.bukkit.entity.Player;

public class Server {
	private final Player[] onlinePlayers;

	Server(Player... onlinePlayers) {
		this.onlinePlayers = onlinePlayers;
	}

	public Player[] getOnlinePlayers() {
		return onlinePlayers.clone();
	}
}
