// Stand-in for Minecraft's block type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;
    final boolean solid;

    public Block(boolean solid) {
        this.solid = solid;
        // One state only. Minecraft blocks may have many.
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
