/*
 * Holds a box-shaped teleport region as two opposite corners plus a world, using the valid flag
 * from Teleport. updateArea sorts any two corners into a min and max on each axis and marks the
 * area valid, or marks it invalid if any argument is null; the getters return null while invalid.
 */
package com.github.dorneza.RandomTP.ressources;

import org.bukkit.Location;
import org.bukkit.World;

public class TPArea extends Teleport
{
   private Location locMin;
   private Location locMax;
   private World world;

   public TPArea(Location loc1, Location loc2, World world)
   {
      updateArea(loc1, loc2, world);
   }

   public void updateArea(Location loc1, Location loc2, World world)
   {
      if ((loc1 == null) || (loc2 == null) || (world == null))
      {
         setValid(false);

         return;
      }

      // Corners (10, 70, -5) and (0, 60, 5) give min (0, 60, -5) and max (10, 70, 5).
      locMin = new Location(world, Math.min(loc1.getX(), loc2.getX()), Math.min(loc1.getY(), loc2.getY()), Math.min(loc1.getZ(), loc2.getZ()));
      locMax = new Location(world, Math.max(loc1.getX(), loc2.getX()), Math.max(loc1.getY(), loc2.getY()), Math.max(loc1.getZ(), loc2.getZ()));
      this.world = world;
      setValid(true);
   }

   public void updateArea()
   {
      updateArea(locMin, locMax, world);
   }

   /**
    * Replaces the corner without sorting or revalidating; updateArea() afterwards restores min
    * below max on every axis.
    */
   public void setMin(Location locMin)
   {
      if (locMin == null)
      {
         return;
      }

      this.locMin = locMin;
   }

   public void setMax(Location locMax)
   {
      if (locMax == null)
      {
         return;
      }

      this.locMax = locMax;
   }

   public Location getMin()
   {
      if (!isValid())
      {
         return null;
      }

      return locMin;
   }

   public Location getMax()
   {
      if (!isValid())
      {
         return null;
      }

      return locMax;
   }

   public World getWorld()
   {
      if (!isValid())
      {
         return null;
      }

      return world;
   }

   public void setWorld(World world)
   {
      if (world == null)
      {
         return;
      }

      this.world = world;
   }
}
