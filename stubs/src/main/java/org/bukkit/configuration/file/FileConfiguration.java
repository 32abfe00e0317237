// Stand-in for the server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Map<String, Object> values = new HashMap<>();

    public FileConfiguration(File file) {
        try (InputStream in = new FileInputStream(file)) {
            values = new Yaml().load(in);
        } catch (IOException e) {
            // No file: every key takes its default.
        }
    }

    public boolean getBoolean(String path, boolean def) {
        // A non-boolean value throws here, where Bukkit returns the default.
        return (Boolean) values.getOrDefault(path, def);
    }

    public String getString(String path, String def) {
        return String.valueOf(values.getOrDefault(path, def));
    }
}
