package com.github.dorneza.RandomTP.ressources;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Turns teleport positions into the strings stored in config.yml and back.
 */
public class StaticUtility
{
   public static String arrayToString(String separator, String[] array)
   {
      return String.join(separator, array);
   }

   /**
    * Format is world<>x:y:z:yaw:pitch, e.g. "world<>1.5:64.0:-3.5:90.0:0.0"; decodeTPLocation
    * reads it back.
    */
   public static String encodeTPLocationFull(Location loc)
   {
      return loc.getWorld().getName() + "<>" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ() + ":" + loc.getYaw() + ":" + loc.getPitch();
   }

   /**
    * Returns null for a missing position, an unknown world or a bad number.
    */
   public static TPLocation decodeTPLocation(String string)
   {
      try
      {
         final String[] split = string.split("<>");
         final World world = Bukkit.getWorld(split[0]);
         final String[] pos = split[1].split(":");

         if ((split.length != 2) || (world == null) || (pos.length != 5))
         {
            return null;
         }

         return new TPLocation(new Location(world, Double.parseDouble(pos[0]), Double.parseDouble(pos[1]), Double.parseDouble(pos[2]), Float.parseFloat(pos[3]), Float.parseFloat(pos[4])));
      }
      catch (RuntimeException e)
      {
         return null;
      }
   }

   /**
    * Area's format: world<>x:y:z<>x:y:z, min corner first.
    */
   public static String encodeTPArea(TPArea area)
   {
      return new Area(area.getMin(), area.getMax(), area.getWorld()).encode();
   }

   /**
    * Returns null for a missing position or whatever Area.updateAreaDecoded rejects.
    */
   public static TPArea decodeTPArea(String string)
   {
      final Area area = new Area();

      if ((string == null) || (area.updateAreaDecoded(string) != 0))
      {
         return null;
      }

      return new TPArea(area.getMin(), area.getMax(), area.getWorld());
   }

   public static double roundToDecimals(double value, int decimals)
   {
      final double factor = Math.pow(10, decimals);

      return Math.round(value * factor) / factor;
   }
}
