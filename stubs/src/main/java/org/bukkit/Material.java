// Stand-in for Bukkit's Material: the item types this plugin names.
package org.bukkit;

public enum Material {
    AIR, PAPER
}
