/* Stand-in for Minecraft 1.21.11 (host program, not served here): only what this mod calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
