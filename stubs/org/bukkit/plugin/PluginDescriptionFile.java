/*
 * No checks here: a missing name, version or main reads as "null", where Bukkit's constructor
 * throws InvalidDescriptionException.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's plugin.yml reader: name, version, main class, commands and permissions. */
public class PluginDescriptionFile{
	private final Map<String, Object> yaml;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in){
		yaml = (Map<String, Object>)new Yaml().load(in);
	}

	public PluginDescriptionFile(String name, String version, String main){
		this(new java.io.ByteArrayInputStream(("{name: " + name + ", version: " + version + ", main: " + main + "}").getBytes()));
	}

	public String getName(){
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion(){
		return String.valueOf(yaml.get("version"));
	}

	public String getMain(){
		return String.valueOf(yaml.get("main"));
	}

	/** Each command name with its keys (usage, ...). */
	public Map<String, Map<String, Object>> getCommands(){
		return section("commands");
	}

	/** Each permission with its keys (default, ...). */
	public Map<String, Map<String, Object>> getPermissions(){
		return section("permissions");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> section(String key){
		return yaml.containsKey(key) ? (Map<String, Map<String, Object>>)yaml.get(key) : Collections.<String, Map<String, Object>>emptyMap();
	}
}
