package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says of a plug-in. */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream pluginYml) {
        this.yaml = new Yaml().load(new InputStreamReader(pluginYml, StandardCharsets.UTF_8));
    }

    public PluginDescriptionFile(String name, String version, String mainClass) {
        this.yaml = new LinkedHashMap<String, Object>();
        yaml.put("name", name);
        yaml.put("version", version);
        yaml.put("main", mainClass);
    }

    public String getName() {
        // A missing name gives the text "null" here; Bukkit refuses a plugin.yml without one.
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    public List<String> getAuthors() {
        List<String> authors = new ArrayList<String>();
        // Only the single author key is read; Bukkit also adds each name listed under authors.
        if (yaml.get("author") != null) {
            authors.add(String.valueOf(yaml.get("author")));
        }
        return authors;
    }

    /** Each command's name with its settings, such as usage. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = yaml.get("commands");
        return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
    }
}
