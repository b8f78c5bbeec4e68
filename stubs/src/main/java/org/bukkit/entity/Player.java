// Stand-in for the Bukkit server API: a player online, with its eyes at a point of the world.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	/** Nodes granted to this player; an operator has them all (plugin.yml gives them default: op). */
	public final Set<String> permissions = new HashSet<>();
	private final String name;
	private final boolean op;
	private final World world;
	private final double[] eyes;
	private final double[] direction;

	/** direction is a vector of length 1 along which the player looks. */
	public Player(String name, boolean op, World world, double[] eyes, double[] direction) {
		this.name = name;
		this.op = op;
		this.world = world;
		this.eyes = eyes;
		this.direction = direction;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Defaults in plugin.yml are ignored, so a node declared default true is refused to
	 * non-operators here, unlike Bukkit.
	 */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	/**
	 * The first block that is not AIR from the eyes along where the player looks, within
	 * maxDistance, else the last one reached. The stand-in's materials have no ids, so only AIR is
	 * seen through, as with transparent null.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		Block block = null;
		for (double distance = 0; distance <= maxDistance; distance += 0.05) {
			block = world.getBlockAt((int) Math.floor(eyes[0] + direction[0] * distance),
					(int) Math.floor(eyes[1] + direction[1] * distance),
					(int) Math.floor(eyes[2] + direction[2] * distance));
			if (block.getType() != Material.AIR) {
				break;
			}
		}
		return block;
	}
}
