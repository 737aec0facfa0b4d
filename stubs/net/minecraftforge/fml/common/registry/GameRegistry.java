// Stand-in for Forge's GameRegistry, not part of the mod.
package net.minecraftforge.fml.common.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.SplittableRandom;

import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.IWorldGenerator;

public class GameRegistry {

    // Host side: each generator registered, with its weight.
    public static final Map<IWorldGenerator, Integer> worldGenerators = new LinkedHashMap<>();

    public static void registerWorldGenerator(IWorldGenerator generator, int weight) {
        worldGenerators.put(generator, weight);
    }

    // Host side: the game calls this for each new chunk. The seed and the chunk are mixed in turn,
    // so that neither neighbouring chunks nor neighbouring seeds roll alike.
    public static void generateWorld(int chunkX, int chunkZ, World world, IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        long worldSeed = new SplittableRandom(world.seed).nextLong();
        long chunkSeed = new SplittableRandom(worldSeed ^ ((long) chunkX << 32 | chunkZ & 0xFFFFFFFFL)).nextLong();

        for (IWorldGenerator generator : worldGenerators.keySet()) {
            generator.generate(new Random(chunkSeed), chunkX, chunkZ, world, chunkGenerator, chunkProvider);
        }
    }
}
