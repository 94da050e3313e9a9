package com.massivecraft.factions;

import org.bukkit.Location;

/** Stand-in for a Factions board position: the world and the 16x16 chunk of a location. */
public class FLocation{
	private final String world;
	private final int x, z;

	public FLocation(Location location){
		world = location.getWorld().getName();
		x = (int)Math.floor(location.getX()) >> 4;
		z = (int)Math.floor(location.getZ()) >> 4;
	}

	@Override
	public boolean equals(Object other){
		return (other instanceof FLocation) && other.toString().equals(toString());
	}

	@Override
	public int hashCode(){
		return toString().hashCode();
	}

	@Override
	public String toString(){
		return world + "," + x + "," + z;
	}
}
