/*
 * Unlike Bukkit's save, this one does not create missing parent folders first.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's file configuration: a root section read from and written to a YAML file with SnakeYAML. */
public class FileConfiguration extends ConfigurationSection{
	public FileConfiguration(){
		super("");
	}

	public void load(File file) throws IOException{
		try (InputStream in = new FileInputStream(file)){
			final Object root = new Yaml().load(in);
			if (root instanceof Map){
				setAll((Map<?, ?>)root);
			}
		}
	}

	public void save(File file) throws IOException{
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)){
			new Yaml(options).dump(toMap(), out);
		}
	}
}
