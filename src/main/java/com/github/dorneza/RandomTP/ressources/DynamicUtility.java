/*
 * Loads teleport targets from the config into the weighted map held on Core, then picks and checks
 * a landing spot, schedules the delayed teleport, deletes config entries and compares version
 * numbers. updateValues must run before getRndLocation, because the picker reads the tpMap,
 * multiplierCount and avoidList that it fills. callTeleport shares Core's per-player taskMap.
 * Config edits made by removeTeleport or by the chance clamp are saved to disk, but tpMap only
 * changes on the next updateValues.
 */
package com.github.dorneza.RandomTP.ressources;

import com.github.dorneza.RandomTP.Core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class DynamicUtility
{
   private final Core plugin;
   private SpecialLogger sl;

   public DynamicUtility(Core instance)
   {
      plugin = instance;

      sl = plugin.sl;
   }

   /**
    * Rebuilds the teleport table from a fresh read of the config file; every early return leaves
    * tpMap empty, since it was cleared first, while avoidList keeps what it held.
    */
   public void updateValues()
   {
      sl.log("Updating config!", 3);

      plugin.reloadConfig();
      plugin.config = plugin.getConfig();

      // Starts anew, so a removed entry or one of another mode is no longer loaded.
      plugin.tpMap.clear();
      plugin.multiplierCount = 0;

      plugin.mode = plugin.config.getString("mode").toLowerCase();
      final List<String> modes = Arrays.asList("location", "area", "both");

      if (!modes.contains(plugin.mode))
      {
         sl.log("Config error! Unsupported mode '" + plugin.mode + "'! Plugin disabled!", Level.SEVERE);

         Bukkit.getPluginManager().disablePlugin(plugin);

         return;
      }

      final ConfigurationSection confSec = plugin.config.getConfigurationSection("Teleports");

      if ((confSec == null) || confSec.equals(""))
      {
         sl.log("No data for 'Teleports:' in the config!", Level.WARNING);

         return;
      }

      List<ConfigurationSection> decode = new ArrayList<ConfigurationSection>();
      for (String entry: confSec.getKeys(false))
      {
         // In mode both every entry is kept; otherwise the entry's type must equal the mode
         // ignoring case, so an entry with no type is skipped here.
         if (plugin.mode.equalsIgnoreCase("both") || plugin.mode.equalsIgnoreCase(confSec.getString(entry + ".type")))
         {
            decode.add(confSec.getConfigurationSection(entry));
         }
      }

      if (decode.isEmpty())
      {
         sl.log("No valid data for mode: '" + plugin.mode + "' in the config!", Level.WARNING);

         return;
      }

      for (ConfigurationSection tpEntry: decode)
      {
         final String entry = tpEntry.getName();
         Teleport tp = null;

         // String.valueOf turns a missing type into the text "null", which matches no case and
         // leaves tp null, so such entries are logged as invalid.
         switch (String.valueOf(tpEntry.getString("type")).toLowerCase())
         {
         case "location":
            TPLocation location = StaticUtility.decodeTPLocation(tpEntry.getString("position"));

            if (location != null)
            {
               tp = location;
               tp.setName(entry);
            }

            break;

         case "area":
            TPArea area = StaticUtility.decodeTPArea(tpEntry.getString("position"));

            if (area != null)
            {
               tp = area;
               tp.setName(entry);
            }

            break;
         }

         if (tp == null)
         {
            sl.log("Teleport " + entry + " is NOT a valid " + (plugin.mode.equals("area") ? "area" : ((plugin.mode.equals("location")) ? "location" : "area or location")) + "!", Level.WARNING);

            continue;
         }
         else
         {
            sl.log("Teleport " + entry + " is valid!", 4);
         }

         // A missing or non-positive chance becomes 1 and is written back to the file, so every
         // entry weighs at least 1.
         int multiplier = tpEntry.getInt("chance_multiplier");
         if (multiplier < 1)
         {
            multiplier = 1;
            tpEntry.set("chance_multiplier", 1);
            plugin.saveConfig();
         }

         // Keys are running totals: entries with multipliers 2 and 3 get keys 2 and 5 and leave
         // multiplierCount at 5, so each key is the top of its entry's range.
         plugin.tpMap.put(multiplier + plugin.multiplierCount, tp);

         plugin.multiplierCount += multiplier;
      }

      if (plugin.tpMap.isEmpty())
      {
         sl.log("No valid data for mode: '" + plugin.mode + "' was loaded!", Level.WARNING);

         return;
      }

      List<String> avoidNames = plugin.config.getStringList("avoid");
      sl.log("Materials to add: " + avoidNames.toString(), 3);

      if (!avoidNames.isEmpty())
         for (String entry: avoidNames)
         {
            // Unknown names give null and are skipped, and a material already listed is not added
            // twice.
            final Material mat = Material.getMaterial(entry);

            sl.log("Added unsafe material: " + mat, 3);

            if ((mat != null) && !plugin.avoidList.contains(mat))
            {
               plugin.avoidList.add(mat);
            }
         }
   }

   /**
    * Returns null when nothing is loaded, when the start block is avoided, or when no block with
    * two air blocks above is found before y reaches 0.
    */
   public Location getRndLocation()
   {
      /**
       * @category:teleport
       * @return: returns safe and valid teleport-location
       */

      if (plugin.tpMap.isEmpty())
      {
         return null;
      }

      final Random rnd = new Random();
      // Draws 1 to multiplierCount and steps up to the next key, so with keys 2 and 5 the draws
      // 1-2 pick the first entry and 3-5 the second, giving chances 2/5 and 3/5.
      int randomized = rnd.nextInt(plugin.multiplierCount) + 1;

      while (!plugin.tpMap.containsKey(randomized))
      {
         randomized += (randomized > plugin.multiplierCount) ? -plugin.multiplierCount : 1;
      }

      final Teleport tp = plugin.tpMap.get(randomized);

      double x = 0, z = 0;
      int maxHeight = 0;
      double y = 0;
      World world = null;


      if (tp instanceof TPArea)
      {
         world = ((TPArea)tp).getWorld();
         maxHeight = world.getMaxHeight();

         Location max = ((TPArea)tp).getMax();
         Location min = ((TPArea)tp).getMin();

         // x and z are whole numbers from min inclusive to max exclusive; nextInt needs a positive
         // bound, so each axis of the area must span at least one block.
         x = (int)(rnd.nextInt((int)(max.getX() - min.getX())) + min.getX());
         z = (int)(rnd.nextInt((int)(max.getZ() - min.getZ())) + min.getZ());

         if (plugin.config.getBoolean("area_only_to_surface"))
         {
            y = world.getHighestBlockYAt((int)x, (int)z);
         }
         else
         {
            y = (int)(rnd.nextInt((int)(max.getY() - min.getY())) + min.getY());
         }
      }
      else if (tp instanceof TPLocation)
      {
         final Location location = ((TPLocation)tp).getLoc();
         world = location.getWorld();
         maxHeight = world.getMaxHeight();

         x = location.getX();
         y = location.getY();
         z = location.getZ();
      }


      if (plugin.avoidList.contains(world.getBlockAt((int)x, (int)y, (int)z).getType()))
      {
         return null;
      }

      // Walks down one block at a time; a block counts when y+1 and y+2 are air and y+2 is below
      // the world height, and the player is placed at y+1, standing on it.
      do
      {
         //check for air above you
         if (!((y + 2) >= maxHeight) &&
                 world.getBlockAt((int)x, (int)y + 1, (int)z).getType().equals(Material.AIR) &&
                 world.getBlockAt((int)x, (int)y + 2, (int)z).getType().equals(Material.AIR))
         {
            // Rechecked because after stepping down this is a different block from the one tested
            // before the loop.
            if (plugin.avoidList.contains(world.getBlockAt((int)x, (int)y, (int)z).getType()))
            {
               return null;
            }

            return new Location(world, x, y + 1, z);
         }
         else
         {
            sl.log("Teleport to " + world.getBlockAt((int)x, (int)y + 1, (int)z).toString() + " failed.", 5);
         }

         y -= 1;//ELSE LOOK FOR NEXT BLOCK BELOW

      }
      while (y > 0);

      return null;
   }

   /**
    * Queues the teleport after delay_for_tp seconds, e.g. 2.5 gives 50 ticks, and stores the task
    * id under the player; the task removes that entry when it runs.
    */
   public void callTeleport(final Player player, final Location location)
   {
      /**
       * @category:teleport
       * @param:final Player player, final Location location
       * @return:void
       */
      BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, new BukkitRunnable()
         {
            @Override
            public void run()
            {
               player.teleport(location);

               plugin.taskMap.remove(player);

               player.sendMessage(plugin.config.getString("Messages.done"));
            }
         }, (long)(plugin.config.getDouble("delay_for_tp") * 20.0));  //20 Tick's = 1 Sec

      plugin.taskMap.put(player, task.getTaskId());
   }

   /**
    * True only if the key existed; the entry stays in tpMap until updateValues runs again.
    */
   public boolean removeTeleport(String name)
   {
      final ConfigurationSection confSec = plugin.config.getConfigurationSection("Teleports");
      boolean exist = (confSec != null) && confSec.getKeys(false).contains(name);

      if (exist)
      {
         plugin.config.set("Teleports." + name, null);

         plugin.saveConfig();

         return true;
      }

      return false;
   }

   /**
    * Versions are scaled by 1000 and truncated, so "1.2" becomes 1200; the config passes only if
    * its version is at least 1200 and not above the plugin's, and a non-numeric plugin version
    * fails.
    */
   public boolean configcheck()
   {
      int pluginVersion = 0;
      int configVersion = 0;
      final int requiredVersion = 1200;

      try
      {
         pluginVersion = (int)(Double.parseDouble(plugin.getDescription().getVersion()) * 1000);
         configVersion = (int)(plugin.config.getDouble("config_version") * 1000);
      }
      catch (NumberFormatException e)
      {
         return false;
      }

      if ((configVersion < requiredVersion) || (configVersion > pluginVersion))
      {
         return false;
      }

      return true;

   }
}
