/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_JUNGLE = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "is_jungle"));

    private BiomeTags() {
    }
}
