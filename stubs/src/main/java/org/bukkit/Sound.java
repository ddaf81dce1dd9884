// Stand-in for Bukkit's Sound: the sounds this plugin plays.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_GENERIC_EXTINGUISH_FIRE
}
