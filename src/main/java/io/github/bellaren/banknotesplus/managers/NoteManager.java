/*
 * Carries out the money side of bank notes through the Vault economy. withdrawNote charges a
 * player and hands out a tagged paper note, and depositBankNote and massDeposit pay note values
 * back and remove the notes. expireNote refunds the issuer and turns a note into a plain expired
 * item, and grantBankNote creates a note without charging anyone. Tags go through NBTManager, and
 * texts and lore come from the plugin's cached maps. Per-player limits come from the tier maps via
 * getMaxWithdraw and getMaxDeposit.
 */
package io.github.bellaren.banknotesplus.managers;

import io.github.bellaren.banknotesplus.BankNotesPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class NoteManager {

    private final BankNotesPlus plugin;

    public NoteManager(BankNotesPlus plugin) {
        this.plugin = plugin;
    }

    public void depositBankNote(Player player, ItemStack bankNote) {

        // This is the value of one note; the stack size is not applied because only one note is
        // deposited per call.
        double amount = NBTManager.getAmount(bankNote);

        if(!plugin.permissions.playerHas(player, "banknote.deposit")) {

            player.sendMessage(plugin.messages.get("insufficient-permission-deposit"));
            return;
        }


        // Refuses any amount above the player's deposit limit; for example, with a limit of 100 a
        // 250 note is refused, and a player holding no tier gets a limit of 0.
        if(!(getMaxDeposit(player) >= amount) && getMaxDeposit(player) != -1) {

            player.sendMessage(plugin.messages.get("cannot-deposit-more")
                    .replace("{MAX_AMOUNT}", String.valueOf(getMaxDeposit(player)))
                    .replace("{PRICE}", String.valueOf(amount)));

            return;
        }

        plugin.economy.depositPlayer(player, amount);

        // The held stack is shrunk before the message is built, so a copy keeps the note's tags
        // readable afterwards.
        ItemStack bankNoteClone = bankNote.clone();

        // One note is removed from the main hand, not from the passed stack, which works because
        // both callers pass the held item.
        if(bankNote.getAmount() == 1)
            player.getInventory().getItemInMainHand().setAmount(0);
        else
            player.getInventory().getItemInMainHand().setAmount(player.getInventory().getItemInMainHand().getAmount() - 1);

        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);

        if(!plugin.noIssuer) {

            if (NBTManager.getType(bankNoteClone).equals("withdraw")) {
                player.sendMessage(plugin.messages.get("successful-deposit")
                        .replace("{PRICE}", String.valueOf(amount))
                        .replace("{ISSUER}", NBTManager.getIssuer(bankNoteClone).getName()));
            }
            else {
                player.sendMessage(plugin.messages.get("successful-deposit")
                    .replace("{PRICE}", String.valueOf(amount))
                    .replace("{ISSUER}", ChatColor.MAGIC + NBTManager.getIssuer(bankNoteClone).getName()));
            }
        } else {

            if (NBTManager.getType(bankNote).equals("withdraw")) {
                player.sendMessage(plugin.messages.get("successful-deposit")
                        .replace("{PRICE}", String.valueOf(amount)));
            } else {
                player.sendMessage(plugin.messages.get("successful-deposit")
                        .replace("{PRICE}", String.valueOf(amount)));
            }
        }
    }

    public void massDeposit(Player player) {

        if(!plugin.permissions.playerHas(player, "banknote.deposit")) {
            player.sendMessage(plugin.messages.get("insufficient-permission-deposit"));
            return;
        }

        double totalAmount = 0;

        // Every inventory slot is scanned, and each note stack is handled as a whole.
        for(ItemStack item : player.getInventory().getContents()) {

            if(NBTManager.confirmIsNote(item)) {

                double amount = NBTManager.getAmount(item);

                // A stack's value is note value times count, so 3 notes of 200 give 600. The limit
                // is checked per stack, so a 500 limit skips that stack but still lets smaller
                // stacks through.
                if (item.getAmount() > 1)
                    amount = amount * item.getAmount();

                if(!(getMaxDeposit(player) >= amount) && getMaxDeposit(player) != -1) {
                    player.sendMessage(plugin.messages.get("cannot-deposit-more")
                            .replace("{MAX_AMOUNT}", String.valueOf(getMaxDeposit(player)))
                            .replace("{PRICE}", String.valueOf(amount)));

                    continue;
                }

                totalAmount += amount;

                plugin.economy.depositPlayer(player, amount);
                // Setting the amount to 0 empties the slot the loop is currently on.
                item.setAmount(0);
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
            }
        }

        // The total only counts stacks that were paid, so 0 is reported as no notes found,
        // including when every stack was over the limit.
        if(totalAmount != 0d) {
            player.sendMessage(plugin.messages.get("successful-mass-deposit").replace("{TOTAL_PRICE}", String.valueOf(totalAmount)));
        } else {
            player.sendMessage(plugin.messages.get("no-notes-found").replace("{TOTAL_PRICE}", String.valueOf(totalAmount)));
        }
    }

    public void withdrawNote(Player player, double amount) {

        // firstEmpty returns -1 for a full inventory, and checking first leaves the new note a
        // free slot to go into.
        if (player.getInventory().firstEmpty() == -1) {

            player.sendMessage(plugin.messages.get("insufficient-inventory-space"));
            return;
        }

        if(!plugin.permissions.playerHas(player, "banknote.withdraw")) {

            player.sendMessage(plugin.messages.get("insufficient-permission-withdraw"));
            return;
        }

        // For example, with a 1000 limit a withdrawal of 1500 is refused before the balance is
        // even looked at.
        if(!(getMaxWithdraw(player) >= amount) && getMaxWithdraw(player) != -1) {
            player.sendMessage(plugin.messages.get("cannot-withdraw-more")
                    .replace("{MAX_AMOUNT}", String.valueOf(getMaxWithdraw(player)))
                    .replace("{PRICE}", String.valueOf(amount)));

            return;
        }

        // The money is taken before the note is built and added to the inventory.
        if(plugin.economy.getBalance(player) >= amount) {

            plugin.economy.withdrawPlayer(player, amount);

            // The note is plain paper carrying the tags, and defineBankNoteInformation returns a
            // new stack whose meta then gets the name and lore.
            ItemStack bankNote = NBTManager.defineBankNoteInformation(new ItemStack(Material.PAPER), amount, player, "withdraw");
            ItemMeta bankMeta = bankNote.getItemMeta();
            bankMeta.setDisplayName(plugin.messages.get("note-name")
                    .replace("{PRICE}", String.valueOf(amount))
                    .replace("{ISSUER}", player.getName()));

            List<String> finalLore = new ArrayList<>();

            for(String lore : plugin.itemLores.get("note-lore")) {
                lore = lore.replace("{PRICE}", String.valueOf(amount))
                .replace("{ISSUER}", player.getName());
                lore = ChatColor.translateAlternateColorCodes('&', lore);
                finalLore.add(lore);
            }

            bankMeta.setLore(finalLore);
            bankNote.setItemMeta(bankMeta);
            player.getInventory().addItem(bankNote);
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.5f, 1.5f);
            player.sendMessage(plugin.messages.get("successful-withdrawal").replace("{AMOUNT}", String.valueOf(amount)));

        } else {

            player.sendMessage(plugin.messages.get("insufficient-funds"));
        }

    }

    public ItemStack expireNote(ItemStack bankNote, Player player) {
        // The issuer is paid the full stack value, note value times count, whether or not they are
        // online; for example, a stack of 2 notes of 50 pays 100.
        plugin.economy.depositPlayer(NBTManager.getIssuer(bankNote), NBTManager.getAmount(bankNote) * bankNote.getAmount());

        OfflinePlayer issuer = NBTManager.getIssuer(bankNote);

        if(issuer.isOnline()) {
            issuer.getPlayer().sendMessage(plugin.messages.get("expire-notification")
                    .replace("{PRICE}", String.valueOf(NBTManager.getAmount(bankNote) * bankNote.getAmount()))
                    .replace("{PLAYER}", player.getName()));
        }

        ItemMeta noteMeta = bankNote.getItemMeta();
        noteMeta.setDisplayName(plugin.messages.get("expired-name"));

        List<String> expiredFinalLore = new ArrayList<>();

        for(String expiredLore : plugin.itemLores.get("expired-lore")) {
            expiredLore = ChatColor.translateAlternateColorCodes('&', expiredLore);
            expiredFinalLore.add(expiredLore);
        }

        noteMeta.setLore(expiredFinalLore);
        bankNote.setItemMeta(noteMeta);

        // The name and lore are set first, then the note tags are stripped on a returned copy so
        // the item no longer passes confirmIsNote.
        return NBTManager.clearNBT(bankNote);
    }

    public void grantBankNote(Player target, double amount) {

        // The target is recorded as issuer with the note type "granted", and no balance is
        // charged.
        ItemStack bankNote = NBTManager.defineBankNoteInformation(new ItemStack(Material.PAPER), amount, target, "granted");
        ItemMeta bankMeta = bankNote.getItemMeta();
        bankMeta.setDisplayName(plugin.messages.get("note-name")
                .replace("{PRICE}", String.valueOf(amount))
                .replace("{ISSUER}", ChatColor.MAGIC + target.getName()));

        List<String> finalLore = new ArrayList<>();

        for(String lore : plugin.itemLores.get("note-lore")) {
            lore = lore.replace("{PRICE}", String.valueOf(amount))
                    .replace("{ISSUER}", ChatColor.MAGIC + target.getName());
            lore = ChatColor.translateAlternateColorCodes('&', lore);
            finalLore.add(lore);
        }

        bankMeta.setLore(finalLore);
        bankNote.setItemMeta(bankMeta);
        target.getInventory().addItem(bankNote);
        target.playSound(target.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.5f, 1.5f);

    }

    /**
     * Returns the largest limit among tiers whose banknote.max-withdraw.<tier> permission the
     * player holds, or 0 when none are held. For example, tiers default 100 and vip 1000 with only
     * default held give 100. Permissions are only queried for tiers that would raise the current
     * maximum.
     */
    private double getMaxWithdraw(Player player) {

        double currentMax = 0;

        for(Map.Entry<String, Double> entry : plugin.withdrawPermissions.entrySet()) {

            if(entry.getValue() > currentMax) {
                if(plugin.permissions.playerHas(player, "banknote.max-withdraw." + entry.getKey())) {
                    currentMax = entry.getValue();
                }
            }
        }

        return currentMax;
    }

    /**
     * Runs the same tier search as getMaxWithdraw, over depositPermissions with
     * banknote.max-deposit.<tier> nodes.
     */
    private double getMaxDeposit(Player player) {

        double currentMax = 0;

        for(Map.Entry<String, Double> entry : plugin.depositPermissions.entrySet()) {

            if(entry.getValue() > currentMax) {

                if(plugin.permissions.playerHas(player, "banknote.max-deposit." + entry.getKey())) {
                    currentMax = entry.getValue();
                }
            }
        }

        return currentMax;
    }


}
