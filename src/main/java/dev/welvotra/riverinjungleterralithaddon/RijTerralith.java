/*
 * Registers the jungle stream worldgen feature with NeoForge's feature registry when the mod is
 * constructed, through a deferred register bound to the mod event bus.
 */
package dev.welvotra.riverinjungleterralithaddon;

import dev.welvotra.riverinjungleterralithaddon.feature.RijTerralithFeatures;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(RijTerralithCommon.MOD_ID)
public final class RijTerralith
{

    public RijTerralith(final IEventBus eventBus)
    {
        final DeferredRegister<Feature<?>> defRegFeatures = DeferredRegister.create(Registries.FEATURE, RijTerralithCommon.MOD_ID);
        // The supplier returns the static field, so the registry and that field share one object.
        defRegFeatures.register(RijTerralithFeatures.JUNGLE_STREAM_PATH, () -> RijTerralithFeatures.JUNGLE_STREAM);
        // Without binding to the bus, the queued entry is never registered.
        defRegFeatures.register(eventBus);
    }
}
