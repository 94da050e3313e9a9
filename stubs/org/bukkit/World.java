package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/** Stand-in for a Bukkit world: flat ground (bedrock at 0, dirt up to 62, grass at 63) plus placed blocks. */
public class World{
	private final String name;
	private final Map<String, Material> placed = new HashMap<String, Material>();

	public World(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public int getMaxHeight(){
		return 256;
	}

	public Block getBlockAt(int x, int y, int z){
		return new Block(this, x, y, z);
	}

	/** The y of the highest block that is not air. */
	public int getHighestBlockYAt(int x, int z){
		int y = getMaxHeight() - 1;
		while ((y > 0) && (getBlockAt(x, y, z).getType() == Material.AIR)){
			y--;
		}
		return y;
	}

	public Material getType(int x, int y, int z){
		Material type = placed.get(x + ":" + y + ":" + z);
		if (type != null){
			return type;
		}
		return (y <= 0) ? Material.BEDROCK : (y < 63) ? Material.DIRT : (y == 63) ? Material.GRASS : Material.AIR;
	}

	public void setType(int x, int y, int z, Material type){
		placed.put(x + ":" + y + ":" + z, type);
	}
}
