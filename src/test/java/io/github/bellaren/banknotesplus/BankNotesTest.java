/*
 * Drives the plugin through the test server: before each test Alex has 500 and the withdraw,
 * deposit and limit nodes, while Bea has none, so her commands show the permission refusals.
 * Expected replies come from the plugin's loaded messages with placeholders filled in, so most
 * checks survive rewording messages.yml.
 */
package io.github.bellaren.banknotesplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.bellaren.banknotesplus.managers.NBTManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BankNotesTest extends ServerTest {

    private Player bea;

    @BeforeEach
    void startWithAlex() throws Exception {
        start(true);
        bea = server.join("Bea");
        plugin.economy.depositPlayer(alex, 500);
        grant(alex, "banknote.withdraw", "banknote.deposit", "banknote.max-withdraw.default", "banknote.max-deposit.default",
                "banknotes.mass-deposit", "banknotes.expire");
    }

    private double balance() {
        return plugin.economy.getBalance(alex);
    }

    private ItemStack slot(int slot) {
        return alex.getInventory().getContents()[slot];
    }

    /**
     * Sneaking is set before the event fires so the listener reads it; the event is returned so
     * tests can check whether it was cancelled.
     */
    private PlayerInteractEvent click(EquipmentSlot hand, boolean sneaking) {
        alex.setSneaking(sneaking);
        PlayerInteractEvent event = new PlayerInteractEvent(alex, hand);
        server.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    void startWithoutVaultDisablesThePlugin() throws Exception {
        // Starts again on a new server, this time without Vault; start clears the log first, so
        // only this start's lines are searched.
        start(false);
        assertTrue(logged("[BankNotesPlus] - Disabled due to no Vault [Economy] dependency found!"));
        assertEquals("Unknown command", run(alex, "withdraw 5"));
    }

    @Test
    void consoleCannotUseTheCommands() {
        List<String> replies = new ArrayList<>();
        server.dispatchCommand(replies::add, "withdraw 5");
        assertEquals("[Only players can use BankNote+ commands]", replies.toString());
    }

    @Test
    void withdrawTurnsMoneyIntoStackingNotes() {
        assertEquals(message("successful-withdrawal").replace("{AMOUNT}", "100.0"), run(alex, "withdraw 100"));
        run(alex, "withdraw 100");
        // Two withdrawals of 100 take 500 down to 300, and the second note stacks onto the first
        // in slot 0.
        assertEquals(300.0, balance());
        assertEquals(2, slot(0).getAmount());
        assertEquals(message("note-name").replace("{PRICE}", "100.0").replace("{ISSUER}", "Alex"), slot(0).getItemMeta().getDisplayName());
        assertEquals(100.0, NBTManager.getAmount(slot(0)));
        assertEquals("withdraw", NBTManager.getType(slot(0)));
        assertEquals(alex, NBTManager.getIssuer(slot(0)));
    }

    @Test
    void withdrawRefusalsKeepTheBalance() {
        assertEquals(message("incorrect-command-arguments"), run(alex, "withdraw"));
        assertEquals(message("incorrect-amount"), run(alex, "withdraw abc"));
        assertEquals(message("insufficient-funds"), run(alex, "withdraw 600"));
        // 1500 is over both the 500 balance and the 1000 default limit, yet the limit refusal
        // comes back, so the limit is checked before funds.
        assertEquals(message("cannot-withdraw-more").replace("{MAX_AMOUNT}", "1000.0").replace("{PRICE}", "1500.0"), run(alex, "withdraw 1500"));
        assertEquals(message("insufficient-permission-withdraw"), run(bea, "withdraw 5"));
        for (int i = 0; i < 36; i++)
            alex.getInventory().setItem(i, new ItemStack(Material.PAPER));
        assertEquals(message("insufficient-inventory-space"), run(alex, "withdraw 5"));
        assertEquals(500.0, balance());
    }

    @Test
    void depositTakesOneNoteOfTheHeldStack() {
        run(alex, "withdraw 100");
        run(alex, "withdraw 100");
        assertEquals(message("successful-deposit").replace("{PRICE}", "100.0").replace("{ISSUER}", "Alex"), run(alex, "deposit"));
        // A stack of two gives back one note: 300 + 100 = 400, with one note left in slot 0.
        assertEquals(400.0, balance());
        assertEquals(1, slot(0).getAmount());
    }

    @Test
    void depositRefusals() {
        assertEquals("\u00a7cInvalid note", run(alex, "deposit"));
        // With max-withdraw.vip the 2000 withdrawal below goes through, while deposit keeps the
        // default 1000 limit.
        grant(alex, "banknote.max-withdraw.vip");
        run(alex, "withdraw 5");
        // Bea holds a copy of Alex's note, so the refusal comes from her missing deposit node.
        bea.getInventory().setItemInMainHand(slot(0).clone());
        assertEquals(message("insufficient-permission-deposit"), run(bea, "deposit"));
        plugin.economy.depositPlayer(alex, 5000);
        alex.getInventory().setHeldItemSlot(1);
        run(alex, "withdraw 2000");
        assertEquals(message("cannot-deposit-more").replace("{MAX_AMOUNT}", "1000.0").replace("{PRICE}", "2000.0"), run(alex, "deposit"));
        // 500 - 5 + 5000 - 2000 = 3495: the refused deposit paid nothing back.
        assertEquals(3495.0, balance());
    }

    @Test
    void massDepositCountsOnlyWhatItDeposits() {
        assertEquals(message("no-notes-found"), run(alex, "deposit mass"));
        grant(alex, "banknote.max-withdraw.vip");
        plugin.economy.depositPlayer(alex, 5000);
        run(alex, "withdraw 50");
        run(alex, "withdraw 20");
        run(alex, "withdraw 20");
        run(alex, "withdraw 2000");
        // Only 50 + 20 + 20 = 90 is deposited; the 2000 note is over the 1000 deposit limit and
        // skipped, so 5500 - 2090 + 90 = 3500.
        assertEquals(message("successful-mass-deposit").replace("{TOTAL_PRICE}", "90.0"), run(alex, "deposit mass"));
        assertEquals(3500.0, balance());
        assertEquals(2000.0, NBTManager.getAmount(slot(2)));
    }

    @Test
    void rightClickDepositsAndSneakingRightClickDepositsAll() {
        run(alex, "withdraw 100");
        // The off-hand click leaves the event uncancelled; the main-hand click deposits the 100
        // note and cancels it, taking 400 back to 500.
        assertFalse(click(EquipmentSlot.OFF_HAND, false).isCancelled());
        assertTrue(click(EquipmentSlot.HAND, false).isCancelled());
        assertEquals(500.0, balance());
        run(alex, "withdraw 50");
        run(alex, "withdraw 20");
        // A sneaking click deposits both notes at once: 430 + 50 + 20 = 500.
        click(EquipmentSlot.HAND, true);
        assertEquals(500.0, balance());
    }

    @Test
    void expireReturnsTheMoneyToTheIssuer() {
        run(alex, "withdraw 100");
        run(alex, "withdraw 100");
        assertEquals(message("insufficient-permission-expire"), run(bea, "expire"));
        // Both notes of the stack are refunded, 200 in all, bringing Alex back to 500, and the
        // stack stays, renamed as expired.
        assertEquals(message("expire-notification").replace("{PRICE}", "200.0").replace("{PLAYER}", "Alex"), run(alex, "expire"));
        assertEquals(500.0, balance());
        assertEquals(message("expired-name"), slot(0).getItemMeta().getDisplayName());
        assertEquals("\u00a7cInvalid note", run(alex, "expire"));
    }

    @Test
    void bankNoteGiveAndReload() throws Exception {
        assertEquals(message("insufficient-permission-admin"), run(bea, "banknote reload"));
        grant(bea, "banknote.admin");
        assertEquals(message("give-admin-message").replace("{PRICE}", "250.0").replace("{TARGET}", "Alex"), run(bea, "banknote give Alex 250"));
        // This is Alex's first received message, since nothing earlier in the test sent him one;
        // the note's type is granted, not withdraw.
        assertEquals(message("give-message").replace("{PRICE}", "250.0"), alex.getReceived().get(0));
        assertEquals("granted", NBTManager.getType(slot(0)));
        assertEquals("\u00a7cPlayer not found", run(bea, "banknote give Nobody 5"));
        assertEquals(message("incorrect-amount"), run(bea, "banknote give Alex lots"));
        assertEquals(message("incorrect-command-arguments"), run(bea, "banknote update"));
        Path messages = new File(root, "plugins/BankNotesPlus/messages.yml").toPath();
        // Rewrites the reload message in the copied messages.yml; the reply after reload shows the
        // new text, so reload rereads the file from disk.
        Files.write(messages, new String(Files.readAllBytes(messages)).replace("BankNotesPlus reloaded", "Changed").getBytes());
        assertEquals("\u00a7aChanged.", run(bea, "banknote reload"));
    }
}
