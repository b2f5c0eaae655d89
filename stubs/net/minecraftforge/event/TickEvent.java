// Stand-in for Forge's TickEvent: posted at the start and at the end of each client tick.
package net.minecraftforge.event;

public class TickEvent {
    public enum Phase {
        START, END
    }

    public static class ClientTickEvent extends TickEvent {
        public final Phase phase;

        public ClientTickEvent(Phase phase) {
            this.phase = phase;
        }
    }
}
