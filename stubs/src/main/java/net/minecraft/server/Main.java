// Stand-in of Minecraft's dedicated server: see README.md.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Main {
    public static MinecraftServer start(String... players) throws Exception {
        MinecraftServer server = new MinecraftServer();
        for (String player : players) {
            String[] parts = player.split(":");
            // A "name:level" argument sets the permission level, 2 when absent; Minecraft's own
            // Main takes no player names.
            server.players.add(new ServerPlayer(server, parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 2));
        }
        ServerLifecycleHooks.currentServer = server;
        // Listeners of an earlier start are dropped, which Forge's bus has no method for.
        MinecraftForge.EVENT_BUS.clear();
        ModLoader.loadMods();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        return server;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(args);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            long nextTick = System.currentTimeMillis() + 50;
            server.tick();
            while (console.ready()) {
                String line = console.readLine();
                if (line.equals("stop")) return;
                String[] playerCommand = line.split(": ", 2);
                ServerPlayer player = server.getPlayer(playerCommand[0]);
                if (player == null || playerCommand.length < 2) server.m_129892_().m_230957_(server.m_129893_(), line);
                else server.m_129892_().m_230957_(player.createCommandSourceStack(), playerCommand[1]);
            }
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
        }
    }
}
