package dev.welvotra.riverinjungleterralithaddon.feature;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Carves meandering streams into low terrain, driven by seeded value noise.
 *
 * Per chunk:
 *   1. Mark stream columns where a domain-warped meander band lies within a noisy
 *      half-width, the smoothed ground is low and no cave is nearby.
 *   2. Drop small stream components that don't touch the chunk edge.
 *   3. Compute distance to the stream (BFS over a margin) for bank grading.
 *   4. Place water and a bed in kept stream columns.
 *   5. Grade nearby dry ground toward a target that rises with distance.
 *   6. Merge bank columns into water that already exists nearby.
 *   7. Remove floating blocks next to carved columns.
 *   8. Decorate the channel.
 */
public final class JungleStreamFeature extends Feature<NoneFeatureConfiguration> {
    /* Tunables in one place. */
    private static final double MEANDER_SCALE = 0.009;       // Meander noise frequency.
    private static final double WIDTH_SCALE = 0.03;          // Width noise frequency.
    private static final double WARP_SCALE = 0.021;          // Domain warp frequency, gives organic bends.
    private static final double WARP_AMP = 19.0;              // How far the bends shift horizontally.
    private static final double DEPTH_SCALE = 0.019;         // Depth noise frequency.
    private static final double MAT_SCALE = 0.034;           // Bank material noise scale.

    /**
     * The band is |noise| in [0, 1], and the half-width runs from 0.09 (w = 0) to 0.145 (w = 1).
     */
    private static final double RIVER_BASE = 0.09;           // Base half-width of the meander band.
    private static final double RIVER_VAR = 0.055;           // Extra half-width added by the width noise.

    /**
     * Keep WATER_TOP one below SEA_LEVEL: lily pads go at SEA_LEVEL, directly on the stream
     * surface.
     */
    private static final int SEA_LEVEL = 63;          // Reference level, independent of worldgen knobs.
    private static final int WATER_TOP = 62;          // Stream surface is always one below sea level.
    private static final int MAX_DEPTH = 4;                   // Deepest possible stream.
    /**
     * Per-column maximum depth spans MIN_MAX_DEPTH..MAX_DEPTH, here 2..4.
     */
    private static final int MIN_MAX_DEPTH = 2;               // Smallest per-column maximum depth.
    /**
     * With WATER_TOP at 62, stream columns need smoothed ground of at most 69 and real ground
     * between 63 and 69.
     */
    private static final int LOW_MAX = 7;                     // Max ground height above WATER_TOP for carving.
    private static final int MAX_BANK = 8;                    // How many steps to grade dry banks toward water.
    private static final int CUT_CAP = 9;                     // Max blocks a bank may be cut down.

    private static final int MERGE_R = 3;                     // Radius for the existing-water lookup.
    private static final int MIN_KEEP = 12;                   // Min size of a component not touching the chunk edge.
    /**
     * Marker in kind[][]; zero means not a stream column.
     */
    private static final int WATER = 1;

    /**
     * Includes the cell itself, which caveNear and cleanupFloating need. In the BFS that entry is
     * already visited and is skipped.
     */
    private static final int[][] SELF_AND_4 = {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    private static final int[][] DIRS8 = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1},
            {1, 1}, {1, -1}, {-1, 1}, {-1, -1}
    };

    /* Noise functions are stateless except for caching the last seed. They use
     * pure long hashing so worlds with different seeds get different streams,
     * worlds with the same seed produce identical streams across runs/loads. */
    private static long cachedSeed;

    public JungleStreamFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    private static synchronized void setSeed(long seed) {
        cachedSeed = seed;
    }

    /** Smooth value noise in [-1, 1]. Smoothstep-weighted interp over hashed grid corners. */
    private static double noise(long salt, double x, double z) {
        // floor, not a plain cast, so negative inputs land in the right cell: -0.5 gives cell -1
        // with fraction 0.5.
        final int x0 = (int) Math.floor(x);
        final int z0 = (int) Math.floor(z);
        final double fx = x - x0, fz = z - z0;
        // Smoothstep 3t²-2t³ is 0 at t = 0 and 1 at t = 1, and flat at both ends, so neighbouring
        // cells join without creases.
        final double sx = fx * fx * (3.0 - 2.0 * fx);
        final double sz = fz * fz * (3.0 - 2.0 * fz);
        double a = noiseCell(salt, x0,     z0);
        double b = noiseCell(salt, x0 + 1, z0);
        double c = noiseCell(salt, x0,     z0 + 1);
        double d = noiseCell(salt, x0 + 1, z0 + 1);
        // Bilinear blend of the four corners with smoothstep weights. It is a convex mix, so the
        // result stays inside the corner range [-1, 1).
        return a + (b - a) * sx + (c + (d - c) * sx - (a + (b - a) * sx)) * sz;
    }

    private static double noiseCell(long salt, int x, int z) {
        // The salt selects an independent noise field under one seed; calls that share a salt read
        // the same field.
        long h = cachedSeed ^ salt ^ (x * -7046029254386353131L) ^ (z * -4417276706812531889L);
        h ^= (h >>> 33);
        h *= -49064778989728563L;
        h ^= (h >>> 33);
        h *= -4265267296055464877L;
        h ^= (h >>> 33);
        // The top 53 bits give a double in [0, 1), which is then mapped to [-1, 1).
        return ((h >>> 11) & 0x1FFFFFFFFFFFFFL) * (1.0 / (1L << 53)) * 2.0 - 1.0;
    }

    /** Per-block bank roughness — wobbles the grading target by up to two
     *  blocks, breaks the regular ring artifact. */
    private static int bankJitter(int x, int z) {
        // Both octaves share a salt; the other scale and the +17/-11 offset decorrelate them. j
        // lies in about [-1.45, 1.45], so j * 1.1 rounds to -2..2.
        final double j = noise(81678807876946L, x * 0.09, z * 0.09)
                + 0.45 * noise(81678807876946L, x * 0.23 + 17, z * 0.23 - 11);
        return (int) Math.round(j * 1.1);
    }

    /** Absolute domain-warped meander noise; small values lie near the stream line. */
    private static double meanderBand(int x, int z) {
        double wx = x + WARP_AMP * noise(1463898704L, x * WARP_SCALE, z * WARP_SCALE);
        // Same salt as the x warp; the 1031/-877 offset gives a separate-looking z warp.
        double wz = z + WARP_AMP * noise(1463898704L, (x + 1031) * WARP_SCALE, (z - 877) * WARP_SCALE);
        // abs folds the noise so its zero contour becomes the stream centre line. The result is in
        // [0, 1].
        return Math.abs(noise(353417708882L, wx * MEANDER_SCALE, wz * MEANDER_SCALE));
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        setSeed(level.getSeed());
        // Masking floors to the chunk origin for negatives too: -5 & ~15 is -16.
        final int baseX = ctx.origin().getX() & ~15;
        final int baseZ = ctx.origin().getZ() & ~15;
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // ------------------------------------------------------------------
        // Step 0: snapshot existing water at WATER_TOP / SEA_LEVEL in this
        // chunk plus a MERGE_R-wide margin, used by the merge step.
        // ------------------------------------------------------------------
        final int en = 16 + 2 * MERGE_R;
        // Filled before any block is set, so it holds only water that existed before this call.
        // Index i maps to x = baseX - MERGE_R + i, giving 22 by 22 cells.
        boolean[][] exWater = new boolean[en][en];
        for (int i = 0; i < en; i++) {
            for (int j = 0; j < en; j++) {
                pos.set(baseX - MERGE_R + i, WATER_TOP, baseZ - MERGE_R + j);
                if (level.getBlockState(pos).is(Blocks.WATER)) { exWater[i][j] = true; continue; }
                pos.set(baseX - MERGE_R + i, SEA_LEVEL, baseZ - MERGE_R + j);
                exWater[i][j] = level.getBlockState(pos).is(Blocks.WATER);
            }
        }

        // ------------------------------------------------------------------
        // Step 1: Detect river surface from noise.
        // ------------------------------------------------------------------
        final int[][] kind = new int[16][16];
        final int[][] dep = new int[16][16];
        final int[][] surf = new int[16][16];

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                final int x = baseX + dx, z = baseZ + dz;

                // 1a: meander band (where the river curve sits).
                final double band = meanderBand(x, z);
                final double w = (noise(319258773324L, x * WIDTH_SCALE, z * WIDTH_SCALE) + 1.0) * 0.5;
                final double riverHalf = RIVER_BASE + RIVER_VAR * w;
                // The band test comes first, so the height lookups below only run inside the band.
                if (band >= riverHalf) continue;

                // 1b: no carving where terrain is high.
                final int g = smoothGround(level, x, z);
                // smoothGround averages over a 17-block span, so a single low pit in high terrain
                // does not qualify.
                if (g > WATER_TOP + LOW_MAX) continue;
                final int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
                // OCEAN_FLOOR_WG minus one is the topmost solid block. Ground at or below
                // WATER_TOP is already at water level and is skipped.
                final int ground = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
                if (ground <= WATER_TOP) continue;

                // 1c: depth 1..maxD, with maxD from depth noise (MIN_MAX_DEPTH..MAX_DEPTH).
                final double t = 1.0 - band / riverHalf;
                final double df = (noise(293220668488L, x * DEPTH_SCALE, z * DEPTH_SCALE) + 1.0) * 0.5;
                // For example, df = 0.5 gives 2 + round(1.0) = 3.
                final int maxD = MIN_MAX_DEPTH + (int) Math.round(df * (MAX_DEPTH - MIN_MAX_DEPTH));
                // Depth spans 1..maxD. With t = 0.6 and maxD = 4: 1 + round(1.8) = 3, so bedY =
                // 59.
                final int depth = 1 + (int) Math.round(t * (maxD - 1));
                int bedY = WATER_TOP - depth;

                // 1d: never carve next to air from one below the bed up to the water top.
                if (caveNear(level, x, z, bedY - 1, WATER_TOP, pos)) continue;

                kind[dx][dz] = WATER;
                dep[dx][dz] = depth;
                // World-surface height is recorded before any block in this chunk changes; step 4
                // clears down from it.
                surf[dx][dz] = surface;
            }
        }

        // ------------------------------------------------------------------
        // Step 2: Connectivity prune. Drop tiny isolated stream blobs but always
        // keep ones on the chunk perimeter (they must merge with a neighbor).
        // ------------------------------------------------------------------
        boolean[][] keep = new boolean[16][16];
        boolean[][] visited = new boolean[16][16];
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
            if (kind[dx][dz] != WATER || visited[dx][dz]) continue;
            // 4-connected flood fill from each unvisited stream cell; every cell joins exactly one
            // component.
            Deque<int[]> q = new ArrayDeque<>();
            q.add(new int[]{dx, dz});
            visited[dx][dz] = true;
            List<int[]> comp = new ArrayList<>();
            boolean edge = false;
            while (!q.isEmpty()) {
                int[] c = q.poll();
                comp.add(c);
                if (c[0] == 0 || c[0] == 15 || c[1] == 0 || c[1] == 15) edge = true;
                for (int[] d : SELF_AND_4) {
                    int nx = c[0] + d[0], nz = c[1] + d[1];
                    if (nx < 0 || nx >= 16 || nz < 0 || nz >= 16) continue;
                    if (kind[nx][nz] != WATER || visited[nx][nz]) continue;
                    visited[nx][nz] = true;
                    q.add(new int[]{nx, nz});
                }
            }
            // Columns left out of keep are treated like dry ground by every later step.
            if (comp.size() >= MIN_KEEP || edge) {
                for (int[] c : comp) keep[c[0]][c[1]] = true;
            }
        }

        // ------------------------------------------------------------------
        // Step 3: BFS water-distance for ground banks.
        // ------------------------------------------------------------------
        final int bn = 16 + 2 * MAX_BANK;
        final int[][] waterDist = new int[bn][bn];
        // MAX_BANK + 1 (9) marks a column that no stream reaches.
        for (int[] row : waterDist) Arrays.fill(row, MAX_BANK + 1);
        Deque<int[]> wq = new ArrayDeque<>();
        for (int i = 0; i < bn; i++) for (int j = 0; j < bn; j++) {
            int x = baseX - MAX_BANK + i, z = baseZ - MAX_BANK + j;
            double band = meanderBand(x, z);
            double w = (noise(319258773324L, x * WIDTH_SCALE, z * WIDTH_SCALE) + 1.0) * 0.5;
            // Same band test as step 1, recomputed because margin columns have no step 1 data.
            if (band >= RIVER_BASE + RIVER_VAR * w) continue;
            // Inside the chunk only kept stream columns seed the distance; outside, low smoothed ground.
            int ci = i - MAX_BANK, cj = j - MAX_BANK;
            boolean inside = ci >= 0 && ci < 16 && cj >= 0 && cj < 16;
            // Margin columns skip the keep, depth and cave checks, so they only approximate the
            // neighbour's stream.
            if (inside ? !(kind[ci][cj] == WATER && keep[ci][cj]) : smoothGround(level, x, z) > WATER_TOP + LOW_MAX) continue;
            int g = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
            // Seeds need real ground in 63..69, the same range that step 1 requires.
            if (g > WATER_TOP && g <= WATER_TOP + LOW_MAX) { waterDist[i][j] = 0; wq.add(new int[]{i, j}); }
        }
        // Multi-source BFS: all seeds enter at 0 before the loop, so FIFO order gives each cell
        // its shortest 8-neighbour step count.
        while (!wq.isEmpty()) {
            int[] c = wq.poll();
            int nd = waterDist[c[0]][c[1]] + 1;
            // Expansion stops at MAX_BANK; cells farther out keep 9.
            if (nd > MAX_BANK) continue;
            for (int[] d : DIRS8) {
                int ni = c[0] + d[0], nj = c[1] + d[1];
                if (ni < 0 || ni >= bn || nj < 0 || nj >= bn) continue;
                if (waterDist[ni][nj] > nd) { waterDist[ni][nj] = nd; wq.add(new int[]{ni, nj}); }
            }
        }

        // ------------------------------------------------------------------
        // Step 4: place the channel water + bed.
        // ------------------------------------------------------------------
        boolean placed = false;
        boolean[][] carved = new boolean[16][16];
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
            if (kind[dx][dz] != WATER || !keep[dx][dz]) continue;
            int x = baseX + dx, z = baseZ + dz;
            int depth = dep[dx][dz];
            // Depth 3 fills 62, 61 and 60; bed() then sets 59, with sand at 58.
            int waterBottom = WATER_TOP - depth + 1;
            int bedY = waterBottom - 1;

            clearAbove(level, x, z, surf[dx][dz], WATER_TOP, pos);
            for (int y = WATER_TOP; y >= waterBottom; y--) {
                pos.set(x, y, z);
                // Flag 2 sends the change to clients without neighbour updates.
                level.setBlock(pos, Blocks.WATER.defaultBlockState(), 2);
            }
            bed(level, x, z, bedY, depth, pos);
            carved[dx][dz] = true;
            placed = true;
        }

        // ------------------------------------------------------------------
        // Step 5: bank grading. Dry ground within MAX_BANK columns of the
        // stream is graded toward a target that rises with distance.
        // ------------------------------------------------------------------
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
            if (kind[dx][dz] == WATER && keep[dx][dz]) continue;
            int d = waterDist[dx + MAX_BANK][dz + MAX_BANK];
            // Only 1..MAX_BANK is graded: 0 is a stream seed and 9 is unreached.
            if (d < 1 || d > MAX_BANK) continue;
            int x = baseX + dx, z = baseZ + dz;
            // d = 1 aims at the water surface, 62 plus jitter; d = 4 with jitter +1 gives 62 + 3 +
            // 1 = 66.
            int target = WATER_TOP + (d - 1) + bankJitter(x, z);
            // Banks must never sit *below* the water surface — otherwise we'd
            // dig a pit and then plug it with dirt. Clamp at WATER_TOP.
            if (target < WATER_TOP) target = WATER_TOP;
            // carved feeds the floating-block cleanup in step 7.
            if (gradeBankToTarget(level, x, z, target, pos)) { carved[dx][dz] = true; placed = true; }
        }

        // ------------------------------------------------------------------
        // Step 6: merge — bank columns near the stream and near already
        // existing water are turned into water at WATER_TOP.
        // ------------------------------------------------------------------
        mergeIntoExistingWater(level, baseX, baseZ, kind, keep, carved, exWater, pos);

        // ------------------------------------------------------------------
        // Step 7: cleanup — kill any 1-block ledge that ended up floating.
        // ------------------------------------------------------------------
        cleanupFloating(level, baseX, baseZ, carved, pos);

        // ------------------------------------------------------------------
        // Step 8: decoration — bubble column / magma removal, lily pads.
        // ------------------------------------------------------------------
        decorate(level, baseX, baseZ, kind, keep, dep, pos);

        // Merge never sets placed, but it only acts next to kept stream columns, which step 4
        // already counted.
        return placed;
    }

    /** Grade a dry column to a target height. Returns true if anything changed. */
    private static boolean gradeBankToTarget(WorldGenLevel level, int x, int z, int target, BlockPos.MutableBlockPos pos) {
        // g is the topmost solid block. At or below the water surface, the column is not a dry
        // bank.
        int g = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
        if (g <= WATER_TOP) return false;
        // Material choice is per-column so banks have visible texture variation:
        // a damp mix close to the water, a greener mix further out.
        BlockState cap = bankMaterial(x, z, target - WATER_TOP + 1);
        if (g > target) {
            // Cut the surface down. Skip cuts deeper than CUT_CAP.
            if (g - target > CUT_CAP) return false;
            int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            // Clears everything above target. The cap then sits at target with dirt beneath it.
            clearAbove(level, x, z, surface, target, pos);
            // Bank material on the new top, dirt just below it.
            pos.set(x, target, z);
            level.setBlock(pos, cap, 2);
            pos.set(x, target - 1, z);
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), 2);
            return true;
        }
        if (g <= 66) {
            // Low ground with open air above: replace its top block with bank material.
            pos.set(x, g + 1, z);
            // Only ground with air directly above is recapped; anything on top leaves the column
            // unchanged.
            if (!level.getBlockState(pos).isAir()) return false;
            pos.set(x, g, z);
            BlockState cur = level.getBlockState(pos);
            if (!cur.is(Blocks.WATER) && !cur.isAir()) {
                level.setBlock(pos, cap, 2);
                return true;
            }
            return false;
        }
        // Higher ground that needs no cut is left alone.
        return false;
    }

    /**
     * Pick a bank block for a column based on noise. {@code dist} is the
     * column's grading height above the water plus one:
     *   - dist 1–2: soft/damp mix (gravel/sand/clay/dirt/coarse dirt),
     *   - dist 3+: green mix (coarse dirt/rooted dirt/podzol/moss/grass).
     *
     * Two-octave mix breaks striping.
     */
    private static BlockState bankMaterial(int x, int z, int dist) {
        // Both octaves share a salt and differ only in scale and offset.
        double m = (noise(84942982042188L, x * MAT_SCALE, z * MAT_SCALE) + 1.0) * 0.5;
        double f = (noise(84942982042188L, x * 0.13 + 91, z * 0.13 - 57) + 1.0) * 0.5;
        if (dist <= 2) {
            // Damp/soft band. Sand only occurs in a narrow slice of the noise
            // range, so it appears as accents instead of dominating the bank.
            double r = m * 0.55 + f * 0.45;
            if (r < 0.16) return Blocks.GRAVEL.defaultBlockState();
            if (r < 0.28) return Blocks.SAND.defaultBlockState();
            if (r < 0.40) return Blocks.CLAY.defaultBlockState();
            if (r < 0.74) return Blocks.DIRT.defaultBlockState();
            return Blocks.COARSE_DIRT.defaultBlockState();
        }
        // Verdant outer ring. Grass dominates; moss/rooted/podzol add texture.
        double r = m * 0.55 + f * 0.45;
        if (r < 0.14) return Blocks.COARSE_DIRT.defaultBlockState();
        if (r < 0.26) return Blocks.ROOTED_DIRT.defaultBlockState();
        if (r < 0.36) return Blocks.PODZOL.defaultBlockState();
        if (r < 0.50) return Blocks.MOSS_BLOCK.defaultBlockState();
        return Blocks.GRASS_BLOCK.defaultBlockState();
    }

    /** A non-stream column within two blocks of a kept stream column and within
     *  MERGE_R of already existing water becomes two blocks of water at WATER_TOP,
     *  so the stream joins the existing lake/river. */
    private static void mergeIntoExistingWater(WorldGenLevel level, int baseX, int baseZ,
                                               int[][] kind, boolean[][] keep, boolean[][] carved,
                                               boolean[][] exWater, BlockPos.MutableBlockPos pos) {
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
            if (kind[dx][dz] == WATER && keep[dx][dz]) continue;
            if (!bankNearWater(kind, keep, dx, dz)) continue;
            // Only merge if there's an existing water column within reach.
            boolean nearEx = false;
            // break leaves the inner loop and the !nearEx test ends the outer one. Indices stay in
            // 0..21 because exWater carries a MERGE_R margin.
            for (int ox = -MERGE_R; ox <= MERGE_R && !nearEx; ox++) for (int oz = -MERGE_R; oz <= MERGE_R; oz++) {
                if (exWater[dx + MERGE_R + ox][dz + MERGE_R + oz]) { nearEx = true; break; }
            }
            if (!nearEx) continue;

            int x = baseX + dx, z = baseZ + dz;
            int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
            int g = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
            if (g > 66) continue;
            int waterBottom = WATER_TOP - 1;  // Two blocks of water.
            int bedY = waterBottom - 1;
            if (g < bedY) continue;  // No bed inside deeper water.

            clearAbove(level, x, z, surface, WATER_TOP, pos);
            for (int y = WATER_TOP; y >= waterBottom; y--) {
                pos.set(x, y, z);
                level.setBlock(pos, Blocks.WATER.defaultBlockState(), 2);
            }
            // Depth 2 lets bed() plant seagrass here.
            bed(level, x, z, bedY, 2, pos);
            carved[dx][dz] = true;
        }
    }

    /** True if any column within two blocks (in this chunk) is a kept stream
     *  column. Used to identify "bank" cells in the merge step. */
    private static boolean bankNearWater(int[][] kind, boolean[][] keep, int dx, int dz) {
        for (int ox = -2; ox <= 2; ox++) for (int oz = -2; oz <= 2; oz++) {
            int nx = dx + ox, nz = dz + oz;
            if (nx < 0 || nx >= 16 || nz < 0 || nz >= 16) continue;
            if (kind[nx][nz] == WATER && keep[nx][nz]) return true;
        }
        return false;
    }

    private static void clearAbove(WorldGenLevel level, int x, int z, int surface, int keepTopY, BlockPos.MutableBlockPos pos) {
        for (int y = surface; y > keepTopY; y--) {
            pos.set(x, y, z);
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
        }
    }

    /** Pick a bottom layer + decide whether to plant a seagrass tuft. */
    private static void bed(WorldGenLevel level, int x, int z, int bedY, int depth, BlockPos.MutableBlockPos pos) {
        // Bottom material is keyed by a simple position hash (no noise).
        int h = (x * 31 + z * 17) & 0xF;
        BlockState top = (h < 2) ? Blocks.GRAVEL.defaultBlockState()
                : (h < 3) ? Blocks.CLAY.defaultBlockState()
                : Blocks.SAND.defaultBlockState();
        pos.set(x, bedY, z);
        level.setBlock(pos, top, 2);
        pos.set(x, bedY - 1, z);
        level.setBlock(pos, Blocks.SAND.defaultBlockState(), 2);
        // Seagrass on deeper beds.
        if (depth >= 2 && ((x * 7 + z * 13) & 3) != 0) {
            // bedY + 1 is the lowest water block, inside the channel.
            pos.set(x, bedY + 1, z);
            level.setBlock(pos, Blocks.SEAGRASS.defaultBlockState(), 2);
        }
    }

    /** For kept stream columns: turns bubble columns in the channel back into
     *  water, replaces magma under the bed with sand, and puts occasional lily
     *  pads on shallow cells. */
    private static void decorate(WorldGenLevel level, int baseX, int baseZ,
                                 int[][] kind, boolean[][] keep, int[][] dep,
                                 BlockPos.MutableBlockPos pos) {
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
            if (kind[dx][dz] != WATER || !keep[dx][dz]) continue;
            int x = baseX + dx, z = baseZ + dz;
            int waterBottom = WATER_TOP - dep[dx][dz] + 1;
            for (int y = WATER_TOP; y >= waterBottom; y--) {
                pos.set(x, y, z);
                if (level.getBlockState(pos).is(Blocks.BUBBLE_COLUMN)) {
                    level.setBlock(pos, Blocks.WATER.defaultBlockState(), 2);
                }
            }
            pos.set(x, waterBottom - 2, z);
            if (level.getBlockState(pos).is(Blocks.MAGMA_BLOCK)) {
                level.setBlock(pos, Blocks.SAND.defaultBlockState(), 2);
            }
            // Lily pads on shallow stream cells (depth <= 2) only.
            if (dep[dx][dz] <= 2 && ((x * 19 + z * 7) & 15) == 0) {
                // SEA_LEVEL is the block directly above the surface water at WATER_TOP.
                pos.set(x, SEA_LEVEL, z);
                if (level.getBlockState(pos).isAir()) {
                    level.setBlock(pos, Blocks.LILY_PAD.defaultBlockState(), 2);
                }
            }
        }
    }

    /** For every carved column and its four neighbors, removes any non-air
     *  block between SEA_LEVEL and SEA_LEVEL + 8 that has air directly below it. */
    private static void cleanupFloating(WorldGenLevel level, int baseX, int baseZ,
                                        boolean[][] carved, BlockPos.MutableBlockPos pos) {
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
            if (!carved[dx][dz]) continue;
            for (int[] d : SELF_AND_4) {
                int nx = baseX + dx + d[0], nz = baseZ + dz + d[1];
                // Scanning upward lets removals cascade. Once the block at y is cleared, the one
                // at y + 1 has air below and is cleared too, so everything above the first air gap
                // up to SEA_LEVEL + 8 is removed.
                for (int y = SEA_LEVEL; y <= SEA_LEVEL + 8; y++) {
                    pos.set(nx, y, nz);
                    if (level.getBlockState(pos).isAir()) continue;
                    // Non-air at y. Ledge if y-1 is air (terrain floats at y).
                    pos.set(nx, y - 1, nz);
                    if (level.getBlockState(pos).isAir()) {
                        pos.set(nx, y, nz);
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
                    }
                }
            }
        }
    }

    /** Average ground height over a 5x5 grid of samples spaced 4 blocks apart. */
    private static int smoothGround(WorldGenLevel level, int x, int z) {
        int s = 0, c = 0;
        // Offsets -8..8 in steps of 4 give 25 samples over a 17 by 17 area.
        for (int ox = -8; ox <= 8; ox += 4) for (int oz = -8; oz <= 8; oz += 4) {
            s += level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x + ox, z + oz) - 1;
            c++;
        }
        // Rounds to nearest, so an average of 68.5 becomes 69.
        return Math.round((float) s / c);
    }

    /** True if any tested air cell sits in [loY, hiY] — means we'd open a cave. */
    private static boolean caveNear(WorldGenLevel level, int x, int z, int loY, int hiY, BlockPos.MutableBlockPos pos) {
        // Checks the column and its four neighbours over the whole inclusive range; one air cell
        // anywhere rejects the column.
        for (int[] d : SELF_AND_4) {
            int nx = x + d[0], nz = z + d[1];
            for (int y = loY; y <= hiY; y++) {
                pos.set(nx, y, nz);
                if (level.getBlockState(pos).isAir()) return true;
            }
        }
        return false;
    }
}
