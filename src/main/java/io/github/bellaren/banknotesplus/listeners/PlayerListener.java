/*
 * Turns an interaction with a held bank note into a deposit. A plain interaction of any kind
 * deposits the one note in the main hand and cancels the event, while sneaking triggers a mass
 * deposit of every note in the inventory if the player has the permission.
 */
package io.github.bellaren.banknotesplus.listeners;

import io.github.bellaren.banknotesplus.BankNotesPlus;
import io.github.bellaren.banknotesplus.managers.NBTManager;
import io.github.bellaren.banknotesplus.managers.NoteManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerListener implements Listener {

    private final BankNotesPlus plugin;

    public PlayerListener(BankNotesPlus plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void playerUseNote(PlayerInteractEvent event) {

        // Bukkit fires the interact event once per hand, so ignoring the off-hand call keeps one
        // click from depositing twice.
        if(event.getHand() != EquipmentSlot.HAND)
            return;

        if(NBTManager.confirmIsNote(event.getPlayer().getInventory().getItemInMainHand())) {

            // The sneaking branch returns without cancelling the event.
            if(event.getPlayer().isSneaking()) {

                if(plugin.permissions.playerHas(event.getPlayer(), "banknotes.mass-deposit")) {
                    NoteManager noteManager = new NoteManager(plugin);
                    noteManager.massDeposit(event.getPlayer());
                } else {
                    event.getPlayer().sendMessage(plugin.messages.get("insufficient-permission-mass-deposit"));
                }

                return;
            }

            NoteManager noteManager = new NoteManager(plugin);
            noteManager.depositBankNote(event.getPlayer(), event.getPlayer().getInventory().getItemInMainHand());
            // Cancelling stops the interaction's normal effect once the note has been paid out.
            event.setCancelled(true);
        }

    }
}
