// Stand-in for Vault's Permission: the nodes granted to each player.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

public class Permission {

    private final Map<UUID, Set<String>> nodes = new HashMap<>();

    public boolean playerHas(Player player, String node) {
        return nodes.containsKey(player.getUniqueId()) && nodes.get(player.getUniqueId()).contains(node);
    }

    /**
     * Returns nothing; Vault's playerAdd returns a boolean success.
     */
    public void playerAdd(Player player, String node) {
        nodes.computeIfAbsent(player.getUniqueId(), id -> new HashSet<>()).add(node);
    }
}
