// Stand-in for Minecraft's block state.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        // Only plain air counts here. Minecraft also counts cave and void air.
        return block == Blocks.AIR;
    }

    /** Entities can't move through it. */
    public boolean isSolid() {
        return Blocks.isSolid(block);
    }
}
