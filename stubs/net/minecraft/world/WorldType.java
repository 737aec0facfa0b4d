// Stand-in for Minecraft's WorldType, not part of the mod.
package net.minecraft.world;

public class WorldType {

    public static final WorldType field_77137_b = new WorldType(); // default, host side
    public static final WorldType field_77138_c = new WorldType(); // flat
}
