/*
 * At mod start, the stream feature object is entered under the mod's namespace, and a
 * placed-feature key with that same namespace and path is passed to Fabric's biome modification
 * API so jungle biomes generate it.
 */
package dev.welvotra.riverinjungleterralithaddon;

import dev.welvotra.riverinjungleterralithaddon.feature.RijTerralithFeatures;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Fabric bootstrap.
 *
 * The jungle stream feature is registered into vanilla's FEATURE registry and added to
 * every jungle biome's LAKES step at init. The JVM property {@code rij.disable} turns
 * the biome addition off.
 */
public final class RijTerralithFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // The identifier joins the shared mod id with the feature path, so the feature is found
        // under that namespaced name.
        Registry.register(
                BuiltInRegistries.FEATURE,
                Identifier.fromNamespaceAndPath(RijTerralithCommon.MOD_ID, RijTerralithFeatures.JUNGLE_STREAM_PATH),
                RijTerralithFeatures.JUNGLE_STREAM
        );

        // Only a key is built here; the placed feature it names is looked up by this id when
        // biomes are modified.
        ResourceKey<PlacedFeature> placed = ResourceKey.create(
                Registries.PLACED_FEATURE,
                Identifier.fromNamespaceAndPath(RijTerralithCommon.MOD_ID, RijTerralithFeatures.JUNGLE_STREAM_PATH)
        );

        // Any value of the property, even an empty one, skips the biome addition, while the
        // feature itself stays registered.
        if (System.getProperty("rij.disable") == null) {
            BiomeModifications.addFeature(
                    BiomeSelectors.tag(BiomeTags.IS_JUNGLE),
                    GenerationStep.Decoration.LAKES,
                    placed
            );
        }
    }
}
