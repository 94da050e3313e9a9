package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for a Bukkit entity: something that stands at a location and can be teleported. */
public class Entity{
	private Location location;

	public Entity(Location location){
		this.location = location;
	}

	public Location getLocation(){
		return location.clone();
	}

	public boolean teleport(Location location){
		this.location = location;
		return true;
	}
}
