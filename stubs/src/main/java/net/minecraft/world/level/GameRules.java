// Stand-in of Minecraft's GameRules: the one rule used, the daylight cycle, on until set.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key f_46150_ = new Key();
    private final BooleanValue daylightCycle = new BooleanValue();

    public BooleanValue m_46170_(Key key) {
        return daylightCycle;
    }

    public static class Key {
    }

    public static class BooleanValue {
        public boolean value = true;

        public void m_46246_(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
