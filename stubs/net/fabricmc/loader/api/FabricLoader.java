// Stand-in for Fabric Loader's FabricLoader: the server's config directory.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import java.nio.file.Path;

public interface FabricLoader {

    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    /** The config/ directory of the server, created when missing. */
    Path getConfigDir();
}
