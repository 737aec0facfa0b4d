// Stand-in for Minecraft's NBTTagCompound, not part of the mod: named values kept in memory.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {

    private final Map<String, Object> tags = new HashMap<>();

    @Override
    public byte func_74732_a() {
        return 10;
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, value);
    }

    public int func_74762_e(String key) {
        Object value = tags.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void func_74782_a(String key, NBTBase value) {
        tags.put(key, value);
    }

    // A missing list, or one that holds another type, reads as empty.
    public NBTTagList func_150295_c(String key, int type) {
        Object value = tags.get(key);

        if (value instanceof NBTTagList && ((NBTTagList) value).tags.stream().allMatch(tag -> tag.func_74732_a() == type)) {
            return (NBTTagList) value;
        }

        return new NBTTagList();
    }
}
