/*
 * Fields are final, unlike Bukkit's mutable Location, and distanceSquared ignores a world mismatch
 * that Bukkit throws on.
 */
package org.bukkit;

/** Stand-in for a Bukkit location: a world, a position and a facing. */
public class Location{
	private final World world;
	private final double x, y, z;
	private final float yaw, pitch;

	public Location(World world, double x, double y, double z){
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld(){
		return world;
	}

	public double getX(){
		return x;
	}

	public double getY(){
		return y;
	}

	public double getZ(){
		return z;
	}

	public float getYaw(){
		return yaw;
	}

	public float getPitch(){
		return pitch;
	}

	public double distanceSquared(Location other){
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}

	@Override
	public Location clone(){
		return new Location(world, x, y, z, yaw, pitch);
	}

	@Override
	public String toString(){
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
