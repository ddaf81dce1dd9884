// Stand-in for Bukkit's Location: the stand-in server has no world.
package org.bukkit;

public class Location {
}
