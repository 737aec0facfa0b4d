// Stand-in for Minecraft's TileEntity, not part of the mod.
package net.minecraft.tileentity;

public class TileEntity {

    // The game saves the chunk of a changed tile entity; the stand-in keeps everything in memory.
    public void func_70296_d() {
    }
}
