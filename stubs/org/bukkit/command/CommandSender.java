package org.bukkit.command;

/** Stand-in for Bukkit's command sender: the console or a player. */
public interface CommandSender{
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
