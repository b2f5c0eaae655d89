// Stand-in for Minecraft's Screen: ticked once a game tick while open.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    public void tick() {
    }
}
