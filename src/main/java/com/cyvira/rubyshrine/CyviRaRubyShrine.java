/*
 * Adds a world generator that, for each chunk it is handed, may build one of two small shrines
 * around a lucky block from the cyvira and lucky mods, or else may place a single lucky block.
 * generate tries a shrine first, only in dimension 0 and outside one world type. It falls back to
 * the lone-block roll when the shrine roll or any shrine check fails. Both paths share a persisted
 * SpawnData record of placed positions per dimension: a candidate is checked against it before
 * placing and added to it after, so no two placements in a dimension lie closer than 400 blocks
 * horizontally. Shrine builders then set the lucky block's luck by reflection.
 */
package com.cyvira.rubyshrine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldType;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.common.IWorldGenerator;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

@Mod(modid = CyviRaRubyShrine.MODID, name = "Chaos Persists Lucky Block Worldgen", version = "1.3.0", acceptedMinecraftVersions = "[1.12.2]", dependencies = "required-after:cyvira;required-after:lucky")
public class CyviRaRubyShrine {

    public static final String MODID = "cyvira_rubyshrine";

    /**
     * Shrine roll passes with probability 1 in 1028 per eligible chunk, since only a nextInt
     * result of 0 continues.
     */
    private static final int STRUCTURE_CHANCE = 1028;
    /**
     * Lone lucky roll passes with probability 1 in 928 per chunk that reaches it.
     */
    private static final int LONE_LUCKY_CHANCE = 928;
    /**
     * Compared in squared form by SpawnData.isTooClose, so 400 gives a squared limit of 160000.
     */
    private static final int MIN_SPAWN_DISTANCE = 400;
    /**
     * Key under which getSpawnData looks up and stores the shared SpawnData; the no-arg SpawnData
     * constructor uses it too.
     */
    private static final String SPAWN_DATA_NAME = "CyviRaLuckyWorldgen";

    /**
     * Resolved from the block registry at generation time; if the block is absent the shrine is
     * skipped rather than built without it.
     */
    private static final ResourceLocation RUBY_BLOCK =
            new ResourceLocation("cyvira", "blockruby");

    private static final ResourceLocation ADDON_LUCKY_BLOCK =
            new ResourceLocation("lucky", "cyvira_lucky_block");

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // The generator holds no state of its own; everything that must survive between chunks
        // lives in SpawnData.
        GameRegistry.registerWorldGenerator(new ShrineGenerator(), 20);
    }

    public static class ShrineGenerator implements IWorldGenerator {

        @Override
        public void generate(Random random, int chunkX, int chunkZ, World world, IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {

            // Returns before any roll when this world flag is set, so nothing is placed or
            // recorded in that case.
            if (world.field_72995_K) {
                return;
            }

            // Other dimensions, and dimension 0 with world type field_77138_c, skip shrines and go
            // straight to the lone lucky roll.
            if (world.field_73011_w.getDimension() == 0 && world.func_175624_G() != WorldType.field_77138_c) {
                // True means a shrine was built and recorded, so the lone roll is skipped; false
                // covers a failed roll and every rejected check alike.
                if (tryGenerateShrine(world, random, chunkX, chunkZ)) {
                    return;
                }
            }

            tryGenerateLoneLuckyBlock(world, random, chunkX, chunkZ);
        }

        private boolean tryGenerateShrine(World world, Random random, int chunkX, int chunkZ) {

            // Rolling first keeps the world lookups below to roughly 1 in 1028 chunks.
            if (random.nextInt(STRUCTURE_CHANCE) != 0) {
                return false;
            }

            // Picks a column inside this chunk: chunkX 3 with offset 5 gives x = 3 * 16 + 5 = 53.
            int x = chunkX * 16 + random.nextInt(16);
            int z = chunkZ * 16 + random.nextInt(16);

            BlockPos ground = world.func_175645_m(new BlockPos(x, 0, z));

            // Accepts ground heights from 62 to 115 inclusive.
            if (ground.func_177956_o() < 62 || ground.func_177956_o() > 115) {
                return false;
            }

            Block groundBlock = world.func_180495_p(ground.func_177977_b()).func_177230_c();

            // Tests the block one below ground and rejects four specific block constants there.
            if (groundBlock == Blocks.field_150355_j || groundBlock == Blocks.field_150358_i || groundBlock == Blocks.field_150353_l || groundBlock == Blocks.field_150356_k) {
                return false;
            }

            // The stored-distance scan runs only after the cheaper terrain checks have passed.
            if (tooCloseToGeneratedSpawn(world, ground)) {
                return false;
            }

            Block ruby = Block.field_149771_c.func_82594_a(RUBY_BLOCK);
            Block lucky = Block.field_149771_c.func_82594_a(ADDON_LUCKY_BLOCK);

            // A null lookup and the field_150350_a constant are both treated as a missing block,
            // and no block is written.
            if (ruby == null || ruby == Blocks.field_150350_a || lucky == null || lucky == Blocks.field_150350_a) {
                return false;
            }

            // Each shrine kind is chosen with equal odds.
            if (random.nextBoolean()) {
                generateRubyShrine(world, random, ground, ruby, lucky);
            } else {
                generateObsidianShrine(world, random, ground, lucky);
            }

            // Recorded only after building, at the ground position that both builders use as their
            // centre.
            rememberGeneratedSpawn(world, ground);
            return true;
        }

        private void tryGenerateLoneLuckyBlock(World world, Random random, int chunkX, int chunkZ) {

            // After a failed shrine attempt this roll uses the next value from the same Random.
            if (random.nextInt(LONE_LUCKY_CHANCE) != 0) {
                return;
            }

            Block lucky = Block.field_149771_c.func_82594_a(ADDON_LUCKY_BLOCK);

            if (lucky == null || lucky == Blocks.field_150350_a) {
                return;
            }

            int x = chunkX * 16 + random.nextInt(16);
            int z = chunkZ * 16 + random.nextInt(16);

            BlockPos ground = world.func_175645_m(new BlockPos(x, 0, z));

            // Keeps y from 2 to func_72940_L() minus 3; with a result of 256 that is 2 to 253.
            if (ground.func_177956_o() <= 1 || ground.func_177956_o() >= world.func_72940_L() - 2) {
                return;
            }

            Block groundBlock = world.func_180495_p(ground.func_177977_b()).func_177230_c();

            // Same four rejected constants as for shrines, plus field_150350_a.
            if (groundBlock == Blocks.field_150355_j || groundBlock == Blocks.field_150358_i || groundBlock == Blocks.field_150353_l || groundBlock == Blocks.field_150356_k || groundBlock == Blocks.field_150350_a) {
                return;
            }

            if (tooCloseToGeneratedSpawn(world, ground)) {
                return;
            }

            // The block goes exactly at ground, the same position that is then recorded.
            world.func_180501_a(ground, lucky.func_176223_P(), 2);
            rememberGeneratedSpawn(world, ground);
        }

        private boolean tooCloseToGeneratedSpawn(World world, BlockPos center) {

            // Only entries with this world's dimension id are compared.
            return getSpawnData(world).isTooClose(world.field_73011_w.getDimension(), center.func_177958_n(), center.func_177952_p(), MIN_SPAWN_DISTANCE);
        }

        private void rememberGeneratedSpawn(World world, BlockPos pos) {

            getSpawnData(world).add(world.field_73011_w.getDimension(), pos.func_177958_n(), pos.func_177952_p());
        }

        private SpawnData getSpawnData(World world) {

            MapStorage storage = world.getPerWorldStorage();
            // Whatever is stored under this name must be a SpawnData, or the cast fails.
            SpawnData data = (SpawnData) storage.func_75742_a(SpawnData.class, SPAWN_DATA_NAME);

            // On first use an empty record is created and registered under the name, so later
            // lookups return this same instance shared by the distance check and the recorder.
            if (data == null) {
                data = new SpawnData();
                storage.func_75745_a(SPAWN_DATA_NAME, data);
            }

            return data;
        }

        private void generateRubyShrine(World world, Random random, BlockPos base, Block ruby, Block lucky) {

            // Visits each of the 9 × 9 × 7 = 567 positions from base level to six above.
            for (int dx = -4; dx <= 4; dx++) {
                for (int dz = -4; dz <= 4; dz++) {
                    for (int dy = 0; dy <= 6; dy++) {
                        world.func_175698_g(base.func_177982_a(dx, dy, dz));
                    }
                }
            }

            for (int dx = -4; dx <= 4; dx++) {
                for (int dz = -4; dz <= 4; dz++) {
                    // The outer ring gets 32 ruby blocks; the 49 inner floor positions get the
                    // other block.
                    Block block = (Math.abs(dx) == 4 || Math.abs(dz) == 4) ? ruby : Blocks.field_150417_aV;
                    world.func_180501_a(base.func_177982_a(dx, 0, dz), block.func_176223_P(), 2);
                }
            }

            // Four corner pillars at (±3, ±3): ruby for dy 1 to 3, capped at dy 4 with another
            // block.
            for (int dx : new int[] { -3, 3 }) {
                for (int dz : new int[] { -3, 3 }) {
                    for (int dy = 1; dy <= 3; dy++) {
                        world.func_180501_a(base.func_177982_a(dx, dy, dz), ruby.func_176223_P(), 2);
                    }

                    world.func_180501_a(base.func_177982_a(dx, 4, dz), Blocks.field_150426_aN.func_176223_P(), 2);
                }
            }

            // Overwrites two concentric floor rings with ruby: 8 positions for i = 1 and 16 for i
            // = 2. The dz loop runs strictly between -i and i, so corners set by the dx loop are
            // not written twice. The centre (0, 0) keeps the inner floor block.
            for (int i = 1; i <= 2; i++) {
                for (int dx = -i; dx <= i; dx++) {
                    world.func_180501_a(base.func_177982_a(dx, 0, -i), ruby.func_176223_P(), 2);
                    world.func_180501_a(base.func_177982_a(dx, 0, i), ruby.func_176223_P(), 2);
                }

                for (int dz = -i + 1; dz < i; dz++) {
                    world.func_180501_a(base.func_177982_a(-i, 0, dz), ruby.func_176223_P(), 2);
                    world.func_180501_a(base.func_177982_a(i, 0, dz), ruby.func_176223_P(), 2);
                }
            }

            world.func_180501_a(base.func_177984_a(), ruby.func_176223_P(), 2);

            world.func_180501_a(base.func_177981_b(2), lucky.func_176223_P(), 2);
            world.func_180501_a(base.func_177982_a(0, 1, -2), Blocks.field_150478_aa.func_176223_P(), 2);
            world.func_180501_a(base.func_177982_a(0, 1, 2), Blocks.field_150478_aa.func_176223_P(), 2);

            // Runs after the lucky block is written at that same position, since setLuckyBlockLuck
            // does nothing when no tile entity is found there; luck here is 0.
            setLuckyBlockLuck(world, base.func_177981_b(2), 0);
        }

        private void generateObsidianShrine(World world, Random random, BlockPos base, Block lucky) {

            // Visits each of the 7 × 7 × 6 = 294 positions from base level to five above.
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    for (int dy = 0; dy <= 5; dy++) {
                        world.func_175698_g(base.func_177982_a(dx, dy, dz));
                    }
                }
            }

            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    world.func_180501_a(base.func_177982_a(dx, 0, dz), Blocks.field_150424_aL.func_176223_P(), 2);
                }
            }

            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    // 24 of the 49 positions at dy 1 lie on the edge and get the wall block.
                    boolean edge = Math.abs(dx) == 3 || Math.abs(dz) == 3;

                    if (edge) {
                        world.func_180501_a(base.func_177982_a(dx, 1, dz), Blocks.field_150343_Z.func_176223_P(), 2);
                    }
                }
            }

            // Four pillars at (±2, ±2), dy 1 to 3.
            for (int dx : new int[] { -2, 2 }) {
                for (int dz : new int[] { -2, 2 }) {
                    for (int dy = 1; dy <= 3; dy++) {
                        world.func_180501_a(base.func_177982_a(dx, dy, dz), Blocks.field_150343_Z.func_176223_P(), 2);
                    }
                }
            }

            // A row at dy 4 along dz 2 spans dx -2 to 2, sitting on the two pillars on that side.
            for (int dx = -2; dx <= 2; dx++) {
                world.func_180501_a(base.func_177982_a(dx, 4, 2), Blocks.field_150343_Z.func_176223_P(), 2);
            }

            world.func_180501_a(base.func_177982_a(-2, 3, 2), Blocks.field_150343_Z.func_176223_P(), 2);
            world.func_180501_a(base.func_177982_a(2, 3, 2), Blocks.field_150343_Z.func_176223_P(), 2);

            world.func_180501_a(base.func_177984_a(), Blocks.field_150424_aL.func_176223_P(), 2);

            BlockPos luckyPos = base.func_177981_b(2);
            world.func_180501_a(luckyPos, lucky.func_176223_P(), 2);
            // Same placement order as the ruby shrine, but with luck -80 instead of 0.
            setLuckyBlockLuck(world, luckyPos, -80);

            // The four positions beside the centre at dy 1, inside the edge wall.
            world.func_180501_a(base.func_177982_a(-1, 1, 0), Blocks.field_150480_ab.func_176223_P(), 2);
            world.func_180501_a(base.func_177982_a(1, 1, 0), Blocks.field_150480_ab.func_176223_P(), 2);
            world.func_180501_a(base.func_177982_a(0, 1, -1), Blocks.field_150480_ab.func_176223_P(), 2);
            world.func_180501_a(base.func_177982_a(0, 1, 1), Blocks.field_150480_ab.func_176223_P(), 2);
        }

        // Calls setLuck(int) on the tile entity by reflection; any failure is ignored.
        private void setLuckyBlockLuck(World world, BlockPos pos, int luck) {

            // With no tile entity at pos the luck stays unchanged.
            TileEntity tileEntity = world.func_175625_s(pos);

            if (tileEntity == null) {
                return;
            }

            try {
                // getMethod finds only public methods, inherited ones included. If none exists,
                // the exception is caught below, and the code has no compile-time tie to the lucky
                // block's class.
                Method setLuck = tileEntity.getClass().getMethod("setLuck", int.class);
                setLuck.invoke(tileEntity, luck);
                // Reached only when invoke succeeded, since any exception skips it.
                tileEntity.func_70296_d();
            } catch (Exception ignored) {
            }
        }

        /**
         * Holds placed positions as three parallel lists, with entry i being (dimensions[i],
         * xs[i], zs[i]). add and func_76184_a are the only writers, and both keep the three lists
         * the same length.
         */
        public static class SpawnData extends WorldSavedData {

            private final List<Integer> dimensions = new ArrayList<>();
            private final List<Integer> xs = new ArrayList<>();
            private final List<Integer> zs = new ArrayList<>();

            public SpawnData() {
                super(SPAWN_DATA_NAME);
            }

            public SpawnData(String name) {
                super(name);
            }

            public boolean isTooClose(int dimension, int x, int z, int distance) {

                // Strict less-than lets a point exactly 400 away pass. Example: an entry at (0, 0)
                // and a candidate at (300, 250) give 90000 + 62500 = 152500, below 160000, so it
                // is too close; (300, 300) gives 180000 and is not.
                long max = (long) distance * distance;

                for (int i = 0; i < xs.size(); i++) {
                    if (dimensions.get(i) == dimension) {
                        // Widening before subtracting keeps coordinates near the int limits from
                        // overflowing, and the squares fit in a long.
                        long dx = (long) xs.get(i) - x;
                        long dz = (long) zs.get(i) - z;

                        if ((dx * dx) + (dz * dz) < max) {
                            return true;
                        }
                    }
                }

                return false;
            }

            public void add(int dimension, int x, int z) {
                dimensions.add(dimension);
                xs.add(x);
                zs.add(z);
                // func_76185_a is called after every add.
                func_76185_a();
            }

            @Override
            public void func_76184_a(NBTTagCompound nbt) {
                // Clearing first means a repeated read replaces the entries instead of appending
                // duplicates.
                dimensions.clear();
                xs.clear();
                zs.clear();

                // Reads tag type 10 entries, matching the compound entries that func_189551_b
                // writes under the same key.
                NBTTagList list = nbt.func_150295_c("spawns", 10);

                for (int i = 0; i < list.func_74745_c(); i++) {
                    NBTTagCompound entry = list.func_150305_b(i);
                    dimensions.add(entry.func_74762_e("dim"));
                    xs.add(entry.func_74762_e("x"));
                    zs.add(entry.func_74762_e("z"));
                }
            }

            @Override
            public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
                NBTTagList list = new NBTTagList();

                // Entries are written in index order with the same "dim", "x" and "z" keys that
                // func_76184_a reads back.
                for (int i = 0; i < xs.size(); i++) {
                    NBTTagCompound entry = new NBTTagCompound();
                    entry.func_74768_a("dim", dimensions.get(i));
                    entry.func_74768_a("x", xs.get(i));
                    entry.func_74768_a("z", zs.get(i));
                    list.func_74742_a(entry);
                }

                nbt.func_74782_a("spawns", list);
                return nbt;
            }
        }
    }
}
