/*
 * Runs the plugin with no-issuer set to true and checks both outcomes: with the issuer line left
 * in the lore of messages.yml the plugin is disabled, and without it notes carry no issuer tag and
 * cannot be expired, but still deposit.
 */
package io.github.bellaren.banknotesplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.junit.jupiter.api.Test;

// no-issuer mode, in its own JVM: NBTManager keeps the first plugin instance in a static field
class NoIssuerTest extends ServerTest {

    private void startWithoutIssuer(boolean issuerInLore) throws Exception {
        File folder = new File(root, "plugins/BankNotesPlus");
        folder.mkdirs();
        // Written before start so the plugin finds these files already in its data folder.
        Files.write(new File(folder, "config.yml").toPath(), "no-issuer: true\nmax-withdrawal: {default: 1000}\nmax-deposit: {default: 1000}".getBytes());
        // Copies the built messages.yml, dropping the first line equal to the lore entry that
        // holds {ISSUER} unless issuerInLore is set.
        List<String> messages = Files.readAllLines(new File("target/classes/messages.yml").toPath());
        if (!issuerInLore)
            messages.remove("  - \"&7Issued by: &f{ISSUER}\"");
        Files.write(new File(folder, "messages.yml").toPath(), messages);
        start(true);
    }

    @Test
    void issuerPlaceholderInLoreDisablesThePlugin() throws Exception {
        startWithoutIssuer(true);
        assertTrue(logged("Cannot have {ISSUER} placeholder while issuer tag is enabled"));
        assertEquals("Unknown command", run(alex, "withdraw 5"));
    }

    @Test
    void notesWithoutIssuerDepositButDoNotExpire() throws Exception {
        startWithoutIssuer(false);
        plugin.economy.depositPlayer(alex, 500);
        grant(alex, "banknote.withdraw", "banknote.deposit", "banknote.max-withdraw.default", "banknote.max-deposit.default", "banknotes.expire");
        run(alex, "withdraw 100");
        assertFalse(CraftItemStack.asNMSCopy(alex.getInventory().getItemInMainHand()).getTag().hasKey("issuer"));
        assertEquals(message("issuer-disabled"), run(alex, "expire"));
        assertEquals(message("successful-deposit").replace("{PRICE}", "100.0"), run(alex, "deposit"));
        // 500 - 100 + 100: the note deposits even without an issuer.
        assertEquals(500.0, plugin.economy.getBalance(alex));
    }
}
