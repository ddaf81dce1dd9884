/*
 * Reads the YAML file of the given name from the plugin's data folder into a configuration, first
 * copying the bundled resource of that name there when the file is absent.
 */
package io.github.bellaren.banknotesplus.managers;

import io.github.bellaren.banknotesplus.BankNotesPlus;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private final File file;
    private FileConfiguration fileConfiguration;

    public ConfigManager(BankNotesPlus plugin, String name) {
        this.file = new File(plugin.getDataFolder(), name + ".yml");

        if (!file.exists())
            plugin.saveResource(name + ".yml", false);

        reloadConfig();
    }

    public FileConfiguration getFileConfiguration() {
        return fileConfiguration;
    }

    /**
     * Replaces the held configuration with a new one, so callers that kept the old object must
     * fetch it again after a reload.
     */
    public void reloadConfig() {
        this.fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }
}
