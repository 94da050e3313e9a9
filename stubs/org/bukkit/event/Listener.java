package org.bukkit.event;

/** Stand-in for Bukkit's listener mark: its @EventHandler methods get the events. */
public interface Listener{}
