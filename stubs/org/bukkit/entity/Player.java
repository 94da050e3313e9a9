package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for a Bukkit player: messages and teleports are printed by the stand-in server, and
 * permissions follow the defaults of plugin.yml (an undeclared one only for ops, as in Bukkit).
 */
public class Player extends Entity implements CommandSender{
	private final String name;
	private final boolean op;

	public Player(String name, boolean op, Location location){
		super(location);
		this.name = name;
		this.op = op;
	}

	public String getName(){
		return name;
	}

	public void sendMessage(String message){
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission){
		String value = Bukkit.getServer().permissionDefaults.get(permission);
		if ((value == null) || value.equals("op")){
			return op;
		}
		return value.equals("true") || (value.equals("notop") && !op);
	}

	@Override
	public boolean teleport(Location location){
		Bukkit.getServer().print(name + " is now at " + location);
		return super.teleport(location);
	}
}
