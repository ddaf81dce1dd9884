// Stand-in for Minecraft 1.12's ItemStack: the server's own copy of an item, with its NBT tag.
package net.minecraft.server.v1_12_R1;

public class ItemStack {

    /**
     * Shares the wrapped Bukkit stack's tag, unlike Minecraft's.
     */
    private final org.bukkit.inventory.ItemStack item;

    public ItemStack(org.bukkit.inventory.ItemStack item) {
        this.item = item;
    }

    public org.bukkit.inventory.ItemStack getItem() {
        return item;
    }

    public boolean hasTag() {
        return item != null && item.tag != null;
    }

    public NBTTagCompound getTag() {
        return item.tag;
    }

    public void setTag(NBTTagCompound tag) {
        item.tag = tag;
    }
}
