// The example, not part of the mod: it plays the game's part. It loads the two required mods and
// this one, generates a square of an overworld's chunks, saves the world, opens it again on that
// save and generates a band beside the square, printing the lucky blocks placed each time.
package host;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.cyvira.rubyshrine.CyviRaRubyShrine;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

public class PlayGame {

    public static final Block RUBY = new Block();
    public static final Block GROUND = new Block();

    public static void main(String[] args) {
        long seed = args.length > 0 ? Long.parseLong(args[0]) : 12;
        int size = args.length > 1 ? Integer.parseInt(args[1]) : 100;

        loadRequiredMods();
        new CyviRaRubyShrine().init(new FMLInitializationEvent());

        Map<String, NBTTagCompound> save = new HashMap<>();
        World world = new World(seed, 0, WorldType.field_77137_b, 64, GROUND, save);
        System.out.println("Generating chunks 0 to " + (size - 1) + " on both axes:");
        generate(world, 0, size, size);

        world.getPerWorldStorage().saveAllData();
        World reopened = new World(seed, 0, WorldType.field_77137_b, 64, GROUND, save);
        System.out.println("Reloaded; generating chunk x " + size + " to " + (size * 3 / 2 - 1) + ":");
        generate(reopened, size, size * 3 / 2, size);
    }

    // The required mods register their blocks before this mod's init: a plain block stands in for
    // cyvira's ruby block, LuckyBlock for the lucky mod's.
    public static void loadRequiredMods() {
        Block.field_149771_c.registryObjects.put(new ResourceLocation("cyvira", "blockruby"), RUBY);
        Block.field_149771_c.registryObjects.put(new ResourceLocation("lucky", "cyvira_lucky_block"), new LuckyBlock());
    }

    private static void generate(World world, int fromChunkX, int toChunkX, int sizeZ) {
        for (int chunkX = fromChunkX; chunkX < toChunkX; chunkX++) {
            for (int chunkZ = 0; chunkZ < sizeZ; chunkZ++) {
                GameRegistry.generateWorld(chunkX, chunkZ, world, null, null);
            }
        }

        Map<String, Integer> counts = new TreeMap<>();

        world.tileEntities.forEach((pos, tile) -> {
            Block under = world.func_180495_p(pos.func_177977_b()).func_177230_c();
            String kind = under == RUBY ? "ruby block: ruby shrine" : under == Blocks.field_150424_aL ? "netherrack: obsidian shrine" : "ground: lone lucky block";
            System.out.println("  lucky block at " + pos + ", luck " + ((LuckyBlock.Tile) tile).luck + ", on " + kind);
            counts.merge(kind.substring(kind.indexOf(':') + 2), 1, Integer::sum);
        });

        System.out.println("  " + counts);
    }
}
