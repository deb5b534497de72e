/* Stand-in for Fabric API (host program, not served here): only what this mod calls and the host reads. */
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/** The biome that a selector is asked about. */
public interface BiomeSelectionContext {
    boolean hasTag(TagKey<Biome> tag);
}
