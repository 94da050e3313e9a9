package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's plug-in base class: its description, data folder, config.yml (the
 * default copied from the plug-in's own resources) and a logger that prints to the server.
 */
public abstract class JavaPlugin{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	private Logger logger;
	private boolean enabled;

	/** What the server hands a plug-in before enabling it. */
	public final void init(final Server server, final PluginDescriptionFile description, File dataFolder){
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler(){
			@Override
			public void publish(LogRecord record){
				server.print("[" + description.getName() + "] " + record.getLevel() + ": " + record.getMessage());
			}

			@Override
			public void flush(){}

			@Override
			public void close(){}
		});
	}

	public void onEnable(){}

	public void onDisable(){}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	public final boolean isEnabled(){
		return enabled;
	}

	public final void setEnabled(boolean enabled){
		if (this.enabled != enabled){
			this.enabled = enabled;
			if (enabled){
				onEnable();
			}
			else{
				onDisable();
			}
		}
	}

	public Server getServer(){
		return server;
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public Logger getLogger(){
		return logger;
	}

	public FileConfiguration getConfig(){
		if (config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		// Unlike Bukkit's reloadConfig, no defaults are taken from the plug-in's own config.yml
		// resource, so keys missing from the file on disk are not filled in from it.
		config = new FileConfiguration();
		try{
			config.load(configFile());
		}
		catch (IOException e){
			logger.severe("Cannot load " + configFile() + ": " + e);
		}
	}

	public void saveConfig(){
		try{
			getConfig().save(configFile());
		}
		catch (IOException e){
			logger.severe("Could not save config to " + configFile() + ": " + e);
		}
	}

	public void saveDefaultConfig(){
		if (!configFile().exists()){
			dataFolder.mkdirs();
			// Bukkit's saveDefaultConfig goes through saveResource, which fails with its own error
			// when the jar has no config.yml; here a missing resource reaches Files.copy as a null
			// stream.
			try (InputStream in = getClass().getResourceAsStream("/config.yml")){
				Files.copy(in, configFile().toPath());
			}
			catch (IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}

	private File configFile(){
		return new File(dataFolder, "config.yml");
	}
}
