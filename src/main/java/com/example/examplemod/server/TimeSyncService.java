/*
 * Ties the world to live Berlin data. At server start it starts BerlinWeatherService and registers
 * a temperature modifier that maps the service's currentTemperature to a TemperatureLevel. Once
 * every 20 END ticks it sets the level time from the Berlin wall clock, switches off game rule
 * f_46150_ again, and sets rain or thunder from currentWeatherCode. At second 0 it also sends a
 * sereneseasons setseason command for the current month. Both handlers read the service's static
 * fields on every use, so they pick up each update.
 */
package com.example.examplemod.server;

import java.time.LocalDateTime;
import java.time.ZoneId;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import toughasnails.api.temperature.IPlayerTemperatureModifier;
import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;

@Mod.EventBusSubscriber(modid = "dorf4mod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TimeSyncService {

    private static boolean initialized = false;
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        BerlinWeatherService.start();
        
        // Register Temperature Modifier
        TemperatureHelper.registerPlayerTemperatureModifier(new IPlayerTemperatureModifier() {
            @Override
            public TemperatureLevel modify(Player player, TemperatureLevel initialLevel) {
                // Ignores the player and initialLevel and reads the value on each call. Each band
                // includes its lower bound: -3 gives ICY, 0 gives COLD, 15 gives NEUTRAL and 28
                // gives HOT.
                double temp = BerlinWeatherService.currentTemperature;
                
                if (temp < 0) return TemperatureLevel.ICY;
                if (temp < 10) return TemperatureLevel.COLD;
                if (temp < 20) return TemperatureLevel.NEUTRAL;
                if (temp < 28) return TemperatureLevel.WARM;
                return TemperatureLevel.HOT;
            }
        });
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        tickCounter++;
        // 20 END ticks make one second at the normal tick rate.
        if (tickCounter >= 20) { // Update logic every second
            tickCounter = 0;
            
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // The counter is already reset, so a null server just waits for the next second.
            if (server == null) return;

            ServerLevel level = server.m_129783_();
            
            // Sync Time
            LocalDateTime now = LocalDateTime.now(ZoneId.of("Europe/Berlin"));
            int h = now.getHour();
            int min = now.getMinute();
            int sec = now.getSecond();

            // Tick 0 is 06:00, so the real time is shifted by 18000 ticks.
            // Total day = 24000 ticks.
            double time = ((h * 1000) + (min * (1000.0 / 60.0)) + (sec * (1000.0 / 3600.0)) + (18000.0)) % 24000.0;
            // The cast drops the fraction of a tick.
            level.m_8615_((long) time);

            // Disable daylight cycle so our sync is the only thing that matters
            level.m_46469_().m_46170_(GameRules.f_46150_).m_46246_(false, server);

            // Sync Weather based on weather code
            int code = BerlinWeatherService.currentWeatherCode;
            // Codes 51 to 82 count as rain and 95 to 99 as thunder; any other code, such as 45 or
            // 85, gives clear weather.
            boolean isRaining = (code >= 51 && code <= 82);
            boolean isThundering = (code >= 95 && code <= 99);

            if (isThundering) {
                // Weather is set again every second, so it follows currentWeatherCode within a
                // second of any change.
                level.m_8606_(0, 6000, true, true); // Static thunder
            } else if (isRaining) {
                level.m_8606_(0, 6000, true, false);
            } else {
                level.m_8606_(6000, 0, false, false); // Clear
            }

            
            // Sync with Serene Seasons
            // Only on second 0, roughly once per minute
            if (sec == 0) {
                int month = now.getMonthValue();
                String seasonCommand = "";
                
                // Each month maps to one sub-season; for example, March gives early_spring and
                // December gives early_winter.
                switch (month) {
                    case 1: seasonCommand = "mid_winter"; break;
                    case 2: seasonCommand = "late_winter"; break;
                    case 3: seasonCommand = "early_spring"; break;
                    case 4: seasonCommand = "mid_spring"; break;
                    case 5: seasonCommand = "late_spring"; break;
                    case 6: seasonCommand = "early_summer"; break;
                    case 7: seasonCommand = "mid_summer"; break;
                    case 8: seasonCommand = "late_summer"; break;
                    case 9: seasonCommand = "early_autumn"; break;
                    case 10: seasonCommand = "mid_autumn"; break;
                    case 11: seasonCommand = "late_autumn"; break;
                    case 12: seasonCommand = "early_winter"; break;
                }
                
                if (!seasonCommand.isEmpty()) {
                    // Sent once a minute from the server's own command source, even when the
                    // season has not changed.
                    server.m_129892_().m_230957_(server.m_129893_().m_81324_(), "sereneseasons setseason " + seasonCommand);
                }
            }
        }
    }
}
