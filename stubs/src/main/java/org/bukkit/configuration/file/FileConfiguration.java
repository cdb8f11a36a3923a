// Stand-in for Bukkit's FileConfiguration class: YAML values read by dotted path, defaults behind them.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public int getInt(String path) {
		Object value = get(path);
		// A number stored as text gives 0 here, while Bukkit parses it, so "5" reads as 5.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object values = get(path);
		if (values instanceof List) {
			for (Object value : (List<?>) values) {
				// Every entry is kept as its text, null and maps included; Bukkit keeps only
				// strings and primitive wrappers.
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	public void save(File file) throws IOException {
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(style).dump(options.copyDefaults() ? merge(defaults, values) : values, out);
		}
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Object section, String path) {
		for (String key : path.split("\\.")) {
			if (!(section instanceof Map)) {
				return null;
			}
			section = ((Map<?, ?>) section).get(key);
		}
		return section;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> defaults, Map<String, Object> values) {
		Map<String, Object> merged = new LinkedHashMap<String, Object>(defaults);
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object under = merged.get(entry.getKey());
			merged.put(entry.getKey(), under instanceof Map && entry.getValue() instanceof Map
					? merge((Map<String, Object>) under, (Map<String, Object>) entry.getValue()) : entry.getValue());
		}
		return merged;
	}
}
