// Stand-in for Bukkit's ItemStack; it also carries the NBT tag that CraftBukkit keeps in its own copy.
package org.bukkit.inventory;

import java.util.Objects;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount = 1;
    private ItemMeta meta;
    public NBTTagCompound tag;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Never null here, even for AIR, unlike Bukkit.
     */
    public ItemMeta getItemMeta() {
        return meta == null ? new ItemMeta() : meta.copy();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.copy();
    }

    /**
     * Checks only type, tag, name and lore; Bukkit compares durability and all meta.
     */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(tag, other.tag)
                && Objects.equals(getItemMeta().getDisplayName(), other.getItemMeta().getDisplayName())
                && Objects.equals(getItemMeta().getLore(), other.getItemMeta().getLore());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.amount = amount;
        copy.setItemMeta(meta);
        copy.tag = tag == null ? null : (NBTTagCompound) tag.clone();
        return copy;
    }
}
