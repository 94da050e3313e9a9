/*
 * Stores a box in one world as a min corner and a max corner, and converts it to and from the text
 * "world<>x:y:z<>x:y:z", which encode writes and updateAreaDecoded reads.
 */
package com.github.dorneza.RandomTP.ressources;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class Area {

	/**
	 * Both corners stay null until updateArea or a successful decode runs, so encode needs one of
	 * them first.
	 */
	private Location locMin;
	private Location locMax; 
	private World world; 
	
	public Area(){
		
	}
	public Area(Location loc1, Location loc2, World world){
		updateArea(loc1, loc2, world);
	}
	
	
	public void updateArea(Location loc1, Location loc2, World world){
		// Takes the smaller and larger value on each axis, so corners may be given in any order: x
		// values 10 and -5 give min -5 and max 10.
		locMin = new Location(world, Math.min(loc1.getX(), loc2.getX()), Math.min(loc1.getY(), loc2.getY()),Math.min(loc1.getZ(), loc2.getZ()) );
		locMax = new Location(world, Math.max(loc1.getX(), loc2.getX()), Math.max(loc1.getY(), loc2.getY()),Math.max(loc1.getZ(), loc2.getZ()) );
		this.world = world;

	}
	
	public Location getMin(){
		return locMin;
	}
	public Location getMax(){
		return locMax;
	}
	public World getWorld(){
		return world;
	}
	
	public String encode(){
		return world.getName() + "<>" + locMin.getX() + ":" + locMin.getY() + ":" + locMin.getZ() + "<>" + locMax.getX() + ":" + locMax.getY()  + ":" + locMax.getZ();
	}
	// Returns 0 on success; otherwise the segment count * 100, minus 1 for a bad
	// segment count or unknown world, or plus the number of coordinates parsed before failing.
	public int updateAreaDecoded(String string){
		int error = 0;
		String[] split = string.split("<>");
		
		// A two-segment input returns 199, and a bad max z in three segments returns 305.
		error += split.length *100;
		
		if(split.length != 3 || Bukkit.getWorld(split[0]) == null){
			return error-1;
		}
		
		World world = Bukkit.getWorld(split[0]);
		
		String[] min = split[1].split(":");
		String[] max = split[2].split(":");
		
		
		double xMin;
		double yMin;
		double zMin;
		double xMax;
		double yMax;
		double zMax;
		
		try{
			xMin = Double.parseDouble(min[0]);
			error++;
			yMin = Double.parseDouble(min[1]);
			error++;
			zMin = Double.parseDouble(min[2]);
			error++;
			xMax = Double.parseDouble(max[0]);
			error++;
			yMax = Double.parseDouble(max[1]);
			error++;
			zMax = Double.parseDouble(max[2]);
		} catch(Exception ex){
			return error;
		}
		
		
		// Decoded corners are not reordered, so min and max come straight from the string.
		locMin = new Location(world, xMin, yMin, zMin);
		locMax = new Location(world, xMax, yMax, zMax);
		this.world = world;
		return 0;

	}
}
