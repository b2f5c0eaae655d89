// Stand-in for Minecraft's client: only the screen that is open.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
