// Stand-in for CraftBukkit 1.12's CraftItemStack: copies between Bukkit's and Minecraft's item stacks.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack item) {
        return new net.minecraft.server.v1_12_R1.ItemStack(item == null ? null : item.clone());
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack item) {
        return item.getItem().clone();
    }
}
