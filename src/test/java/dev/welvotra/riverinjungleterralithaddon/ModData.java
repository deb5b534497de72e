/*
 * Test helpers that read JSON resources from the classpath and follow the mod's worldgen data.
 * json parses one file, and data maps a namespaced id to its file under data/. placedFeature
 * chains two data lookups to reach an entry of the feature registry.
 */
package dev.welvotra.riverinjungleterralithaddon;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Reads the mod's resources as the loaders and the game do. */
final class ModData {
    static final Identifier JUNGLE_STREAM = Identifier.fromNamespaceAndPath("rijterralith", "jungle_stream");

    private ModData() {
    }

    static JsonObject json(String path) throws IOException {
        try (InputStream in = ModData.class.getResourceAsStream("/" + path)) {
            // A missing resource fails the test with the path as its message, instead of a
            // NullPointerException in the reader.
            assertNotNull(in, path);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The file data/namespace/folder/path.json that the id namespace:path names. */
    static JsonObject data(String folder, String id) throws IOException {
        // An id without a colon leaves one part, so parts[1] throws; rijterralith:jungle_stream in
        // worldgen/placed_feature gives
        // data/rijterralith/worldgen/placed_feature/jungle_stream.json.
        final String[] parts = id.split(":");
        return json("data/" + parts[0] + "/" + folder + "/" + parts[1] + ".json");
    }

    /** The registered feature that a placed feature leads to through its configured feature. */
    static Feature<?> placedFeature(String id) throws IOException {
        final String configured = data("worldgen/placed_feature", id).get("feature").getAsString();
        // The configured feature's type is split at the colon into the registry key; an
        // unregistered type gives null.
        final String[] type = data("worldgen/configured_feature", configured).get("type").getAsString().split(":");
        return BuiltInRegistries.FEATURE.getValue(Identifier.fromNamespaceAndPath(type[0], type[1]));
    }
}
