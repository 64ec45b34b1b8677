// Stand-in of Minecraft's CommandSourceStack: the console (no player) or a player, with a permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, boolean silent) {
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("Not a player");
        return player;
    }

    /**
     * Failures arrive as plain text here, whereas Minecraft styles them red.
     */
    public void m_81352_(Component message) {
        if (silent) return;
        if (player != null) player.m_213846_(message);
        else server.print(message.text());
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(server, player, permissionLevel, true);
    }
}
