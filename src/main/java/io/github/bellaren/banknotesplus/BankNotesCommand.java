/*
 * Handles the four plugin commands by dispatching on the command name to the withdraw, deposit,
 * expire or admin branch. Each branch checks permissions and arguments, then hands the real work
 * to a fresh NoteManager. Only players are served, and console senders get a refusal. Messages
 * come from the plugin's messages map, which BankNotesPlus fills during onEnable, so the plugin
 * must be enabled before any command runs. Every path returns true, so Bukkit never prints the
 * command's usage text.
 */
package io.github.bellaren.banknotesplus;

import io.github.bellaren.banknotesplus.managers.NBTManager;
import io.github.bellaren.banknotesplus.managers.NoteManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

class BankNotesCommand implements CommandExecutor {

    /**
     * Command names are matched case-insensitively in onCommand, and BankNotesPlus registers this
     * executor with the same constants, so each must match a command declared for the plugin.
     */
    public static final String withdraw = "withdraw";
    public static final String expire = "expire";
    public static final String deposit = "deposit";
    public static String bankNote = "banknote";

    private final BankNotesPlus plugin;


    BankNotesCommand(BankNotesPlus plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof Player) {

            Player player = (Player) sender;

            if(command.getName().equalsIgnoreCase(withdraw)) {

                // Exactly one argument is accepted and parsed as a double, so "/withdraw 12.5"
                // asks for 12.5 while "/withdraw ten" ends with the incorrect-amount message.
                if (args.length == 1) {
                    double amount;

                    try {
                        amount = Double.parseDouble(args[0]);
                    } catch (NumberFormatException exception) {
                        player.sendMessage(plugin.messages.get("incorrect-amount"));
                        return true;
                    }

                    // NoteManager runs its own inventory-space, permission, limit and balance
                    // checks before anything is charged.
                    NoteManager noteManager = new NoteManager(plugin);
                    noteManager.withdrawNote(player, amount);

                } else {
                    player.sendMessage(plugin.messages.get("incorrect-command-arguments"));
                }

            } else if (command.getName().equalsIgnoreCase(deposit)) {

                //mass deposit
                if (args.length == 1 && args[0].equalsIgnoreCase("mass")) {

                    // Without the mass-deposit permission the player is told so, and control then
                    // falls through to the single-note deposit below, which still acts on the held
                    // item.
                    if (!plugin.permissions.playerHas(player, "banknotes.mass-deposit")) {
                        player.sendMessage(plugin.messages.get("insufficient-permission-mass-deposit"));
                    } else {

                        NoteManager noteManager = new NoteManager(plugin);
                        noteManager.massDeposit(player);
                        // Returning here skips the single-note path below, since the mass deposit
                        // has already handled every note in the inventory.
                        return true;
                    }

                }

                // A single deposit only looks at the main-hand item, which must carry the note
                // tags that NBTManager checks for.
                if (NBTManager.confirmIsNote(player.getInventory().getItemInMainHand())) {

                    NoteManager noteManager = new NoteManager(plugin);
                    noteManager.depositBankNote(player, player.getInventory().getItemInMainHand());
                } else {
                    player.sendMessage(ChatColor.RED + "Invalid note");
                }

            } else if (command.getName().equalsIgnoreCase(expire)) {

                if(plugin.permissions.playerHas(player, "banknotes.expire")) {

                    // Expiring pays the note's issuer, which needs the issuer tag, so the command
                    // is refused when notes are made without it.
                    if(plugin.noIssuer) {
                        player.sendMessage(plugin.messages.get("issuer-disabled"));
                        return true;
                    }

                    if (!NBTManager.confirmIsNote(player.getInventory().getItemInMainHand())) {
                        player.sendMessage(ChatColor.RED + "Invalid note");
                        return true;
                    }

                    NoteManager noteManager = new NoteManager(plugin);
                    // expireNote returns a new item stack rather than changing the held one in
                    // place, so the result has to be written back to the main hand.
                    player.getInventory().setItemInMainHand(noteManager.expireNote(player.getInventory().getItemInMainHand(), player));
                    player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXTINGUISH_FIRE, 1, 1);
                } else {
                    player.sendMessage(plugin.messages.get("insufficient-permission-expire"));
                }

            } else if (command.getName().equalsIgnoreCase(bankNote)) {

                if(plugin.permissions.playerHas(player, "banknote.admin")) {

                    // reload command
                    if (args.length == 1) {

                        if (args[0].equalsIgnoreCase("reload")) {
                            plugin.configManager.get("config").reloadConfig();
                            plugin.configManager.get("messages").reloadConfig();
                            // Disabling and re-enabling runs onEnable again, which rebuilds the
                            // messages, limits, lores and noIssuer flag from the freshly reloaded
                            // files.
                            plugin.getServer().getPluginManager().disablePlugin(plugin);
                            plugin.getServer().getPluginManager().enablePlugin(plugin);
                            player.sendMessage(plugin.messages.get("successfully-reloaded"));
                        }  else {
                            player.sendMessage(plugin.messages.get("incorrect-command-arguments"));
                        }
                    }

                    // give note command
                    else if (args.length == 3 && args[0].equalsIgnoreCase("give")) {

                        // The lookup is by exact online player name, so an offline or misspelled
                        // name stops here.
                        if (Bukkit.getPlayerExact(args[1]) == null) {
                            player.sendMessage(ChatColor.RED + "Player not found");
                            return true;
                        }

                        Player target = Bukkit.getPlayerExact(args[1]);
                        double amount;

                        try {
                            amount = Double.parseDouble(args[2]);
                        } catch (NumberFormatException exception) {
                            player.sendMessage(plugin.messages.get("incorrect-amount"));
                            return true;
                        }

                        NoteManager noteManager = new NoteManager(plugin);
                        // A granted note draws money from nobody, and both the target and the
                        // admin get a message with the amount filled in.
                        noteManager.grantBankNote(target, amount);
                        target.sendMessage(plugin.messages.get("give-message").replace("{PRICE}", String.valueOf(amount)));
                        player.sendMessage(plugin.messages.get("give-admin-message").replace("{PRICE}", String.valueOf(amount)).replace("{TARGET}", args[1]));
                    }

                } else {
                    player.sendMessage(plugin.messages.get("insufficient-permission-admin"));
                }

            }

        } else {
            sender.sendMessage("Only players can use BankNote+ commands");
        }

        return true;
    }
}
