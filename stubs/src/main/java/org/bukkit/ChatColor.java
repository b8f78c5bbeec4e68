// Stand-in for the Bukkit server API: Minecraft's chat formatting codes.
package org.bukkit;

public enum ChatColor {
	DARK_GRAY('8'), BLUE('9'), GOLD('6'), AQUA('b'), RED('c'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
