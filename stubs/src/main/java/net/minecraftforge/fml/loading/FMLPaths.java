// Stand-in of FML's FMLPaths: the config folder is ./config, or the system property fml.configDir.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        Path dir = Path.of(System.getProperty("fml.configDir", "config"));
        dir.toFile().mkdirs();
        return dir;
    }
}
