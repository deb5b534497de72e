package dev.welvotra.riverinjungleterralithaddon;

/** Static metadata shared across loader entrypoints. */
public final class RijTerralithCommon {
    /**
     * Namespace of both the feature id and the placed-feature key; the two must match.
     */
    public static final String MOD_ID = "rijterralith";
    public static final String MOD_NAME = "RiverInJungle for Terralith";

    private RijTerralithCommon() {
    }
}
