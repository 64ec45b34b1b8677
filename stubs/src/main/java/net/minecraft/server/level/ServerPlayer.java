// Stand-in of Minecraft's ServerPlayer (with Forge's persistent data): name, permission level, effects.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;
    private final CompoundTag persistentData = new CompoundTag();
    public final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    public String m_6302_() {
        return name;
    }

    /**
     * Always replaces and returns true here; Minecraft can refuse an effect or merge it with a
     * running one.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    /**
     * Goes to the server output here rather than to a client.
     */
    public void m_213846_(Component message) {
        server.print("to " + name + ": " + message.text());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel, false);
    }
}
