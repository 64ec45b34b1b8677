// Stand-in of Minecraft's MinecraftServer, in memory; what it prints is also kept in output.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    public final List<ServerPlayer> players = new ArrayList<>();
    public final List<String> output = new ArrayList<>();
    private final Commands commands = new Commands();
    private final ServerLevel overworld = new ServerLevel();
    private final Scoreboard scoreboard = new Scoreboard();

    public int m_7416_() {
        return players.size();
    }

    public Commands m_129892_() {
        return commands;
    }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, null, 4, false);
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public Scoreboard m_129896_() {
        return scoreboard;
    }

    public ServerPlayer getPlayer(String name) {
        return players.stream().filter(p -> p.m_6302_().equals(name)).findFirst().orElse(null);
    }

    public void tick() {
        // A tick here only posts the start and end ServerTickEvent; Minecraft also ticks its
        // levels and players.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }
}
