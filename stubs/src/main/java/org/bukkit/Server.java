// Stand-in for the Bukkit server API: the server, the players online on it and its scheduler.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final Player[] onlinePlayers;
	/** Each task: its plug-in, the Runnable, the tick it runs next and its period. */
	private final List<Object[]> tasks = new ArrayList<>();
	private long ticks;

	Server(Player... onlinePlayers) {
		this.onlinePlayers = onlinePlayers;
	}

	public Player[] getOnlinePlayers() {
		return onlinePlayers.clone();
	}

	/** Bukkit keeps the scheduler in an object of its own; here the server holds it. */
	public Server getScheduler() {
		return this;
	}

	/**
	 * A delay of 0 never runs here; Bukkit runs it on the next tick.
	 */
	public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Object[] { plugin, task, ticks + delay, period });
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task[0] == plugin);
	}

	/** One game tick (20 a second) on the main thread: runs the tasks that are due. */
	public void tick() {
		ticks++;
		for (Object[] task : new ArrayList<>(tasks)) {
			if (task[2].equals(ticks)) {
				task[2] = ticks + (long) task[3];
				((Runnable) task[1]).run();
			}
		}
	}
}
