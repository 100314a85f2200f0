package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API's FileConfiguration: a configuration read from and saved as YAML. */
public class FileConfiguration extends Configuration {
    public FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    /** An empty configuration where the file does not exist. */
    public static FileConfiguration load(File file) throws IOException {
        if (!file.exists()) {
            return new FileConfiguration(new LinkedHashMap<String, Object>());
        }
        try (InputStream in = new FileInputStream(file)) {
            return load(in);
        }
    }

    @SuppressWarnings("unchecked")
    public static FileConfiguration load(InputStream in) {
        Object data = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        // Top-level YAML that is not a map gives an empty configuration here; Bukkit rejects it as
        // invalid.
        return new FileConfiguration(data instanceof Map ? (Map<String, Object>) withTextKeys(data) : new LinkedHashMap<String, Object>());
    }

    /** YAML reads a key such as 180 as a number; paths name every key as text. */
    private static Object withTextKeys(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put(String.valueOf(entry.getKey()), withTextKeys(entry.getValue()));
        }
        return map;
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(map, out);
        }
    }
}
