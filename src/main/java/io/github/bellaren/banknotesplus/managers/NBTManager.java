/*
 * Reads and writes the custom NBT tags that mark an item as a bank note (bankNoteAmount, noteType
 * and, unless no-issuer is set, issuer) through server-internal item copies. Reads work on a copy,
 * so they never alter the given item. Writes build a new Bukkit ItemStack that callers must use in
 * place of the original. The plugin instance is looked up once when the class loads, and its
 * noIssuer flag is read on each call.
 */
package io.github.bellaren.banknotesplus.managers;

import io.github.bellaren.banknotesplus.BankNotesPlus;

import java.util.UUID;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class NBTManager {

    private static BankNotesPlus plugin = JavaPlugin.getPlugin(BankNotesPlus.class);

    /**
     * Returns an empty compound for untagged items so callers can test keys without a null check.
     */
    private static NBTTagCompound getItemNbtCompound(ItemStack item) {
        net.minecraft.server.v1_12_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);

        return nmsItem.hasTag() ? nmsItem.getTag() : new NBTTagCompound();
    }

    public static boolean confirmIsNote(ItemStack item) {

        // With noIssuer only the amount tag is required; otherwise the item needs both the issuer
        // and amount tags.
        if (plugin.noIssuer) {
            return getItemNbtCompound(item).hasKey("bankNoteAmount");
        }

        return getItemNbtCompound(item).hasKey("issuer") && getItemNbtCompound(item).hasKey("bankNoteAmount");
    }

    public static OfflinePlayer getIssuer(ItemStack item) {
        return Bukkit.getOfflinePlayer(UUID.fromString(getItemNbtCompound(item).getString("issuer")));
    }

    public static double getAmount(ItemStack item) {
        return getItemNbtCompound(item).getDouble("bankNoteAmount");
    }

    public static String getType(ItemStack item) {
        return getItemNbtCompound(item).getString("noteType");
    }

    /**
     * The edited compound is taken from one copy and set onto a second fresh copy. The issuer tag
     * is left in place when noIssuer is set, but removing bankNoteAmount is enough to fail
     * confirmIsNote in either mode.
     */
    public static ItemStack clearNBT(ItemStack item) {
        NBTTagCompound itemNbt = getItemNbtCompound(item);
        itemNbt.remove("bankNoteAmount");
        itemNbt.remove("noteType");
        if (!plugin.noIssuer) {
            itemNbt.remove("issuer");
        }

        net.minecraft.server.v1_12_R1.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
        nmsItem.setTag(itemNbt);
        return CraftItemStack.asBukkitCopy(nmsItem);
    }

    /**
     * Existing tags on the passed item are kept, and the note tags are added or overwritten on a
     * copy.
     */
    public static ItemStack defineBankNoteInformation(ItemStack bankNote, double amount, Player player, String type) {

        net.minecraft.server.v1_12_R1.ItemStack nmsBankNote = CraftItemStack.asNMSCopy(bankNote);
        NBTTagCompound bankNoteCompound = nmsBankNote.hasTag() ? nmsBankNote.getTag() : new NBTTagCompound();
        bankNoteCompound.setDouble("bankNoteAmount", amount);
        bankNoteCompound.setString("noteType", type);
        if (!plugin.noIssuer)
            bankNoteCompound.setString("issuer", player.getUniqueId().toString());

        nmsBankNote.setTag(bankNoteCompound);
        return CraftItemStack.asBukkitCopy(nmsBankNote);
    }
}
