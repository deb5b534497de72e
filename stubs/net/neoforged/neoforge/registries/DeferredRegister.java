/* Stand-in for NeoForge (host program, not served here): only what this mod calls and the host uses. */
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/** Holds entries until the RegisterEvent of its registry, then registers each under namespace:name. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public void register(String name, Supplier<? extends T> supplier) {
        // A repeated name silently replaces the earlier supplier here; NeoForge throws instead.
        entries.put(name, supplier);
    }

    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (!event.getRegistryKey().equals(registryKey)) return;
            entries.forEach((name, supplier) -> Registry.register((Registry<T>) event.getRegistry(),
                    Identifier.fromNamespaceAndPath(namespace, name), supplier.get()));
        });
    }
}
