/*
 * Drives the shrine mod's world generator through the stub game and checks what it builds. Each
 * setUp registers the required blocks, runs the mod's init and takes the first generator that init
 * registered. Each test then calls that generator directly with a scripted Random, so the rolls
 * decide the outcome rather than a seed, and reads back the world's blocks and tile entities. The
 * tests pin down the two shrine kinds and their luck, the lone lucky block, the shared spacing
 * record with its save and reload, and the limits on height, liquid, dimension and world type.
 */
package com.cyvira.rubyshrine;

import static host.PlayGame.GROUND;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cyvira.rubyshrine.CyviRaRubyShrine.ShrineGenerator.SpawnData;
import host.LuckyBlock;
import host.PlayGame;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraftforge.fml.common.IWorldGenerator;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

class CyviRaRubyShrineTest {

    /**
     * Registry names of the two required blocks, as loadRequiredMods registers them; tests remove
     * or replace these entries to act out a missing or different block.
     */
    private static final ResourceLocation RUBY = new ResourceLocation("cyvira", "blockruby");
    private static final ResourceLocation LUCKY = new ResourceLocation("lucky", "cyvira_lucky_block");

    /**
     * The generator under test, taken afresh in each setUp.
     */
    private IWorldGenerator generator;

    // Plays the chunk's rolls: nextInt answers from the list in turn, then 0, so every roll is won
    // and the spot is the chunk's corner; nextBoolean is nextInt(2) == 0, so 1 picks obsidian.
    private static class Rolls extends Random {

        /**
         * Every bound asked of nextInt, including the 2 that nextBoolean asks, so a test can tell
         * which rolls were made.
         */
        final List<Integer> asked = new ArrayList<>();
        private final int[] answers;

        Rolls(int... answers) {
            this.answers = answers;
        }

        @Override
        public int nextInt(int bound) {
            asked.add(bound);
            // Example: Rolls(1) answers 1 to the first roll, so that roll is lost, and answers 0
            // to every later one.
            return asked.size() <= answers.length ? answers[asked.size() - 1] : 0;
        }

        @Override
        public boolean nextBoolean() {
            return nextInt(2) == 0;
        }
    }

    @BeforeEach
    void loadTheMods() {
        // worldGenerators is static and keeps its entries across tests, so without this the next
        // lines could pick up a generator from an earlier test; reloading the required mods
        // likewise restores any registry entry a test removed or replaced.
        GameRegistry.worldGenerators.clear();
        PlayGame.loadRequiredMods();
        new CyviRaRubyShrine().init(new FMLInitializationEvent());
        generator = GameRegistry.worldGenerators.keySet().iterator().next();
    }

    private static World world(int dimension, int groundHeight, Block ground) {
        // A fixed seed and a fresh save for each world, so no spacing record carries over between
        // worlds unless a test shares the save map.
        return new World(1, dimension, WorldType.field_77137_b, groundHeight, ground, new HashMap<>());
    }

    // Generates the chunk at x = 16 * chunkX, z = 0, and tells where lucky blocks stand.
    private String generate(World world, int chunkX, Rolls rolls) {
        // Calls the generator directly and skips GameRegistry's seeding, so only the scripted
        // rolls matter; the chunk generator and provider are passed as null. The returned keys
        // keep the order the blocks were set in, each printed as x y z.
        generator.generate(rolls, chunkX, 0, world, null, null);
        return world.tileEntities.keySet().toString();
    }

    private static Block block(World world, int x, int y, int z) {
        return world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    private static int luck(World world, int x, int y, int z) {
        // Throws when no LuckyBlock tile stands at the position, so each call also checks that one
        // was placed.
        return ((LuckyBlock.Tile) world.func_175625_s(new BlockPos(x, y, z))).luck;
    }

    @Test
    void initRegistersTheGeneratorThatTheGameRunsForNewChunks() {
        // 20 is the weight that init registers the generator with.
        assertEquals(20, (int) GameRegistry.worldGenerators.get(generator));

        World world = world(0, 64, GROUND);
        for (int chunkX = 0; chunkX < 50; chunkX++) {
            for (int chunkZ = 0; chunkZ < 50; chunkZ++) {
                // This goes through GameRegistry's per-chunk seeding, so it checks that real
                // rolls, not scripted ones, place at least one lucky block among the 2500 chunks.
                GameRegistry.generateWorld(chunkX, chunkZ, world, null, null);
            }
        }
        assertFalse(world.tileEntities.isEmpty());
    }

    @Test
    void rubyShrine() {
        World world = world(0, 64, GROUND);
        // Ground of height 64 fills y up to 63, so the spot is y 64, where the floor lies, and the
        // lucky block stands two above it.
        assertEquals("[0 66 0]", generate(world, 0, new Rolls()));
        assertEquals(0, luck(world, 0, 66, 0));
        Block ruby = PlayGame.RUBY;
        // Floor edge and rings ruby, stone bricks in the middle.
        assertSame(ruby, block(world, 4, 64, -4));
        assertSame(ruby, block(world, -1, 64, 0));
        assertSame(Blocks.field_150417_aV, block(world, 0, 64, 0));
        assertSame(ruby, block(world, -3, 67, 3));
        assertSame(Blocks.field_150426_aN, block(world, 3, 68, -3));
        assertSame(ruby, block(world, 0, 65, 0));
        assertSame(Blocks.field_150478_aa, block(world, 0, 65, 2));
    }

    @Test
    void obsidianShrine() {
        World world = world(0, 64, GROUND);
        assertEquals("[0 66 0]", generate(world, 0, new Rolls(0, 0, 0, 1)));
        // The obsidian shrine's lucky block carries luck -80, against 0 for the ruby one.
        assertEquals(-80, luck(world, 0, 66, 0));
        assertSame(Blocks.field_150424_aL, block(world, 3, 64, -3));
        assertSame(Blocks.field_150343_Z, block(world, 3, 65, 0));
        assertSame(Blocks.field_150343_Z, block(world, -2, 67, -2));
        assertSame(Blocks.field_150343_Z, block(world, 0, 68, 2));
        assertSame(Blocks.field_150424_aL, block(world, 0, 65, 0));
        assertSame(Blocks.field_150480_ab, block(world, 1, 65, 0));
    }

    @Test
    void loneLuckyBlockKeepsItsLuck() {
        World nether = world(-1, 64, GROUND);
        // In the nether the lucky block stands on the ground itself, at the spot y 64.
        assertEquals("[0 64 0]", generate(nether, 0, new Rolls()));
        assertEquals(0, luck(nether, 0, 64, 0));
    }

    @Test
    void shrinesAndLoneBlocksShareOneStrictSpacing() {
        World world = world(0, 64, GROUND);
        generate(world, 0, new Rolls());
        // A lost shrine roll leaves the lone block's: 384 blocks from the shrine is refused, 400 not.
        generate(world, 24, new Rolls(1));
        // Chunk 25 starts at x 400, exactly the spacing away from the shrine at x 0.
        assertEquals("[0 66 0, 400 64 0]", generate(world, 25, new Rolls(1)));
        // Chunk 49 starts at x 784, only 384 from the lone block at 400, so even a won shrine roll
        // builds nothing: both kinds check one record.
        assertEquals("[0 66 0, 400 64 0]", generate(world, 49, new Rolls()));
    }

    @Test
    void theRecordComesBackWithTheWorld() {
        Map<String, NBTTagCompound> save = new HashMap<>();
        World world = new World(1, 0, WorldType.field_77137_b, 64, GROUND, save);
        generate(world, 0, new Rolls());
        // The record reaches the save map only here, so the reopened world can read it.
        world.getPerWorldStorage().saveAllData();

        World reopened = new World(1, 0, WorldType.field_77137_b, 64, GROUND, save);
        // The reopened world refuses x 384 because of the reloaded shrine at x 0. Its own tile
        // entities start empty, so only the new shrine shows.
        generate(reopened, 24, new Rolls());
        assertEquals("[400 66 0]", generate(reopened, 25, new Rolls()));
    }

    @Test
    void clientsGetNothingAndShrinesOnlyTheOverworldOfAWorldNotFlat() {
        World client = world(0, 64, GROUND);
        // Marks the world as the client side.
        client.field_72995_K = true;
        assertEquals("[]", generate(client, 0, new Rolls()));

        World flat = new World(1, 0, WorldType.field_77138_c, 64, GROUND, new HashMap<>());
        // A flat world, and dimension 1, get no shrine even with every roll won, but the lone
        // block still stands at ground level.
        assertEquals("[0 64 0]", generate(flat, 0, new Rolls()));
        assertEquals("[0 64 0]", generate(world(1, 64, GROUND), 0, new Rolls()));

        Rolls rolls = new Rolls();
        generate(world(0, 64, GROUND), 0, rolls);
        // The assertion message ties bound 928 to the lone block's roll, which a chunk that built
        // a shrine must never ask.
        assertFalse(rolls.asked.contains(928), "a chunk with a shrine rolled for a lone block");
    }

    @Test
    void shrinesStandFromY62To115AndLoneBlocksFromY2To253() {
        // Where the shrine is refused, the lone block stands on the same ground.
        assertEquals("[0 61 0]", generate(world(0, 61, GROUND), 0, new Rolls()));
        // Ground h puts the spot at y h and the lucky block at h + 2. Ground 62 gives 64 and
        // ground 115 gives 117, the shrine's limits, while ground 61 and 116 leave only the lone
        // block at the spot.
        assertEquals("[0 64 0]", generate(world(0, 62, GROUND), 0, new Rolls()));
        assertEquals("[0 117 0]", generate(world(0, 115, GROUND), 0, new Rolls()));
        assertEquals("[0 116 0]", generate(world(0, 116, GROUND), 0, new Rolls()));

        // Nether worlds only ever get the lone block: a spot at y 1 or 254 is refused, and one at
        // y 2 or 253 is kept.
        assertEquals("[]", generate(world(-1, 1, GROUND), 0, new Rolls()));
        assertEquals("[0 2 0]", generate(world(-1, 2, GROUND), 0, new Rolls()));
        assertEquals("[0 253 0]", generate(world(-1, 253, GROUND), 0, new Rolls()));
        assertEquals("[]", generate(world(-1, 254, GROUND), 0, new Rolls()));
    }

    @Test
    void liquidUnderTheSpotRefusesBothAndAirOnlyTheLoneBlock() {
        for (Block liquid : new Block[] { Blocks.field_150355_j, Blocks.field_150358_i, Blocks.field_150353_l, Blocks.field_150356_k }) {
            // With every roll won, neither a shrine nor a lone block is placed over any of the
            // four liquids.
            assertEquals("[]", generate(world(0, 64, liquid), 0, new Rolls()));
        }

        // The game's height map can lag behind its blocks, so the spot may stand over air.
        for (int dimension : new int[] { 0, -1 }) {
            // The override reports a spot 64 above whatever position is asked, over the air left
            // by ground that ends at y 59.
            World stale = new World(1, dimension, WorldType.field_77137_b, 60, GROUND, new HashMap<>()) {
                @Override
                public BlockPos func_175645_m(BlockPos pos) {
                    return pos.func_177981_b(64);
                }
            };
            // The overworld shrine still goes up with its lucky block at 66, as over solid ground,
            // while the nether's lone block is refused over air.
            assertEquals(dimension == 0 ? "[0 66 0]" : "[]", generate(stale, 0, new Rolls()));
        }
    }

    @Test
    void aMissingRequiredBlockBuildsAndRecordsNothing() {
        for (ResourceLocation name : new ResourceLocation[] { RUBY, LUCKY }) {
            // For the removed name, the registry's default now answers air.
            Block registered = Block.field_149771_c.registryObjects.remove(name);
            World world = world(0, 64, GROUND);
            // The shrine roll is won, the lone block's lost.
            assertEquals("[]", generate(world, 0, new Rolls(0, 0, 0, 1)));
            // Not even the floor is set, so the stub's ground rule leaves air at y 64.
            assertSame(Blocks.field_150350_a, block(world, 0, 64, 0));

            Block.field_149771_c.registryObjects.put(name, registered);
            // With the block back, chunk 1 at x 16 gets its shrine, which would be too close had
            // the failed attempt at x 0 been recorded.
            assertEquals("[16 66 0]", generate(world, 1, new Rolls()));
        }
    }

    @Test
    void aLuckyBlockWithoutSetLuckStillGetsItsShrine() {
        // A lucky block whose tile entity is a plain TileEntity, with no setLuck method.
        Block.field_149771_c.registryObjects.put(LUCKY, new Block() {
            @Override
            public TileEntity createTileEntity(World world, IBlockState state) {
                return new TileEntity();
            }
        });
        World world = world(0, 64, GROUND);
        generate(world, 0, new Rolls(0, 0, 0, 1));
        // The fires are set after the luck.
        assertSame(Blocks.field_150480_ab, block(world, 0, 65, 1));
    }

    @Test
    void theRecordKeepsDimensionsApartAndReadingReplacesIt() {
        SpawnData data = new SpawnData();
        data.add(-1, 0, 0);
        // The entry was added for dimension -1, so the same spot in dimension 0 is not too close.
        assertFalse(data.isTooClose(0, 0, 0, 400));

        NBTTagCompound saved = data.func_189551_b(new NBTTagCompound());
        data.add(0, 0, 0);
        // Reading the saved tag replaces the record, dropping the later dimension 0 entry instead
        // of merging with it.
        data.func_76184_a(saved);
        assertFalse(data.isTooClose(0, 0, 0, 400));
        assertTrue(data.isTooClose(-1, 0, 0, 400));
    }
}
