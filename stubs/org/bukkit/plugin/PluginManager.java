package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's plug-in manager: the plug-ins by name, enabling and disabling them, and
 * events handed to the @EventHandler methods of the listeners of enabled plug-ins.
 */
public class PluginManager{
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();

	public void enablePlugin(JavaPlugin plugin){
		plugins.put(plugin.getDescription().getName(), plugin);
		plugin.setEnabled(true);
	}

	/** Its listeners and tasks go with it. */
	public void disablePlugin(JavaPlugin plugin){
		listeners.values().removeIf(plugin::equals);
		plugin.getServer().getScheduler().cancelTasks(plugin);
		plugin.setEnabled(false);
	}

	public JavaPlugin getPlugin(String name){
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin){
		if (plugin.isEnabled()){
			listeners.put(listener, plugin);
		}
	}

	/** A handler's exception is logged, as Bukkit does, and the event goes on to the next. */
	public void callEvent(Event event){
		for (Listener listener: listeners.keySet().toArray(new Listener[0])){
			for (Method method: listener.getClass().getMethods()){
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
					try{
						method.invoke(listener, event);
					}
					catch (InvocationTargetException | IllegalAccessException e){
						Bukkit.getServer().print("SEVERE: Could not pass event " + event.getClass().getSimpleName() + " to " + listeners.get(listener).getDescription().getName() + ": " + ((e.getCause() != null) ? e.getCause() : e));
					}
				}
			}
		}
	}
}
