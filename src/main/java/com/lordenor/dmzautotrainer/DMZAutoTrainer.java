/*
 * Runs the client setup and registers one tick handler on the Forge event bus when the game runs
 * as a client, so every client tick can drive the open minigame; on a dedicated server the
 * constructor does nothing.
 */
package com.lordenor.dmzautotrainer;

import com.lordenor.dmzautotrainer.client.DMZAutoTrainerClient;
import com.lordenor.dmzautotrainer.client.autotrainer.AutoTrainerTickHandler;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("dmzautotrainer")
public final class DMZAutoTrainer {

    public DMZAutoTrainer() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            DMZAutoTrainerClient.init();
            // A single handler instance is bound here, so the screen and rhythm choice it
            // remembers persist across ticks for as long as the bus holds it.
            MinecraftForge.EVENT_BUS.addListener(new AutoTrainerTickHandler()::onClientTick);
        }
    }
}
