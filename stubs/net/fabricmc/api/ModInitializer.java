/* Stand-in for Fabric Loader (host program, not served here): only what this mod calls. */
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
