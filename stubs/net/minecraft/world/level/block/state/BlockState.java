/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block) {
    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        // Only AIR counts here; Minecraft also counts cave and void air.
        return block == Blocks.AIR;
    }
}
