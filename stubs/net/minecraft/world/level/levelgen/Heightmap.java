/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG, OCEAN_FLOOR_WG
    }
}
