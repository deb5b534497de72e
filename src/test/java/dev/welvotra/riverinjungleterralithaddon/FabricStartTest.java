/*
 * Starts the mod the way Fabric Loader does: it reads the first main entrypoint from
 * fabric.mod.json and calls onInitialize on a new instance. It then checks what that start left
 * behind. The feature must be registered under rijterralith:jungle_stream, and exactly one biome
 * addition must exist at LAKES that selects jungle biomes. That addition must name the placed
 * feature whose data leads back to the same registered feature. FabricDisabledTest reuses
 * startFromModJson.
 */
package dev.welvotra.riverinjungleterralithaddon;

import static dev.welvotra.riverinjungleterralithaddon.ModData.JUNGLE_STREAM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import dev.welvotra.riverinjungleterralithaddon.feature.JungleStreamFeature;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.GenerationStep;

class FabricStartTest {
    /** Starts the mod as Fabric Loader does: the main entrypoint of fabric.mod.json. */
    static void startFromModJson() throws Exception {
        final JsonObject mod = ModData.json("fabric.mod.json");
        // The id and name in fabric.mod.json must equal the constants in RijTerralithCommon, so a
        // rename on only one side fails here.
        assertEquals(RijTerralithCommon.MOD_ID, mod.get("id").getAsString());
        assertEquals(RijTerralithCommon.MOD_NAME, mod.get("name").getAsString());
        // Only the first main entrypoint is started; the class needs a public no-argument
        // constructor and must implement ModInitializer, or the reflective call or the cast
        // throws.
        final String main = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(main).getConstructor().newInstance()).onInitialize();
    }

    @Test
    void startRegistersTheFeatureAndAddsItToJunglesAtLakes() throws Exception {
        startFromModJson();

        assertInstanceOf(JungleStreamFeature.class, BuiltInRegistries.FEATURE.getValue(JUNGLE_STREAM));
        // ADDITIONS is a static list, so a count of one holds only when no other start ran before
        // in this JVM.
        assertEquals(1, BiomeModifications.ADDITIONS.size());
        final BiomeModifications.Addition addition = BiomeModifications.ADDITIONS.get(0);
        assertEquals(GenerationStep.Decoration.LAKES, addition.step());
        assertEquals(Registries.PLACED_FEATURE.location(), addition.placedFeatureKey().registry());
        assertEquals(JUNGLE_STREAM, addition.placedFeatureKey().location());
        final TagKey<?> jungle = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "is_jungle"));
        // The selector gets a context whose hasTag is the lambda: it must accept a biome tagged
        // minecraft:is_jungle and reject one with no tags at all.
        assertTrue(addition.selector().test(jungle::equals));
        assertFalse(addition.selector().test(tag -> false));
        // Follows placed_feature to configured_feature to the feature type and requires the very
        // same registered object.
        assertSame(BuiltInRegistries.FEATURE.getValue(JUNGLE_STREAM), ModData.placedFeature(JUNGLE_STREAM.toString()));
    }
}
