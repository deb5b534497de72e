/* Stand-in for Fabric API (host program, not served here): only what this mod calls and the host reads. */
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectors {
    private BiomeSelectors() {
    }

    public static Predicate<BiomeSelectionContext> tag(TagKey<Biome> tag) {
        return context -> context.hasTag(tag);
    }
}
