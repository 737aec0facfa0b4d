// Stand-in for Minecraft's WorldSavedData, not part of the mod: a record saved with the world.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData {

    boolean dirty;

    // MapStorage files each record under the name it is set or loaded with, so this one goes unused.
    public WorldSavedData(String name) {
    }

    public void func_76185_a() {
        dirty = true;
    }

    public abstract void func_76184_a(NBTTagCompound nbt);

    public abstract NBTTagCompound func_189551_b(NBTTagCompound compound);
}
