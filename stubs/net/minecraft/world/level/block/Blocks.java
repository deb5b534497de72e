/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(), WATER = new Block(), DIRT = new Block(), GRAVEL = new Block(),
            SAND = new Block(), CLAY = new Block(), COARSE_DIRT = new Block(), ROOTED_DIRT = new Block(),
            PODZOL = new Block(), MOSS_BLOCK = new Block(), GRASS_BLOCK = new Block(), SEAGRASS = new Block(),
            BUBBLE_COLUMN = new Block(), MAGMA_BLOCK = new Block(), LILY_PAD = new Block();

    private Blocks() {
    }
}
