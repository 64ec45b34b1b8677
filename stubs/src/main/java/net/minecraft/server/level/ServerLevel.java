// Stand-in of Minecraft's ServerLevel: holds day time, weather and game rules.
package net.minecraft.server.level;

import net.minecraft.world.level.GameRules;

public class ServerLevel {
    public long dayTime;
    public boolean raining;
    public boolean thundering;
    private final GameRules gameRules = new GameRules();

    public void m_8615_(long time) {
        dayTime = time;
    }

    /**
     * The clear and rain durations are ignored here, unlike Minecraft.
     */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public GameRules m_46469_() {
        return gameRules;
    }
}
