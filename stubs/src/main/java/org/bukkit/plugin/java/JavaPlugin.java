// Stand-in for Bukkit's JavaPlugin: what a loaded plugin asks of its server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

    private static final Map<Class<?>, JavaPlugin> loaded = new HashMap<>();

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;

    public void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        if (description.getCommands() != null) {
            for (Object name : description.getCommands().keySet()) {
                commands.put(String.valueOf(name), new PluginCommand(String.valueOf(name)));
            }
        }
        loaded.put(getClass(), this);
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        // Returns null for a class never passed to init, where Bukkit throws.
        return type.cast(loaded.get(type));
    }

    public void onEnable() {
    }

    public Logger getLogger() {
        // A plain Logger, not Bukkit's prefixing PluginLogger.
        return Logger.getLogger(description.getName());
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Skips silently when the file exists, where Bukkit logs a warning; Bukkit also throws
     * IllegalArgumentException for a missing resource.
     */
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        if (replace || !file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException("Could not save " + path, e);
            }
        }
    }
}
