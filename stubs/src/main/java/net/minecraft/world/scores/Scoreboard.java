// Stand-in of Minecraft's Scoreboard: teams by name, a player in at most one.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();

    public PlayerTeam m_83489_(String name) {
        return teams.get(name);
    }

    /**
     * A taken name is replaced here, whereas Minecraft throws.
     */
    public PlayerTeam m_83492_(String name) {
        PlayerTeam team = new PlayerTeam();
        teams.put(name, team);
        return team;
    }

    public boolean m_6546_(String player, PlayerTeam team) {
        teams.values().forEach(t -> t.players.remove(player));
        return team.players.add(player);
    }

    public void m_6519_(String player, PlayerTeam team) {
        team.players.remove(player);
    }
}
