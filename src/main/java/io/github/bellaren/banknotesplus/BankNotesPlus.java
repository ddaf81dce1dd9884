/*
 * Plugin entry point that wires up the Vault economy and permission services, loads the config and
 * messages files, and registers the command executor and the interaction listener. It caches
 * settings in public fields that the command, listener and managers read directly. The two Vault
 * checks come first and return early on failure, leaving every cached field unset. Messages,
 * limits and lores are filled later in the same onEnable call, after the executors are registered.
 */
package io.github.bellaren.banknotesplus;

import io.github.bellaren.banknotesplus.listeners.PlayerListener;
import io.github.bellaren.banknotesplus.managers.ConfigManager;

import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class BankNotesPlus extends JavaPlugin {

    public Economy economy;
    public Permission permissions;
    /**
     * Keyed "config" and "messages", each entry wrapping one of the plugin's files.
     */
    public HashMap<String, ConfigManager> configManager;
    /**
     * Maps top-level message keys to colour-translated text; the list-valued lore keys are kept
     * out of it and stored in itemLores instead.
     */
    public HashMap<String, String> messages;
    public HashMap<String, List<String>> itemLores;
    /**
     * Maps each tier name from the max-deposit section to its limit; NoteManager uses the largest
     * value whose banknote.max-deposit.<tier> permission the player holds.
     */
    public HashMap<String, Double> depositPermissions;
    public HashMap<String, Double> withdrawPermissions;
    /**
     * Read from no-issuer; when true, notes carry no issuer tag, which changes confirmIsNote, the
     * NBT writers and the expire command.
     */
    public boolean noIssuer;

    @Override
    public void onEnable() {

        if (!setupEconomy()) {
            getLogger().severe(String.format("[%s] - Disabled due to no Vault [Economy] dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        if (!setupPermissions()) {
            getLogger().severe(String.format("[%s] - Disabled due to no Vault [Permissions] dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        configManager = new HashMap<>();
        configManager.put("messages", new ConfigManager(this, "messages"));
        configManager.put("config", new ConfigManager(this, "config"));

        this.noIssuer = configManager.get("config").getFileConfiguration().getBoolean("no-issuer");

        BankNotesCommand commandExecutor = new BankNotesCommand(this);

        getCommand(BankNotesCommand.withdraw).setExecutor(commandExecutor);
        getCommand(BankNotesCommand.deposit).setExecutor(commandExecutor);
        getCommand(BankNotesCommand.expire).setExecutor(commandExecutor);
        getCommand(BankNotesCommand.bankNote).setExecutor(commandExecutor);

        PlayerListener playerListener = new PlayerListener(this);
        getServer().getPluginManager().registerEvents(playerListener, this);


        this.messages = new HashMap<>();

        // getKeys(false) lists only top-level keys, so nested sections are not flattened, and '&'
        // colour codes are translated once here.
        for(String key : configManager.get("messages").getFileConfiguration().getKeys(false)) {

            // exclude string list values
            if(key.equals("note-lore") || key.equals("expired-lore") )
                continue;

            messages.put(key, ChatColor.translateAlternateColorCodes('&', configManager.get("messages").getFileConfiguration().getString(key)));
        }

        this.withdrawPermissions = new HashMap<>();
        this.depositPermissions = new HashMap<>();

        // getConfigurationSection is used without a null check, so both the max-withdrawal and
        // max-deposit sections must exist. Each child key becomes a tier; for example,
        // max-withdrawal.vip: 5000 stores "vip" -> 5000.0.
        for (String key : configManager.get("config").getFileConfiguration().getConfigurationSection("max-withdrawal").getKeys(false))
            withdrawPermissions.put(key, configManager.get("config").getFileConfiguration().getDouble("max-withdrawal."+key));

        for (String key : configManager.get("config").getFileConfiguration().getConfigurationSection("max-deposit").getKeys(false))
            this.depositPermissions.put(key, configManager.get("config").getFileConfiguration().getDouble("max-deposit."+key));

        this.itemLores = new HashMap<>();

        // With no issuer tag, any lore line using {ISSUER} disables the plugin, and the loops keep
        // going so every offending line is logged.
        if(noIssuer) {
            for (String lore : configManager.get("messages").getFileConfiguration().getStringList("note-lore")) {
                if (lore.contains("{ISSUER}")) {
                    getLogger().severe("Cannot have {ISSUER} placeholder while issuer tag is enabled");
                    getServer().getPluginManager().disablePlugin(this);
                }
            }
            for (String expiredLore : configManager.get("messages").getFileConfiguration().getStringList("expired-lore")) {
                if (expiredLore.contains("{ISSUER}")) {
                    getLogger().severe("Cannot have {ISSUER} placeholder while issuer tag is disabled");
                    getServer().getPluginManager().disablePlugin(this);
                }
            }
        }

        // Lores are stored raw, and NoteManager substitutes placeholders and translates colour
        // codes each time it builds a note.
        itemLores.put("note-lore", configManager.get("messages").getFileConfiguration().getStringList("note-lore"));
        itemLores.put("expired-lore", configManager.get("messages").getFileConfiguration().getStringList("expired-lore"));

    }

    /**
     * Succeeds only when Vault is loaded and some plugin has registered an Economy provider.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null ) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return economy != null;
    }

    private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        permissions = rsp.getProvider();
        return permissions != null;
    }

}
