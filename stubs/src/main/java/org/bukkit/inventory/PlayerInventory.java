// Stand-in for Bukkit's PlayerInventory: 36 slots, one of them held; an item of amount 0 is an empty slot.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];
    private int heldSlot;

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getAmount() <= 0 || item.getType() == Material.AIR;
    }

    public ItemStack getItemInMainHand() {
        return isEmpty(slots[heldSlot]) ? new ItemStack(Material.AIR) : slots[heldSlot];
    }

    public void setItemInMainHand(ItemStack item) {
        slots[heldSlot] = item;
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = isEmpty(slots[i]) ? null : slots[i];
        }
        return contents;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (isEmpty(slots[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike Bukkit, this returns no leftovers map, caps stacks at 64 for every material, and puts
     * the whole remainder in one empty slot or drops it.
     */
    public void addItem(ItemStack item) {
        int left = item.getAmount();
        for (ItemStack slot : getContents()) {
            if (left > 0 && slot != null && slot.isSimilar(item) && slot.getAmount() < 64) {
                int moved = Math.min(left, 64 - slot.getAmount());
                slot.setAmount(slot.getAmount() + moved);
                left -= moved;
            }
        }
        int empty = firstEmpty();
        if (left > 0 && empty != -1) {
            ItemStack rest = item.clone();
            rest.setAmount(left);
            slots[empty] = rest;
        }
    }
}
