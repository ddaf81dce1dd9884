/*
 * Base for the plugin tests: start builds a test server in a JUnit temp folder, with or without
 * Vault, loads the plugin from target/classes and joins Alex. The log handler is static and
 * attached once for every test, so start empties its buffer first.
 */
package io.github.bellaren.banknotesplus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

abstract class ServerTest {

    private static final Logger pluginLogger = Logger.getLogger("BankNotesPlus");
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static final StreamHandler logHandler = new StreamHandler(log, new SimpleFormatter());

    static {
        pluginLogger.addHandler(logHandler);
    }

    @TempDir
    File root;
    Server server;
    BankNotesPlus plugin;
    Player alex;

    void start(boolean vault) throws Exception {
        log.reset();
        server = new Server(root);
        if (vault)
            server.enableVault();
        plugin = (BankNotesPlus) server.loadPlugin(new File("target/classes"));
        alex = server.join("Alex");
    }

    void grant(Player player, String... nodes) {
        for (String node : nodes)
            plugin.permissions.playerAdd(player, node);
    }

    String run(Player player, String commandLine) {
        server.dispatchCommand(player, commandLine);
        // Returns the player's latest message; if the command sent nothing, that is an older one,
        // and with none at all get throws.
        return player.getReceived().get(player.getReceived().size() - 1);
    }

    boolean logged(String text) {
        // StreamHandler buffers its output, so flush before reading the text.
        logHandler.flush();
        return log.toString().contains(text);
    }

    String message(String key) {
        return plugin.messages.get(key);
    }
}
