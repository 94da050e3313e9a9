/*
 * Wraps one fixed teleport point, valid only when built with a non-null location; getLoc returns
 * null while invalid and setLoc ignores null.
 */
package com.github.dorneza.RandomTP.ressources;

import org.bukkit.Location;

public class TPLocation extends Teleport
{
   private Location loc;

   public TPLocation(Location loc)
   {
      if (loc == null)
      {
         setValid(false);

         return;
      }

      this.loc = loc;

      setValid(true);
   }

   public void setLoc(Location loc)
   {
      if (loc == null)
      {
         return;
      }

      this.loc = loc;
   }

   public Location getLoc()
   {
      if (!isValid())
      {
         return null;
      }

      return loc;
   }
}
