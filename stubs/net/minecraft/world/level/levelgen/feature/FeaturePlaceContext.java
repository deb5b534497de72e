/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

/**
 * Minecraft's context also carries the generator, random source and config.
 */
public record FeaturePlaceContext<FC>(WorldGenLevel level, BlockPos origin) {
}
