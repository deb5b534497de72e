/* Stand-in for Fabric API (host program, not served here): only what this mod calls and the host reads. */
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Keeps each addition, as Fabric does until it applies them to the biomes. */
public final class BiomeModifications {
    /**
     * Fabric has no such public list; here the host and the tests read it.
     */
    public static final List<Addition> ADDITIONS = new ArrayList<>();

    private BiomeModifications() {
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
                                  ResourceKey<PlacedFeature> placedFeatureKey) {
        ADDITIONS.add(new Addition(selector, step, placedFeatureKey));
    }

    public record Addition(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
                           ResourceKey<PlacedFeature> placedFeatureKey) {
    }
}
