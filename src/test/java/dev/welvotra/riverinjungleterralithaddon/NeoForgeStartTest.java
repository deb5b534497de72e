/*
 * Checks the NeoForge start in three steps. First, the modId in neoforge.mods.toml must equal the
 * @Mod value on RijTerralith. Second, constructing RijTerralith with a mod bus registers the
 * feature only once a RegisterEvent for the feature registry is posted. Third, the biome modifier
 * data must add the placed feature to jungle biomes at the lakes step, leading back to that same
 * registered feature.
 */
package dev.welvotra.riverinjungleterralithaddon;

import static dev.welvotra.riverinjungleterralithaddon.ModData.JUNGLE_STREAM;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import dev.welvotra.riverinjungleterralithaddon.feature.JungleStreamFeature;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

class NeoForgeStartTest {
    @Test
    void startRegistersTheFeatureThroughTheModBus() throws Exception {
        try (InputStream in = RijTerralith.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            // A regex instead of a TOML parser: only the first modId = "..." in the file is taken,
            // and find fails when none is present.
            final Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(modId.find());
            assertEquals(modId.group(1), RijTerralith.class.getAnnotation(Mod.class).value());
        }

        final IEventBus bus = BusBuilder.builder().build();
        new RijTerralith(bus);
        // The constructor alone must register nothing; this null also needs that no earlier start
        // in the same JVM registered the feature.
        assertNull(BuiltInRegistries.FEATURE.getValue(JUNGLE_STREAM));
        // Posts the event the loader fires for Registries.FEATURE, handing over the built-in
        // feature registry to the listeners RijTerralith added.
        bus.post(new RegisterEvent(Registries.FEATURE, BuiltInRegistries.FEATURE));
        assertInstanceOf(JungleStreamFeature.class, BuiltInRegistries.FEATURE.getValue(JUNGLE_STREAM));

        final JsonObject modifier = ModData.data("neoforge/biome_modifier", JUNGLE_STREAM.toString());
        assertEquals("neoforge:add_features", modifier.get("type").getAsString());
        assertEquals("#minecraft:is_jungle", modifier.get("biomes").getAsString());
        assertEquals("lakes", modifier.get("step").getAsString());
        // The modifier's features entry must resolve through placed and configured feature data to
        // the same registered object.
        assertSame(BuiltInRegistries.FEATURE.getValue(JUNGLE_STREAM), ModData.placedFeature(modifier.get("features").getAsString()));
    }
}
