// Stand-in for Fabric Loader's FabricLoader (not the real loader): the config dir is config/ under the
// working directory, and tests can point it at another folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path configDir = Path.of("config").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    /** Stand-in only, for tests. */
    public void setConfigDir(Path configDir) {
        this.configDir = configDir;
    }
}
