/*
 * Hooks the mod into Forge's event bus: it adds the mod command when the server registers commands
 * and, as the server starts, loads the company and bank data from Forge's config folder.
 */
package com.example.examplemod;

import java.io.File;

import com.example.examplemod.server.BankTycoonManager;
import com.example.examplemod.server.CompanyManager;
import com.example.examplemod.server.ModModeCommand;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("dorf4mod")
public class ExampleMod {

    public ExampleMod() {
        // Registering the instance, not the class, makes the two non-static @SubscribeEvent
        // methods below the listeners.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ModModeCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        File configDir = FMLPaths.CONFIGDIR.get().toFile();
        CompanyManager.init(configDir);
        BankTycoonManager.init(configDir);
    }
}
