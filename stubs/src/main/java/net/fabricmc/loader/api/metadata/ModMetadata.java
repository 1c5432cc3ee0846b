// Stand-in for a mod's metadata from its fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {
	Version getVersion();
}
