package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Bukkit API's Configuration: a root section that falls back on its defaults. */
public class Configuration extends ConfigurationSection {
    private Configuration defaults;

    public Configuration(Map<String, Object> map) {
        super(map);
    }

    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public Options options() {
        return new Options();
    }

    public class Options {
        /** With true, puts each default value that the configuration lacks into it. */
        public Options copyDefaults(boolean value) {
            // Copies at once, and only defaults already set; Bukkit's copyDefaults only sets an
            // option, applied when values are read out or saved.
            if (value && defaults != null) {
                copy(defaults.map, map);
            }
            return this;
        }
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object own = into.get(entry.getKey());
            if (entry.getValue() instanceof Map && (own == null || own instanceof Map)) {
                if (own == null) {
                    own = new LinkedHashMap<String, Object>();
                    into.put(entry.getKey(), own);
                }
                copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) own);
            } else if (own == null) {
                into.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
