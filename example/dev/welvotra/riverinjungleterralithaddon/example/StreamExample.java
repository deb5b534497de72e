package dev.welvotra.riverinjungleterralithaddon.example;

import dev.welvotra.riverinjungleterralithaddon.RijTerralith;
import dev.welvotra.riverinjungleterralithaddon.RijTerralithFabric;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Plays the game's part: starts the mod through a loader's start class, builds flat jungle
 * ground of CHUNKS x CHUNKS chunks (plus a margin) and places the feature in each chunk.
 *
 * Arguments: fabric|neoforge, the world seed, the ground height (65 when left out).
 */
public final class StreamExample {
    /**
     * Side of the placed area in chunks; 4 gives a 64 by 64 block map, one character per column.
     */
    public static final int CHUNKS = 4;
    /**
     * Blocks of ground added around the area, so columns just past its edges hold ground instead
     * of air.
     */
    private static final int MARGIN = 16;

    private StreamExample() {
    }

    public static void main(String[] args) {
        if (args.length < 2 || !(args[0].equals("fabric") || args[0].equals("neoforge"))) {
            System.out.println("usage: StreamExample fabric|neoforge <seed> [ground height, default 65]");
            return;
        }
        final boolean inJungles = start(args[0]);
        // A height or seed that is not a number throws NumberFormatException instead of printing
        // the usage.
        final int height = args.length > 2 ? Integer.parseInt(args[2]) : 65;
        final WorldGenLevel level = flatWorld(Long.parseLong(args[1]), height);
        // On Fabric without a jungle addition at LAKES, nothing is placed and the map shows
        // untouched ground.
        final int changed = inJungles ? placeArea(level) : 0;
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int z = 0; z < CHUNKS * 16; z++) {
            final StringBuilder row = new StringBuilder();
            for (int x = 0; x < CHUNKS * 16; x++) {
                // The heightmap gives one above the top block, so top is the surface block itself.
                final int top = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
                final BlockState state = level.getBlockState(pos.set(x, top, z));
                // '.' marks only grass still at the ground height; any other top block, lower or
                // raised, counts as bank.
                row.append(state.is(Blocks.WATER) ? '~' : state.is(Blocks.LILY_PAD) ? 'o'
                        : top == height && state.is(Blocks.GRASS_BLOCK) ? '.' : '+');
            }
            System.out.println(row);
        }
        System.out.println("~ water, o lily pad, + graded bank, . untouched ground");
        System.out.println("place changed " + changed + " of " + CHUNKS * CHUNKS + " chunks");
    }

    /** Starts the mod as the loader does; true when the feature then runs in jungle biomes at LAKES. */
    public static boolean start(String loader) {
        if (loader.equals("fabric")) {
            new RijTerralithFabric().onInitialize();
            // The lambda stands in for a biome context whose only tag is the jungle tag.
            return BiomeModifications.ADDITIONS.stream().anyMatch(addition -> addition.step() == GenerationStep.Decoration.LAKES
                    && addition.selector().test(tag -> tag.equals(BiomeTags.IS_JUNGLE)));
        }
        final IEventBus bus = BusBuilder.builder().build();
        new RijTerralith(bus);
        // NeoForge registers only on this event; the biome modifier lives in data, so true is
        // returned without a check.
        bus.post(new RegisterEvent(Registries.FEATURE, BuiltInRegistries.FEATURE));
        return true;
    }

    /** Flat ground, dirt under a grass top at the given height, over the area and its margin. */
    public static WorldGenLevel flatWorld(long seed, int height) {
        final WorldGenLevel level = new WorldGenLevel(seed);
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // With CHUNKS 4 this fills columns -16 to 79 on both axes.
        for (int x = -MARGIN; x < CHUNKS * 16 + MARGIN; x++) for (int z = -MARGIN; z < CHUNKS * 16 + MARGIN; z++) {
            // Dirt runs from -64, the bottom of the stored world, up to height - 1; with height 65
            // the grass sits at y 65 and the heightmap reads 66.
            for (int y = -64; y < height; y++) level.setBlock(pos.set(x, y, z), Blocks.DIRT.defaultBlockState(), 2);
            level.setBlock(pos.set(x, height, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        }
        return level;
    }

    /** Places the feature in each chunk of the area; returns how many chunks it changed. */
    public static int placeArea(WorldGenLevel level) {
        int changed = 0;
        for (int cx = 0; cx < CHUNKS; cx++) for (int cz = 0; cz < CHUNKS; cz++) {
            if (place(level, cx, cz)) changed++;
        }
        return changed;
    }

    /** Places the registered feature in one chunk, as the game does for a chunk of a jungle. */
    @SuppressWarnings("unchecked")
    public static boolean place(WorldGenLevel level, int chunkX, int chunkZ) {
        // This is null until start has registered the feature, and the next line then throws
        // NullPointerException.
        final Feature<NoneFeatureConfiguration> feature = (Feature<NoneFeatureConfiguration>)
                BuiltInRegistries.FEATURE.getValue(Identifier.fromNamespaceAndPath("rijterralith", "jungle_stream"));
        // The origin is the chunk's north-west corner at y 64.
        return feature.place(new FeaturePlaceContext<>(level, new BlockPos(chunkX * 16, 64, chunkZ * 16)));
    }
}
