// Stand-in for Minecraft's Block, not part of the mod: a plain block with one state.
package net.minecraft.block;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespacedDefaultedByKey;
import net.minecraft.world.World;

public class Block {

    // Air is read when asked for, since Blocks itself makes blocks and may not be ready yet.
    public static final RegistryNamespacedDefaultedByKey<ResourceLocation, Block> field_149771_c =
            new RegistryNamespacedDefaultedByKey<>(() -> Blocks.field_150350_a);

    private final IBlockState defaultState = () -> this;

    public IBlockState func_176223_P() {
        return defaultState;
    }

    // Host side, as Forge's: a block with a tile entity makes one here when it is set.
    public TileEntity createTileEntity(World world, IBlockState state) {
        return null;
    }
}
