/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A key into the registry named by {@code registry}. */
public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier location) {
        return new ResourceKey<>(registryKey.location(), location);
    }
}
