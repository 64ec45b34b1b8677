// Stand-in of Minecraft's PlayerTeam.
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam {
    public final Set<String> players = new HashSet<>();
    public ChatFormatting color;

    /**
     * Only stores the colour in this stub, unlike Minecraft, which also tells its scoreboard of
     * the change.
     */
    public void m_83351_(ChatFormatting color) {
        this.color = color;
    }
}
