// Stand-in for Minecraft's IChunkGenerator, not part of the mod: the mod only passes it on.
package net.minecraft.world.gen;

public interface IChunkGenerator {
}
