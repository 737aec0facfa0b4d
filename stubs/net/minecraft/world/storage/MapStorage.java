// Stand-in for Minecraft's MapStorage, not part of the mod: a world's saved records, with the
// save itself a map of record names to their NBT, in memory.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

public class MapStorage {

    private final Map<String, NBTTagCompound> save;
    private final Map<String, WorldSavedData> loaded = new HashMap<>();

    public MapStorage(Map<String, NBTTagCompound> save) {
        this.save = save;
    }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> clazz, String name) {
        WorldSavedData data = loaded.get(name);

        if (data == null && save.containsKey(name)) {
            try {
                data = clazz.getConstructor(String.class).newInstance(name);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot load " + name, e);
            }

            data.func_76184_a(save.get(name));
            loaded.put(name, data);
        }

        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) {
        loaded.put(name, data);
    }

    // Host side: the game writes the changed records when it saves the world.
    public void saveAllData() {
        loaded.forEach((name, data) -> {
            if (data.dirty) {
                save.put(name, data.func_189551_b(new NBTTagCompound()));
                data.dirty = false;
            }
        });
    }
}
