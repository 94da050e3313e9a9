/*
 * Filters messages to the plugin's logger by a verbosity level read from the config's logging key
 * on the first log call. A message is written when its priority is at most that level, and WARNING
 * and SEVERE are always written.
 */
package com.github.dorneza.RandomTP.ressources;

import com.github.dorneza.RandomTP.Core;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SpecialLogger
{
   //VERY SIMPLE LOGGER

   private final Core plugin;
   private Logger logger;

   //-1 until initLogger has run
   private int logDepth = -1;        //modes: none = 0; low = 1; medium = 2; high = 3; debug = 4;

   public SpecialLogger(Core instance)
   {
      plugin = instance;
   }

   private void initLogger()
   {
      logger = plugin.getLogger();

      String logging = "medium";
      if (plugin.config != null)
      {
         final String result = plugin.config.getString("logging");
         logging = ((result != null) ? result.toLowerCase() : "medium");
      }

      switch (logging)
      {
      case "none":    logDepth = 0; break;
      case "low":     logDepth = 1; break;
      case "medium":  logDepth = 2; break;
      case "high":    logDepth = 3; break;
      case "debug":   logDepth = 4; break;

      // Unknown values map to 5, above debug, so even priority-5 messages pass.
      default:        logDepth = 5;  //invalid -> all messages
      }
   }

   public void log(final String message, final Level level, final int priority)
   {
      // The level is read only once, so later config reloads do not change it; if no config exists
      // yet it defaults to medium.
      if (logDepth == -1)
      {
         initLogger();
      }

      if ((priority <= logDepth) || level.equals(Level.SEVERE) || level.equals(Level.WARNING))
      {
         logger.log(level, message);
      }
   }

   public void log(final String message, final int priority)
   {
      log(message, Level.INFO, priority);
   }

   public void log(final String message, final Level level)
   {
      log(message, level, 2);
   }

   public void log(final String message)
   {
      log(message, Level.INFO, 2);
   }
}
