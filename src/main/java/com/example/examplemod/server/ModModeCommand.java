/*
 * Registers a mod command that toggles a per-player flag stored in the player's persistent data
 * under dorf4_modmode. Each run reads the flag, flips it, and applies the matching side. That side
 * is an lp command run from the server source, setting the parent group to admin2 or admin. It
 * also adds or removes two effects, and adds the player to the team mod_team or removes them from
 * it. The command source must pass m_6761_(2).
 */
package com.example.examplemod.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class ModModeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("mod")
            .requires(source -> source.m_6761_(2))
            .executes(ctx -> {
                ServerPlayer player;
                try {
                    // Any exception here is treated as a non-player source: it sends an error
                    // message, returns 0 and changes nothing.
                    player = ctx.getSource().m_81375_();
                } catch (Exception e) {
                    ctx.getSource().m_81352_(Component.m_237113_("Nur für Spieler!"));
                    return 0;
                }

                CompoundTag nbt = player.getPersistentData();
                // The stored flag picks the branch, so the mode lasts between runs and each call
                // inverts it.
                boolean isMod = nbt.m_128471_("dorf4_modmode");
                
                if (isMod) {
                    // Abschalten
                    nbt.m_128379_("dorf4_modmode", false);
                    
                    // 1. LuckPerms: Zurück zu admin
                    player.m_20194_().m_129892_().m_230957_(player.m_20194_().m_129893_().m_81324_(), "lp user " + player.m_6302_() + " parent set admin");
                    
                    // 2. Effekte entfernen
                    player.m_21195_(MobEffects.f_19619_); // Glowing Effekt
                    // These are the same two effect types that the switch-on branch adds.
                    player.m_21195_(MobEffects.f_19611_); // Nachtsicht (Fullbright)
                    
                    // 3. Team entfernen
                    Scoreboard scoreboard = player.m_20194_().m_129896_();
                    PlayerTeam team = scoreboard.m_83489_("mod_team");
                    // The team may not exist yet, so removal is attempted only when it does.
                    if (team != null) {
                        scoreboard.m_6519_(player.m_6302_(), team);
                    }
                    
                    player.m_213846_(Component.m_237113_("§c[MOD] Mod-Modus deaktiviert. Du bist nun wieder in der Gruppe 'admin'."));
                } else {
                    // Einschalten
                    nbt.m_128379_("dorf4_modmode", true);
                    
                    // 1. LuckPerms: Zu admin2 wechseln
                    player.m_20194_().m_129892_().m_230957_(player.m_20194_().m_129893_().m_81324_(), "lp user " + player.m_6302_() + " parent set admin2");
                    
                    // 2. Effekte geben (Fullbright + Glowing)
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, -1, 0, false, false)); // Glowing
                    // Both effects get -1 as their duration and two false flags; the switch-off
                    // branch removes them by type.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, -1, 0, false, false)); // Nachtsicht (Fullbright)
                    
                    // 3. Rotes Team für die Leuchtfarbe sicherstellen/nutzen
                    Scoreboard scoreboard = player.m_20194_().m_129896_();
                    PlayerTeam team = scoreboard.m_83489_("mod_team");
                    if (team == null) {
                        // The team is created once, coloured red, and reused by every later run.
                        team = scoreboard.m_83492_("mod_team");
                        team.m_83351_(ChatFormatting.RED);
                    }
                    scoreboard.m_6546_(player.m_6302_(), team);
                    
                    player.m_213846_(Component.m_237113_("§a[MOD] Mod-Modus aktiviert. Du bist nun in der Gruppe 'admin2', hast Fullbright und leuchtest rot."));
                }
                
                // Both branches return 1; only the non-player case returns 0.
                return 1;
            }));
    }
}
