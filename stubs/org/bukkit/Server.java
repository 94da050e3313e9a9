package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit server: its worlds "world" and "world_nether", its players, plug-in
 * manager and scheduler, and one output where messages and log lines are printed and kept.
 */
public class Server{
	private final Map<String, World> worlds = new HashMap<String, World>();
	public final Map<String, String> permissionDefaults = new HashMap<String, String>();
	public final List<String> output = new ArrayList<String>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(){
		worlds.put("world", new World("world"));
		worlds.put("world_nether", new World("world_nether"));
		Bukkit.setServer(this);
	}

	public World getWorld(String name){
		return worlds.get(name);
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public BukkitScheduler getScheduler(){
		return scheduler;
	}

	public void print(String line){
		output.add(line);
		System.out.println(line);
	}
}
