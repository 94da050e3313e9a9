package org.bukkit;

import org.bukkit.plugin.PluginManager;

/** Stand-in for Bukkit's static entry point: hands on to the one running stand-in Server. */
public final class Bukkit{
	private static Server server;

	public static void setServer(Server server){
		Bukkit.server = server;
	}

	public static Server getServer(){
		return server;
	}

	public static PluginManager getPluginManager(){
		return server.getPluginManager();
	}

	public static World getWorld(String name){
		return server.getWorld(name);
	}
}
