/* Stand-in for Mojang DataFixerUpper, shipped with Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package com.mojang.serialization;

public interface Codec<A> {
}
