// Stand-in for the Bukkit server API: the block types the plug-in and Start use.
package org.bukkit;

public enum Material {
	AIR, STONE, HUGE_MUSHROOM_1, HUGE_MUSHROOM_2
}
