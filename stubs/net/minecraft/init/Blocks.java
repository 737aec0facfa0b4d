// Stand-in for Minecraft's Blocks, not part of the mod: plain blocks for the ones the mod reads.
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {

    public static final Block field_150350_a = new Block(); // air
    public static final Block field_150355_j = new Block(); // water
    public static final Block field_150358_i = new Block(); // flowing water
    public static final Block field_150353_l = new Block(); // lava
    public static final Block field_150356_k = new Block(); // flowing lava
    public static final Block field_150417_aV = new Block(); // stone bricks
    public static final Block field_150426_aN = new Block(); // glowstone
    public static final Block field_150478_aa = new Block(); // torch
    public static final Block field_150424_aL = new Block(); // netherrack
    public static final Block field_150343_Z = new Block(); // obsidian
    public static final Block field_150480_ab = new Block(); // fire
}
