package com.github.dorneza.RandomTP.ressources;

/**
 * Base of TPLocation and TPArea: the name of the config entry it was loaded from, and whether it
 * holds a usable position.
 */
public abstract class Teleport
{
   private String name;
   private boolean valid;

   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public boolean isValid()
   {
      return valid;
   }

   public void setValid(boolean valid)
   {
      this.valid = valid;
   }
}
