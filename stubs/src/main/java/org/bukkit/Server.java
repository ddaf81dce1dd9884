// Stand-in for a Minecraft 1.12.2 server: its players, plugins, services, commands and events.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File root;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();

    public Server(File root) {
        this.root = root;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public void enableVault() {
        JavaPlugin vault = new JavaPlugin();
        vault.init(this, new PluginDescriptionFile(Collections.<String, Object>singletonMap("name", "Vault")), null);
        servicesManager.register(Economy.class, new Economy());
        servicesManager.register(Permission.class, new Permission());
        pluginManager.enablePlugin(vault);
    }

    public JavaPlugin loadPlugin(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> values;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            values = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(values);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public Player join(String name) {
        Player player = players.computeIfAbsent(name, Player::new);
        player.setOnline(true);
        return player;
    }

    /**
     * Case-sensitive, unlike Bukkit's getPlayerExact, which ignores case; a player who quit gives
     * null.
     */
    public Player getPlayerExact(String name) {
        Player player = players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    /**
     * Unknown ids give null here, whereas Bukkit returns an OfflinePlayer object for any UUID.
     */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0].toLowerCase());
            // Finds commands by lowercased name only, with no aliases or permission check, and
            // ignores onCommand's result, so a false return never sends plugin.yml's usage text as
            // Bukkit would.
            if (command != null && command.getExecutor() != null) {
                try {
                    command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (RuntimeException e) {
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                    Logger.getLogger("Server").log(Level.SEVERE, "Exception in /" + commandLine, e);
                }
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }
}
