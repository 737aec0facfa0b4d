// Stand-in for the lucky mod's block lucky:cyvira_lucky_block, not part of this mod: its tile entity
// has the public setLuck(int) that the mod calls, and keeps the luck for the host to read back.
package host;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class LuckyBlock extends Block {

    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new Tile();
    }

    public static class Tile extends TileEntity {

        public int luck;

        public void setLuck(int luck) {
            this.luck = luck;
        }
    }
}
