// Stand-in for Minecraft's level: a sparse map of blocks (air by default, the void below the minimum Y),
// and a record of the game events and sounds that happened in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public abstract class Level {
    private final Map<BlockPos, BlockState> blocks;
    private final RandomSource random = RandomSource.create();
    public final List<Holder<GameEvent>> gameEvents = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    protected Level(Map<BlockPos, BlockState> blocks) {
        this.blocks = blocks;
    }

    public abstract boolean isClientSide();

    public RandomSource getRandom() {
        return random;
    }

    public int getMinY() {
        return -64;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        return true;
    }

    public void playSound(Entity source, SoundEvent sound, float volume, float pitch) {
        sounds.add(sound);
    }
}
