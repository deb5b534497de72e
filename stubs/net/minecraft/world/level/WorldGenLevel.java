/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** The part of the world that the game hands a feature: stored blocks, air where nothing was set. */
public class WorldGenLevel {
    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;
    private static final Set<Block> NOT_MOTION_BLOCKING = Set.of(Blocks.AIR, Blocks.WATER, Blocks.SEAGRASS, Blocks.LILY_PAD, Blocks.BUBBLE_COLUMN);
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private final long seed;
    private final Map<Long, BlockState[]> columns = new HashMap<>();

    public WorldGenLevel(long seed) {
        this.seed = seed;
    }

    public long getSeed() {
        return seed;
    }

    private static long key(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    public BlockState getBlockState(BlockPos pos) {
        final BlockState[] column = columns.get(key(pos.getX(), pos.getZ()));
        final int i = pos.getY() - MIN_Y;
        return column == null || i < 0 || i >= HEIGHT || column[i] == null ? AIR : column[i];
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        final int i = pos.getY() - MIN_Y;
        if (i < 0 || i >= HEIGHT) return false;
        columns.computeIfAbsent(key(pos.getX(), pos.getZ()), k -> new BlockState[HEIGHT])[i] = state;
        return true;
    }

    /** One above the highest non-air block (WORLD_SURFACE_WG) or block that blocks motion (OCEAN_FLOOR_WG). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        final BlockState[] column = columns.get(key(x, z));
        for (int i = HEIGHT - 1; column != null && i >= 0; i--) {
            final BlockState state = column[i];
            if (state == null || state.isAir()) continue;
            if (type == Heightmap.Types.WORLD_SURFACE_WG || !NOT_MOTION_BLOCKING.contains(state.block())) return i + MIN_Y + 1;
        }
        return MIN_Y;
    }
}
