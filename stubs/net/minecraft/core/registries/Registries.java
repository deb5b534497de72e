/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Keys of the registries, all held by the root registry. */
public final class Registries {
    public static final ResourceKey<Registry<Feature<?>>> FEATURE = registryKey("feature");
    public static final ResourceKey<Registry<PlacedFeature>> PLACED_FEATURE = registryKey("worldgen/placed_feature");

    private Registries() {
    }

    private static <T> ResourceKey<Registry<T>> registryKey(String path) {
        return new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "root"), Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
