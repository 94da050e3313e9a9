/*
 * Handles the plugin's four commands (rtpadd, rtpremove, rtplist and rtp), which Core.onCommand
 * forwards here, picking a branch by command name and then by argument count and first argument.
 * Each call first stores the sender, command and arguments in fields, which the three error
 * helpers read to build log lines and replies. rtpadd and rtpremove change the Teleports section
 * of the plugin config, save it and reload through du.updateValues. rtp picks a random spot
 * through du.getRndLocation, retrying within the configured number of tries, and hands it to
 * du.callTeleport; taskMap is used to refuse a second pending teleport.
 */
package com.github.dorneza.RandomTP;

import com.github.dorneza.RandomTP.ressources.MyEntry;
import com.github.dorneza.RandomTP.ressources.SpecialLogger;
import com.github.dorneza.RandomTP.ressources.StaticUtility;
import com.github.dorneza.RandomTP.ressources.TPArea;
import com.github.dorneza.RandomTP.ressources.TPLocation;
import com.github.dorneza.RandomTP.ressources.Teleport;
import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.Faction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * One instance serves every command; the g-prefixed fields and permission hold only the state of
 * the call currently being handled.
 */
public class MainCmdExecutor{

	//Verfügbar machen des Plugins als Instanz und ihrer Methoden, passiert indem es der Konstruktor mit dem Parameter mitgegeben wird.
	private final Core plugin;                    //var to the instance of class Plugin
	
	
	public MainCmdExecutor(Core instance){        //constructor -> needs Plugin-instance as param. to create this object.
		
		plugin = instance;                        //receiving a instance of the Plugin to plugin-var. which makes it usabel in that method.
		// Works because Core's field initializers create sl before they construct this executor.
		sl = plugin.sl;
	}
	
	
	private SpecialLogger sl;
	
	
	/**
	 * Set per branch before the permission check so that errorPermission can name the missing
	 * node.
	 */
	private String permission;
	private String usage;
	private String failPermission;
	/**
	 * Filled at the start of each onCommand call and read only by the error helpers.
	 */
	private CommandSender gSender;
	private Command gCmd;
	private String[] gArgs;
	
	
	/**
	 * Uses the command's usage text when it is non-empty, otherwise a generic hint; console
	 * senders only get the log line, not the message.
	 */
	private void errorSyntax(){
		sl.log(""+gSender.getName()+" tried to use "+gCmd.getName()+" "+StaticUtility.arrayToString(" ", gArgs)+" but failed by syntax.", 3);
		if(gCmd.getUsage()!=null && !gCmd.getUsage().equals("")) usage=gCmd.getUsage(); 
		else usage = "§4That was wrong! Try to look up the command.";
		if(gSender instanceof Player) gSender.sendMessage(usage);
	}
	/**
	 * Falls back to a generic reply when no permission node was set for this call.
	 */
	private void errorPermission(){
		sl.log(""+gSender.getName()+" tried to use "+gCmd.getName()+" "+StaticUtility.arrayToString(" ", gArgs)+" but failed because of missing permission: "+permission, 3);
		if(permission!=null)failPermission = "§4You are missing the permission: "+permission;
		else failPermission="§4You don't have the permission to do this!";
		if(gSender instanceof Player) gSender.sendMessage(failPermission);
	}
	/**
	 * Only logs; the non-player sender receives no reply.
	 */
	private void errorSender(){
		sl.log(""+gSender.getName()+" tried to use "+gCmd.getName()+" "+StaticUtility.arrayToString(" ", gArgs)+", but this needs to be done by a player.", Level.WARNING);
	}
	
	
	
	
	
	
	/**
	 * Every path returns true, so Bukkit never prints the command's usage text on its own; the
	 * error helpers handle replies instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		//RESET
		permission = null;
		
		gSender = sender;
		gCmd = cmd;
		gArgs = args;
		
		//Abfangen aller commands des Plugins.
		
		
		switch(cmd.getName().toLowerCase()){
		
		case "rtpadd":
			// Expected form is "rtpadd location <name> [multiplier]"; the teleport is stored at
			// the player's current position, so a player sender is required.
			if(((args.length==2||args.length==3)&&args[0].equalsIgnoreCase("location"))){		//syntax
				
				if(!(sender instanceof Player)){											//sender
					errorSender();
					return(true);
				}
				
				//Instance of Player
				Player player = (Player)sender;
				
				//permission
				permission="randomtp.admin";
				if(permission!=null&&!sender.hasPermission(permission)){
					errorPermission();
					return(true);
				}
				
				// Only a parse failure resets to 1; any integer, including 0 or a negative one, is
				// stored unchanged, e.g. "abc" gives 1 but "-2" gives -2.
				int multiplier = 1;
				if(args.length==3){
					try{
						multiplier = Integer.parseInt(args[2]);
					} catch(Exception e){
						multiplier = 1;
					}
				}
				
				//write the tp to config
				plugin.config.set("Teleports."+args[1]+".type", "location");
				// config.set replaces an existing entry of the same name, so re-adding a name
				// overwrites its type, multiplier and position.
				plugin.config.set("Teleports."+args[1]+".chance_multiplier", multiplier);
				plugin.config.set("Teleports."+args[1]+".position", StaticUtility.encodeTPLocationFull(player.getLocation()));
				plugin.saveConfig();
				
				//player notification
				player.sendMessage("Teleport added as location>"+args[1]+".");
				
				//Reload
				plugin.du.updateValues();
				return(true);
				
				}else

				if((args.length==4||args.length==5)&&args[0].equalsIgnoreCase("area")){			//syntax
					
					//permission
					permission="randomtp.admin";
					if(permission!=null&&!sender.hasPermission(permission)){
						errorPermission();
						return(true);
					}
					
					// Expected form is "rtpadd area <name> <location1> <location2> [multiplier]";
					// both corners must already exist as location-type teleports.
					ConfigurationSection teleports = plugin.config.getConfigurationSection("Teleports");
					Set<String> tpFullList = teleports==null?null:teleports.getKeys(false);
					if(tpFullList==null||tpFullList.isEmpty()){
						sender.sendMessage("No data for 'Teleports:' in the config!");
						return(true);
					}
					
					List<MyEntry<String, Integer>> tpLocList = new ArrayList<MyEntry<String, Integer>>();
					// Matches are case-insensitive against either argument; if more than two keys
					// match, only the first two in iteration order are used below.
					for(String entry:tpFullList){
						if(entry.equalsIgnoreCase(args[2])||entry.equalsIgnoreCase(args[3])){
							if("location".equalsIgnoreCase(plugin.config.getString("Teleports."+entry+".type"))){
								tpLocList.add(new MyEntry<String, Integer>(entry, plugin.config.getInt("Teleports."+entry+".chance_multiplier")));
							}
						}
					}
					
					if(tpLocList.size()==0){
						sender.sendMessage("Area creation was canceled due to missing location: "+args[2]+" & "+args[3]);
						return(true);
					}else
						if(tpLocList.size()==1){
							// With one match, the missing one is the argument that differs from
							// the found key, e.g. found "spawn" with args "spawn" and "hill"
							// reports location>hill.
							String output = "location>"+(tpLocList.get(0).getKey().equalsIgnoreCase(args[2])?args[3]:args[2]);
							sender.sendMessage("Area creation was canceled due to missing location: "+output);
							return(true);
						}
					
					String entry1 = tpLocList.get(0).getKey();
					String entry2 = tpLocList.get(1).getKey();
					TPLocation loc1 = StaticUtility.decodeTPLocation(plugin.config.getString("Teleports."+entry1+".position"));
					TPLocation loc2 = StaticUtility.decodeTPLocation(plugin.config.getString("Teleports."+entry2+".position"));
					// A null from decodeTPLocation means the stored position string could not be
					// turned into a location.
					if(loc1==null&&loc2==null){
						sender.sendMessage("Area creation was canceled due to invalid location: "+args[2]+" & "+args[3]);
						return(true);
					}else
						if(loc1==null^loc2==null){
							String output = "location>"+(loc1==null?entry1:entry2);
							sender.sendMessage("Area creation was canceled due to invalid location: "+output);
							return(true);
						}
					
					if(!loc1.getLoc().getWorld().equals(loc2.getLoc().getWorld())){
						sender.sendMessage("Area creation was canceled! Locations must be in the same world!");
						return(true);
					}
					
					// Starting at 0 means a missing, non-numeric or below-1 value falls through to
					// the mean of the two corners' multipliers.
					int multiplier = 0;
					if(args.length==5){
						try{
							multiplier = Integer.parseInt(args[4]);
						} catch(Exception e) {}
					}	
					if(multiplier<1){
						// The mean is truncated, e.g. 3 and 4 give 3.5 and so 3; 0 and 1 give 0,
						// which is raised to 1.
						int mean = (int) ((plugin.config.getDouble("Teleports."+entry1+".chance_multiplier")+plugin.config.getDouble("Teleports."+entry2+".chance_multiplier"))/2);
						multiplier = (mean<1?1:mean);
					}
					
					// The area lies in the first corner's world, which the check above made equal
					// to the second's.
					TPArea area = new TPArea(loc1.getLoc(), loc2.getLoc(), loc1.getLoc().getWorld());
					
					
					//write the tp to config
					plugin.config.set("Teleports."+args[1]+".type", "area");
					plugin.config.set("Teleports."+args[1]+".chance_multiplier", multiplier);
					plugin.config.set("Teleports."+args[1]+".position", StaticUtility.encodeTPArea(area));
					plugin.saveConfig();
					
					//player notification
					sender.sendMessage("Teleport added as area>"+args[1]+".");
					
					//Reload
					plugin.du.updateValues();
					
					return(true);
				}else{																			//syntax not met!
					errorSyntax();
					return(true);
				}
				
			
		case "rtpremove":
			if((args.length==1)){																//syntax
				//permission
				permission="randomtp.admin";
				if(permission!=null&&!sender.hasPermission(permission)){
					errorPermission();
					return(true);
				}
				
				// Reload only happens when something was actually removed.
				if(plugin.du.removeTeleport(args[0])){
					sender.sendMessage("Teleport "+args[0]+" removed.");
					plugin.du.updateValues();
				}
				
				else sender.sendMessage("Teleport "+args[0]+" doesn't exist.");
					return(true);
				
			}else{
				errorSyntax();
				return(true);
			}
		
		case "rtplist":
			// "rtplist valid" lists what is loaded in tpMap, while bare "rtplist" lists every key
			// in the config; the output is sent as List.toString, e.g. "[All loaded 'Teleports:'
			// from config:, |location>spawn]".
			if((args.length==1)&&args[0].equalsIgnoreCase("valid")){
				//permission
				permission="randomtp.admin";
				if(permission!=null&&!sender.hasPermission(permission)){
					errorPermission();
					return(true);
				}
				
				// An empty tpMap is reported with the current mode.
				if(plugin.tpMap.isEmpty()){
					sender.sendMessage("No valid teleports for mode: '"+plugin.mode+"' loaded!");
					return(true);}
				
				List<String> output = new ArrayList<String>();
				output.add("All loaded 'Teleports:' from config:");
				for(Map.Entry<Integer, Teleport> preEntry:plugin.tpMap.entrySet()){
					String entry = preEntry.getValue().getName();
					output.add("|"+plugin.config.getString("Teleports."+entry+".type")+">"+entry);
				}
				sender.sendMessage(output.toString());
				return(true);
				
			}else
				if((args.length==0)){
					//permission
					permission="randomtp.admin";
					if(permission!=null&&!sender.hasPermission(permission)){
						errorPermission();
						return(true);
					}
					
					ConfigurationSection teleports = plugin.config.getConfigurationSection("Teleports");
					Set<String> tps = teleports==null?null:teleports.getKeys(false);
					if(tps==null||tps.isEmpty()){
						sender.sendMessage("No data for 'Teleports:' in the config!");
						return(true);}
					
					List<String> output = new ArrayList<String>();
					output.add("All 'Teleports:' from config:");
					for(String entry:tps){
						output.add("|"+plugin.config.getString("Teleports."+entry+".type")+">"+entry);
					}
					sender.sendMessage(output.toString());
					return(true);
					
				}else{
					errorSyntax();
					return(true);
				}
		
		// Bare "rtp" teleports the sending player; "rtp reload" reloads the config values.
		case "rtp":
			if((args.length==0)){															//syntax
				//sender
				if(!(sender instanceof Player)){
					errorSender();
					return(true);	}
				
				Player player = (Player)sender;
				
				//permission
				permission="randomtp.use";
				if(permission!=null&&!sender.hasPermission(permission)){
					errorPermission();
					return(true);	}
				
				//ONLY ONE TP AT A TIME
				if(plugin.taskMap.containsKey(player)){
					// A taskMap entry marks a pending teleport; MainEventListener removes it when
					// the player moves past move_tolerance or takes damage.
					player.sendMessage(plugin.config.getString("Messages.already"));
					return(true);
				}
				
				//empty map -> nothing to do
				if(plugin.tpMap.isEmpty()){
					player.sendMessage(plugin.config.getString("Messages.nodata"));
					return(true);
				}
				
				//set the tp-location
				Location tp_location = null;
				// At least 5 tries; the loop runs while runindex is at or above 0, so tries of 5
				// give up to 6 attempts.
				int runindex = plugin.config.getInt("tries");
				if(runindex<5)runindex=5;
				boolean factionsCheck = false;
				while(tp_location==null&&runindex>=0&&!factionsCheck){
					tp_location=plugin.du.getRndLocation();
					// Success adds one to cancel the decrement below, keeping runindex at 0 or
					// above so the check after the loop can tell success from running out, e.g. 5
					// becomes 6 then 5 again.
					if(plugin.factions==null&&tp_location!=null) { factionsCheck=true; runindex++; }
					// With Factions present, a spot is accepted when only_to_wilderness is off or
					// no faction owns that spot; a rejected spot is cleared so the loop tries
					// again.
					if(plugin.factions!=null&&tp_location!=null) { Faction faction = Board.getFactionAt(new FLocation(tp_location)); factionsCheck = (!plugin.config.getBoolean("only_to_wilderness")||faction.isNone());
				if(factionsCheck) runindex++; else tp_location=null; }
					runindex--;
				}
				
				// Only reachable below 0 when every attempt failed, since any success leaves
				// runindex unchanged.
				if(runindex<0){													//check if the given tp-spot was safe
					player.sendMessage(plugin.config.getString("Messages.unsafe"));
					// Logs the configured tries value, which may be lower than the 5 actually
					// used.
					sl.log("No safe tp-spot could be generated within "+plugin.config.getInt("tries")+" tries!"+(plugin.factions!=null&&plugin.config.getBoolean("only_to_wilderness")?" (Maybe not enough wilderness?)":""), Level.SEVERE);
					return(true);
				}
				
				//delay for tp	
				plugin.du.callTeleport(player, tp_location);
				
				//player notification
				player.sendMessage(plugin.config.getString("Messages.initiated").replaceAll("%t", ""+StaticUtility.roundToDecimals(plugin.config.getDouble("delay_for_tp"), 1)));

				return(true);
				}else
					if((args.length==1)&&args[0].equalsIgnoreCase("reload")){							//syntax
						//permission
						permission="randomtp.admin";
						// Reload needs randomtp.admin, unlike bare rtp, which needs randomtp.use.
						if(permission!=null&&!sender.hasPermission(permission)){
							errorPermission();
							return(true);
						}
						
						//Reload
						plugin.du.updateValues();
						
						//player notification
						sender.sendMessage("Reload done!");
		    	
						return(true);
					}else
						{
							errorSyntax();	//syntax not met!
							return(true);
						}
		}
		//all has failed
		sl.log(""+gSender.getName()+" tried to use "+gCmd.getName()+" "+StaticUtility.arrayToString(" ", gArgs)+" but failed.", Level.SEVERE);
		
		// Reached only for a command name not handled by the switch, which is logged as severe.
		return(true);
		
	}
	
}
