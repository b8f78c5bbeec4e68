// Stand-in for the Bukkit server API: a plug-in's config.yml, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	/** Loads the file when it exists. */
	public FileConfiguration(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			try (Reader reader = new FileReader(file)) {
				Map<String, Object> loaded = new Yaml().load(reader);
				if (loaded != null) {
					values.putAll(loaded);
				}
			}
		}
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/** Bukkit keeps these options in an object of their own; here the configuration holds them. */
	public FileConfiguration options() {
		return this;
	}

	/** With true, save writes the defaults beside the values that were set. */
	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	/** The value set, else the default, as text; def when neither is there. */
	public String getString(String path, String def) {
		// Paths are flat keys here; Bukkit splits them at dots into sections.
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? def : value.toString();
	}

	public void save() throws IOException {
		Map<String, Object> saved = new LinkedHashMap<>();
		if (copyDefaults) {
			saved.putAll(defaults);
		}
		saved.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(saved, writer);
		}
	}
}
