// Stand-in for the Bukkit server API: one block of the world, its type and data.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private Material type = Material.AIR;
	private byte data;

	public Material getType() {
		return type;
	}

	/** Keeps the block's data, as the server of this API does. */
	public void setType(Material type) {
		this.type = type;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}
}
