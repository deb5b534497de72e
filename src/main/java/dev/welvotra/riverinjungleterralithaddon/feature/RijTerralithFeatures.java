package dev.welvotra.riverinjungleterralithaddon.feature;

/**
 * Holds the single algorithmic feature this mod registers.
 *
 * Stream locations are not stored anywhere — they come from world-space value noise
 * evaluated per block, so the result is deterministic for a given seed and stable
 * across chunks and across saved worlds.
 */
public final class RijTerralithFeatures {
    /**
     * Used for the registered feature id and for the placed-feature key in RijTerralithFabric.
     */
    public static final String JUNGLE_STREAM_PATH = "jungle_stream";
    /**
     * A single shared instance, registered once at init.
     */
    public static final JungleStreamFeature JUNGLE_STREAM = new JungleStreamFeature();

    private RijTerralithFeatures() {
    }
}
