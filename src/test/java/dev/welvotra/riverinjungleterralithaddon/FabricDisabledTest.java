/*
 * Starts the mod through the Fabric entrypoint while the rij.disable system property is set. It
 * then checks that the feature is still registered and that no biome addition was recorded.
 */
package dev.welvotra.riverinjungleterralithaddon;

import static dev.welvotra.riverinjungleterralithaddon.ModData.JUNGLE_STREAM;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dev.welvotra.riverinjungleterralithaddon.feature.JungleStreamFeature;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.registries.BuiltInRegistries;

/** Its own class, so that the start sees a fresh registry in a JVM of its own. */
class FabricDisabledTest {
    @Test
    void rijDisableKeepsTheRegistrationAndDropsTheBiomeAddition() throws Exception {
        System.setProperty("rij.disable", "");
        try {
            FabricStartTest.startFromModJson();
        } finally {
            // Clearing the property in finally keeps it from lingering when the start throws.
            System.clearProperty("rij.disable");
        }
        assertInstanceOf(JungleStreamFeature.class, BuiltInRegistries.FEATURE.getValue(JUNGLE_STREAM));
        // ADDITIONS is static, so this emptiness also needs that no other start ran earlier in the
        // same JVM.
        assertTrue(BiomeModifications.ADDITIONS.isEmpty());
    }
}
