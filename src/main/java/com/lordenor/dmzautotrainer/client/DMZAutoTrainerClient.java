/*
 * Client-only entry point whose init loads the client configuration through ConfigManager and does
 * nothing else.
 */
package com.lordenor.dmzautotrainer.client;

import com.lordenor.dmzautotrainer.common.config.ConfigManager;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class DMZAutoTrainerClient {
    public static void init() {
        ConfigManager.loadClientConfig();
    }
}
