/*
 * Tests the stream feature on test worlds. StreamExample builds flat dirt ground with a grass top
 * and places the registered feature at a chunk corner. The tests then read blocks back through at
 * and water, where water looks only at y 62. The feature is registered once in @BeforeAll through
 * the NeoForge start, and each test builds fresh worlds. Results therefore depend only on the
 * seed, the ground height and the blocks a test sets itself. The tests cover the carved shape,
 * repeatability per seed, the height cutoff, caves, joining existing water and continuity across a
 * chunk border.
 */
package dev.welvotra.riverinjungleterralithaddon.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dev.welvotra.riverinjungleterralithaddon.example.StreamExample;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** The feature as the NeoForge start registers it, placed in chunk (1, 0) of flat ground. */
class JungleStreamFeatureTest {
    private static final long SEED = 42;          // A stream runs through chunks (1, 0) and (2, 0).
    /**
     * One position reused by every lookup; each call to at overwrites it.
     */
    private static final BlockPos.MutableBlockPos POS = new BlockPos.MutableBlockPos();

    @BeforeAll
    static void start() {
        StreamExample.start("neoforge");
    }

    private static BlockState at(WorldGenLevel level, int x, int y, int z) {
        return level.getBlockState(POS.set(x, y, z));
    }

    /**
     * A water block at y 62 marks a stream column; the tests treat 62 as the stream's surface.
     */
    private static boolean water(WorldGenLevel level, int x, int z) {
        return at(level, x, 62, z).is(Blocks.WATER);
    }

    /**
     * Snapshot of chunk (1, 0) from y 55 to 74: 16 by 16 by 20 gives 5120 states in a fixed order.
     * Two lists are equal only when every block matches at the same place.
     */
    private static List<BlockState> chunk(WorldGenLevel level) {
        final List<BlockState> blocks = new ArrayList<>();
        for (int x = 16; x < 32; x++) for (int z = 0; z < 16; z++) for (int y = 55; y < 75; y++) blocks.add(at(level, x, y, z));
        return blocks;
    }

    private static WorldGenLevel placed(long seed, int height) {
        final WorldGenLevel level = StreamExample.flatWorld(seed, height);
        StreamExample.place(level, 1, 0);
        return level;
    }

    @Test
    void carvesWaterOverABedTheSameForTheSameSeed() {
        final WorldGenLevel level = StreamExample.flatWorld(SEED, 65);
        // place returns true only when it changed something in the chunk.
        assertTrue(StreamExample.place(level, 1, 0));
        int streams = 0;
        for (int x = 16; x < 32; x++) for (int z = 0; z < 16; z++) {
            if (!water(level, x, z)) continue;
            streams++;
            // Walks down through water and seagrass from 62; the first other block is the bed, at
            // 58 to 61, so one to four blocks of water lie above it.
            int y = 62;
            while (at(level, x, y, z).is(Blocks.WATER) || at(level, x, y, z).is(Blocks.SEAGRASS)) y--;
            assertTrue(y >= 58 && y <= 61, "depth one to four");
            final BlockState bed = at(level, x, y, z);
            assertTrue(bed.is(Blocks.SAND) || bed.is(Blocks.GRAVEL) || bed.is(Blocks.CLAY));
            // With grass at 65, the dirt at 63 and 64 must be gone, apart from a lily pad floating
            // at 63.
            assertTrue(at(level, x, 63, z).isAir() || at(level, x, 63, z).is(Blocks.LILY_PAD));
            assertTrue(at(level, x, 64, z).isAir());
        }
        assertTrue(streams > 0);
        // The same seed on a fresh world gives identical blocks, while seed + 1 must differ
        // somewhere, so the layout follows the world seed.
        assertEquals(chunk(level), chunk(placed(SEED, 65)));
        assertNotEquals(chunk(level), chunk(placed(SEED + 1, 65)));
    }

    @Test
    void groundHigherThan69IsNotCarved() {
        // Ground at 69 is still carved at column (24, 8); at 70, place reports no change and the
        // chunk matches untouched flat ground.
        assertTrue(water(placed(SEED, 69), 24, 8));
        final WorldGenLevel high = StreamExample.flatWorld(SEED, 70);
        assertFalse(StreamExample.place(high, 1, 0));
        assertEquals(chunk(StreamExample.flatWorld(SEED, 70)), chunk(high));
        // High ground north of row z = -1 lifts its smoothed ground: no stream there, so row z = 0 is no bank.
        final WorldGenLevel hill = StreamExample.flatWorld(SEED, 65);
        // Dirt raises x 0 to 47, z -16 to -2 up to 80, leaving row z = -1 at 65; every surface in
        // row z = 0 must then stay at 65 or above.
        for (int x = 0; x < 48; x++) for (int z = -16; z < -1; z++) for (int y = 66; y <= 80; y++) hill.setBlock(POS.set(x, y, z), Blocks.DIRT.defaultBlockState(), 2);
        StreamExample.place(hill, 1, 0);
        for (int x = 16; x < 32; x++) assertTrue(hill.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, 0) >= 65, "x " + x);
    }

    @Test
    void columnBesideACaveIsNotCarvedAndNoBankIsBelowTheWater() {
        final WorldGenLevel world = StreamExample.flatWorld(SEED, 65);
        StreamExample.placeArea(world);
        for (int x = 0; x < StreamExample.CHUNKS * 16; x++) for (int z = 0; z < StreamExample.CHUNKS * 16; z++) {
            // Across all 4 by 4 chunks, the top block (surface minus one) never lies below 62, so
            // no bank is cut lower than the water.
            assertTrue(world.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1 >= 62, "bank below y 62");
        }
        final int x = 24;
        assertTrue(water(placed(SEED, 65), x, 8));
        final WorldGenLevel cave = StreamExample.flatWorld(SEED, 65);
        // Removing the dirt at (24, 61, 9), beside and below the water at (24, 62, 8), must stop
        // that column from being carved.
        cave.setBlock(POS.set(x, 61, 9), Blocks.AIR.defaultBlockState(), 2);
        StreamExample.place(cave, 1, 0);
        assertFalse(water(cave, x, 8));
        // A cave under the whole chunk: no stream there, so no bank is cut beside it.
        final WorldGenLevel under = StreamExample.flatWorld(SEED, 65);
        // Air at y 61 under the whole chunk; afterwards x 16 to 25, z 5 to 10 must report surface
        // 66, meaning grass still at 65.
        for (int cx = 16; cx < 32; cx++) for (int z = 0; z < 16; z++) under.setBlock(POS.set(cx, 61, z), Blocks.AIR.defaultBlockState(), 2);
        StreamExample.place(under, 1, 0);
        for (int cx = 16; cx <= 25; cx++) for (int z = 5; z <= 10; z++) {
            assertEquals(66, under.getHeight(Heightmap.Types.WORLD_SURFACE_WG, cx, z), cx + "," + z);
        }
    }

    @Test
    void bankNearWaterAlreadyAtY62BecomesWater() {
        final WorldGenLevel dry = placed(SEED, 65);
        // dry is the same chunk without the pond, used to find the columns near the stream.
        final WorldGenLevel pond = StreamExample.flatWorld(SEED, 65);
        for (int x = 16; x < 32; x++) {
            // Row z = -1 gets water at 62 with air from 63 to 65 across the chunk's width,
            // standing water just north of the chunk.
            pond.setBlock(POS.set(x, 62, -1), Blocks.WATER.defaultBlockState(), 2);
            for (int y = 63; y <= 65; y++) pond.setBlock(POS.set(x, y, -1), Blocks.AIR.defaultBlockState(), 2);
        }
        StreamExample.place(pond, 1, 0);
        int joined = 0;
        for (int x = 16; x < 32; x++) for (int z = 0; z <= 2; z++) {
            boolean nearStream = false;
            for (int ox = -2; ox <= 2; ox++) for (int oz = -2; oz <= 2; oz++) {
                nearStream |= x + ox >= 16 && x + ox < 32 && z + oz >= 0 && water(dry, x + ox, z + oz);
            }
            // A column within two blocks of dry's water, searched only inside the chunk, that was
            // not itself water must turn to water beside the pond.
            if (!nearStream || water(dry, x, z)) continue;
            assertTrue(water(pond, x, z), x + "," + z);
            joined++;
        }
        assertTrue(joined > 0);
        // A deep lake beside the stream keeps its water and gets no bed.
        for (int top = 62; top <= 63; top++) {
            final WorldGenLevel lake = StreamExample.flatWorld(SEED, 65);
            // Rows z 0 and 1 hold water from 50 up to top (62, then 63) with air above; after
            // placing, every one of those water blocks must stay water, none replaced by a bed.
            for (int x = 16; x < 32; x++) for (int z = 0; z <= 1; z++) for (int y = 50; y <= 65; y++) {
                lake.setBlock(POS.set(x, y, z), (y <= top ? Blocks.WATER : Blocks.AIR).defaultBlockState(), 2);
            }
            StreamExample.place(lake, 1, 0);
            for (int x = 16; x < 32; x++) for (int z = 0; z <= 1; z++) for (int y = 50; y <= top; y++) {
                assertTrue(at(lake, x, y, z).is(Blocks.WATER), x + "," + y + "," + z);
            }
        }
    }

    @Test
    void streamGoesOnInTheNeighbourChunk() {
        final WorldGenLevel level = placed(SEED, 65);
        // Places chunk (2, 0) into the same world after (1, 0); x 31 and 32 straddle the border,
        // and at least one z must have water on both sides.
        StreamExample.place(level, 2, 0);
        int across = 0;
        for (int z = 0; z < 16; z++) if (water(level, 31, z) && water(level, 32, z)) across++;
        assertTrue(across > 0);
    }
}
