// Stand-in for Minecraft 1.12's NBTTagCompound: named string and double values.
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;

/**
 * Holds plain Java values; Minecraft wraps each in an NBTBase.
 */
public class NBTTagCompound extends LinkedHashMap<String, Object> {

    public boolean hasKey(String key) {
        return containsKey(key);
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : "";
    }

    public double getDouble(String key) {
        Object value = get(key);
        return value instanceof Double ? (Double) value : 0;
    }

    public void setString(String key, String value) {
        put(key, value);
    }

    public void setDouble(String key, double value) {
        put(key, value);
    }
}
