package org.bukkit.event;

/** Stand-in for Bukkit's handler priorities; the stand-in server calls handlers in one order. */
public enum EventPriority{
	NORMAL
}
