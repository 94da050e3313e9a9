package com.github.dorneza.RandomTP;

import com.github.dorneza.RandomTP.ressources.DynamicUtility;
import com.github.dorneza.RandomTP.ressources.SpecialLogger;
import com.github.dorneza.RandomTP.ressources.Teleport;
import com.massivecraft.factions.P;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin{
	/**
	 * Stays null until onEnable assigns it; the helpers created below reach it only through
	 * plugin.config, so they must not read it before then.
	 */
	public FileConfiguration config;
	//Merkt sich zum player (objekt) die Task-ID des laufenden Teleports
	public Map<Player, Integer> taskMap = new HashMap<Player, Integer>();
	/**
	 * Holds the teleports loaded by updateValues; /rtp refuses to run while it is empty.
	 */
	public Map<Integer, Teleport> tpMap = new HashMap<Integer, Teleport>();
	
	public List<Material> avoidList = new ArrayList<Material>();
	/**
	 * Stays null when Factions is absent, and /rtp then skips the wilderness check.
	 */
	protected P factions;
	public int multiplierCount = 0;
	public String mode;
	
	/**
	 * Field initializers run in order, so sl exists before the executor and listener constructors
	 * below read plugin.sl; moving it down would leave their sl null.
	 */
	public SpecialLogger sl = new SpecialLogger(this);
	protected MainCmdExecutor mce = new MainCmdExecutor(this);
	protected MainEventListener mel = new MainEventListener(this);
	protected DynamicUtility du = new DynamicUtility(this);
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return(mce.onCommand(sender, cmd, label, args));
	}
	public void onEnable(){
		//create a config file, when there isn't one
		saveDefaultConfig();
		
		//Config file anbinden
		config = getConfig();
		
		//check if the version of the config is sufficient
		if(!du.configcheck()) sl.log("Configuration file config.yml may be outdated. This can break the plugin and cause erros! Please use always the latest version of the config!", Level.SEVERE);
				
		//Variablen werden einmalig geladen
		du.updateValues();
		
		//Listener werden registriert
		Bukkit.getPluginManager().registerEvents(mel, this);
		
		//Check if the Factions plugin is on
		if (Bukkit.getPluginManager().getPlugin("Factions")!= null){
			factions = (P)Bukkit.getPluginManager().getPlugin("Factions");
			sl.log("Factions found and supported!", 3);
		}
		else sl.log("Factions NOT found! Faction features will be diabled.", 3);
		
		sl.log("Load complete!", 2);
	}
	public void onDisable(){
	}
}
