// Stand-in server's console, the start command: ARGS = PLUGIN-JAR [--no-vault]; README.md lists the input lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Console {

    public static void main(String[] args) throws Exception {
        System.setErr(System.out);
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File("."));
        if (!Arrays.asList(args).contains("--no-vault"))
            server.enableVault();
        server.loadPlugin(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("Cannot do '" + line + "': " + e);
            }
        }
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" +", 3);
        if (words[0].startsWith("/")) {
            // A leading slash runs the command as the console; "NAME /cmd" runs it as that player.
            server.dispatchCommand(message -> System.out.println("[CONSOLE] " + message), line.substring(1));
            return;
        }
        if (words[0].equals("join")) {
            server.join(words[1]);
            return;
        }
        String action = words[0].matches("quit|money|perm") ? words[0] : words[1];
        Player player = server.getPlayerExact(action.equals(words[0]) ? words[1] : words[0]);
        if (player == null)
            throw new IllegalArgumentException("no such player online");
        RegisteredServiceProvider<Economy> vault = server.getServicesManager().getRegistration(Economy.class);
        if (action.equals("quit")) {
            player.setOnline(false);
        } else if (action.equals("money")) {
            vault.getProvider().depositPlayer(player, Double.parseDouble(words[2]));
        } else if (action.equals("perm")) {
            server.getServicesManager().getRegistration(Permission.class).getProvider().playerAdd(player, words[2]);
        } else if (action.startsWith("/")) {
            server.dispatchCommand(player, line.substring(words[0].length()).trim().substring(1));
        } else if (action.equals("click") || action.equals("sneak-click")) {
            player.setSneaking(action.equals("sneak-click"));
            server.getPluginManager().callEvent(new PlayerInteractEvent(player, EquipmentSlot.HAND));
        } else if (action.equals("slot")) {
            player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
        } else if (action.equals("inv")) {
            System.out.println(player.getName() + " has " + vault.getProvider().getBalance(player));
            ItemStack[] contents = player.getInventory().getContents();
            for (int i = 0; i < contents.length; i++) {
                if (contents[i] != null)
                    System.out.println("slot " + i + ": " + contents[i].getAmount() + " " + contents[i].getType() + " name=" + contents[i].getItemMeta().getDisplayName()
                            + " lore=" + contents[i].getItemMeta().getLore() + " nbt=" + contents[i].tag);
            }
        } else {
            System.out.println("Unknown input: " + line);
        }
    }
}
