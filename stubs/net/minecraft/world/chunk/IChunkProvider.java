// Stand-in for Minecraft's IChunkProvider, not part of the mod: the mod only passes it on.
package net.minecraft.world.chunk;

public interface IChunkProvider {
}
