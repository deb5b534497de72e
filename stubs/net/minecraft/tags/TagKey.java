/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

/**
 * Unlike Minecraft's, this holds no registry, so tags match by location alone.
 */
public record TagKey<T>(Identifier location) {
}
