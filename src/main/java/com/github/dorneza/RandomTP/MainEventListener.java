package com.github.dorneza.RandomTP;

import com.github.dorneza.RandomTP.ressources.SpecialLogger;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class MainEventListener implements Listener{

	//Verfügbar machen des Plugins als Instanz und ihrer Methoden, passiert indem es der Konstruktor mit dem Parameter mitgegeben wird
	private final Core plugin;   //var to the instance of class Plugin
	
	public MainEventListener(Core instance){  //constructor -> needs Plugin-instance as param. to create this object.
		plugin = instance;      //receiving a instance of the Plugin to plugin-var. which makes it usabel in that method.
		sl = plugin.sl;
	}
	
	//control events:
	
	private SpecialLogger sl;
	

	
	@EventHandler(priority = EventPriority.NORMAL)
	public boolean onMove(PlayerMoveEvent event){
		Player player = event.getPlayer();
		// move_tolerance is compared with the squared distance, so a value of 4 lets a player
		// drift 2 blocks before the teleport is cancelled.
		if(!plugin.taskMap.containsKey(player)||event.getFrom().distanceSquared(event.getTo())<plugin.config.getDouble("move_tolerance")) return(false);
		// Taking the entry out of taskMap lets the player start a new /rtp after the cancel.
		int taskID = plugin.taskMap.remove(player);
		plugin.getServer().getScheduler().cancelTask(taskID);
		player.sendMessage(plugin.config.getString("Messages.moved"));
		sl.log("TP for "+player.getName()+" canceled due to movement.", 4);
		return(true);
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public boolean onDamage(EntityDamageEvent event){
		// Only damage to a player with a pending teleport gets past here, and none when
		// damage_tolerance is true.
		if(plugin.config.getBoolean("damage_tolerance")||!(event.getEntity() instanceof Player&&plugin.taskMap.containsKey(event.getEntity())))return(false);
		Player player = (Player)event.getEntity();
		int taskID = plugin.taskMap.remove(player);
		plugin.getServer().getScheduler().cancelTask(taskID);
		player.sendMessage(plugin.config.getString("Messages.damage"));
		sl.log("TP for "+player.getName()+" canceled due to damage.", 4);
		return(true);
	}

}
