package org.bukkit.scheduler;

/** Stand-in for Bukkit's runnable base class of scheduled tasks. */
public abstract class BukkitRunnable implements Runnable{}
