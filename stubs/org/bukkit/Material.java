package org.bukkit;

/** Stand-in for Bukkit's materials: air, the flat ground's, and the default avoid list's. */
public enum Material{
	AIR, BEDROCK, DIRT, GRASS, WATER, LAVA, FIRE, CACTUS;

	/** Null for an unknown name. */
	public static Material getMaterial(String name){
		try{
			return valueOf(name);
		}
		catch (IllegalArgumentException e){
			return null;
		}
	}
}
