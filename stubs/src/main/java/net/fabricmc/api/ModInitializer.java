// Stand-in for the loader's common entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
