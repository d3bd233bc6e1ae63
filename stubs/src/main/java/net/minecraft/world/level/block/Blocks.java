// Stand-in for Minecraft's block registry: air, stone and the two fluids.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);
    public static final Block WATER = new Block(false);
    public static final Block LAVA = new Block(false);

    private Blocks() {
    }

    public static boolean isSolid(Block block) {
        return block.solid;
    }
}
