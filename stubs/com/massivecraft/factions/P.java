package com.massivecraft.factions;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Factions plug-in itself, loaded by the stand-in server as "Factions" with --factions. */
public class P extends JavaPlugin{}
