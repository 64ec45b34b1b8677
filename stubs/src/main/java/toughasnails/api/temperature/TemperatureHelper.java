// Stand-in of Tough As Nails' TemperatureHelper: keeps the registered modifiers and applies them in turn.
package toughasnails.api.temperature;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class TemperatureHelper {
    private static final List<IPlayerTemperatureModifier> modifiers = new ArrayList<>();

    public static void registerPlayerTemperatureModifier(IPlayerTemperatureModifier modifier) {
        modifiers.add(modifier);
    }

    public static TemperatureLevel applyModifiers(Player player, TemperatureLevel level) {
        for (IPlayerTemperatureModifier modifier : modifiers) {
            level = modifier.modify(player, level);
        }
        return level;
    }
}
