/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {
    /**
     * Never frozen here; Minecraft refuses new entries once this registry is frozen.
     */
    public static final Registry<Feature<?>> FEATURE = new Registry<>();

    private BuiltInRegistries() {
    }
}
