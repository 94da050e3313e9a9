package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for a Bukkit configuration section: values under dotted paths, keys in file order,
 * nested maps held as live sub-sections.
 */
public class ConfigurationSection{
	private final String name;
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public ConfigurationSection(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	/** The keys of this section itself; the plug-in asks for no deep listing. */
	public Set<String> getKeys(boolean deep){
		return new LinkedHashSet<String>(values.keySet());
	}

	public Object get(String path){
		final int dot = path.indexOf('.');
		if (dot < 0){
			return values.get(path);
		}
		final Object section = values.get(path.substring(0, dot));
		return (section instanceof ConfigurationSection) ? ((ConfigurationSection)section).get(path.substring(dot + 1)) : null;
	}

	/** A null value removes the path; a map becomes a sub-section. */
	public void set(String path, Object value){
		final int dot = path.indexOf('.');
		if (dot < 0){
			if (value == null){
				values.remove(path);
			}
			else if (value instanceof Map){
				final ConfigurationSection section = new ConfigurationSection(path);
				section.setAll((Map<?, ?>)value);
				values.put(path, section);
			}
			else{
				values.put(path, value);
			}
			return;
		}
		final String key = path.substring(0, dot);
		if (!(values.get(key) instanceof ConfigurationSection)){
			values.put(key, new ConfigurationSection(key));
		}
		((ConfigurationSection)values.get(key)).set(path.substring(dot + 1), value);
	}

	/** Each entry of a map read from YAML, under its key. */
	protected void setAll(Map<?, ?> map){
		for (Map.Entry<?, ?> entry: map.entrySet()){
			set(String.valueOf(entry.getKey()), entry.getValue());
		}
	}

	public ConfigurationSection getConfigurationSection(String path){
		final Object value = get(path);
		return (value instanceof ConfigurationSection) ? (ConfigurationSection)value : null;
	}

	public String getString(String path){
		final Object value = get(path);
		return (value == null) ? null : value.toString();
	}

	public int getInt(String path){
		return (int)getDouble(path);
	}

	public double getDouble(String path){
		final Object value = get(path);
		try{
			return (value instanceof Number) ? ((Number)value).doubleValue() : Double.parseDouble(String.valueOf(value));
		}
		catch (NumberFormatException e){
			return 0;
		}
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path){
		final List<String> list = new ArrayList<String>();
		final Object values = get(path);
		if (values instanceof List){
			for (Object value: (List<?>)values){
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	/** Plain maps and lists, as YAML writes them. */
	protected Map<String, Object> toMap(){
		final Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry: values.entrySet()){
			map.put(entry.getKey(), (entry.getValue() instanceof ConfigurationSection) ? ((ConfigurationSection)entry.getValue()).toMap() : entry.getValue());
		}
		return map;
	}
}
