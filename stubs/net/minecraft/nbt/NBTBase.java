// Stand-in for Minecraft's NBTBase, not part of the mod.
package net.minecraft.nbt;

public abstract class NBTBase {

    // The tag's type id in the save format: 9 a list, 10 a compound.
    public abstract byte func_74732_a();
}
