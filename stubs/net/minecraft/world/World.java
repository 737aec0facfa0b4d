// Stand-in for Minecraft's World, not part of the mod: plain ground of one block up to a height
// chosen when the world is made, air above, and the blocks that code sets kept over that ground.
package net.minecraft.world;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.MapStorage;

public class World {

    public boolean field_72995_K;
    public final WorldProvider field_73011_w;

    // Host side: the seed that each chunk's Random is made from.
    public final long seed;

    // Host side: the tile entities of the blocks set, in the order they were set.
    public final Map<BlockPos, TileEntity> tileEntities = new LinkedHashMap<>();

    private final WorldType worldType;
    private final int groundHeight;
    private final Block ground;
    private final Map<BlockPos, IBlockState> blocks = new HashMap<>();
    private final MapStorage storage;

    // Host side: save holds the world's saved records, so a world made on another's save loads them.
    public World(long seed, int dimension, WorldType worldType, int groundHeight, Block ground, Map<String, NBTTagCompound> save) {
        this.seed = seed;
        this.field_73011_w = new WorldProvider(dimension);
        this.worldType = worldType;
        this.groundHeight = groundHeight;
        this.ground = ground;
        this.storage = new MapStorage(save);
    }

    public WorldType func_175624_G() {
        return worldType;
    }

    public BlockPos func_175645_m(BlockPos pos) {
        int y = func_72940_L();

        while (y > 0 && func_180495_p(new BlockPos(pos.func_177958_n(), y - 1, pos.func_177952_p())).func_177230_c() == Blocks.field_150350_a) {
            y--;
        }

        return new BlockPos(pos.func_177958_n(), y, pos.func_177952_p());
    }

    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = blocks.get(pos);
        return state != null ? state : (pos.func_177956_o() < groundHeight ? ground : Blocks.field_150350_a).func_176223_P();
    }

    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        blocks.put(pos, state);
        TileEntity tileEntity = state.func_177230_c().createTileEntity(this, state);

        if (tileEntity != null) {
            tileEntities.put(pos, tileEntity);
        } else {
            tileEntities.remove(pos);
        }

        return true;
    }

    public boolean func_175698_g(BlockPos pos) {
        return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    public TileEntity func_175625_s(BlockPos pos) {
        return tileEntities.get(pos);
    }

    public int func_72940_L() {
        return 256;
    }

    public MapStorage getPerWorldStorage() {
        return storage;
    }
}
