// Stand-in for Forge's RenderGameOverlayEvent: before and after each HUD element is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    public enum ElementType { ALL, HOTBAR, CHAT, PLAYER_LIST, DEBUG }

    private final ElementType type;
    private final ScaledResolution resolution;

    public RenderGameOverlayEvent(ElementType type, ScaledResolution resolution) {
        this.type = type;
        this.resolution = resolution;
    }

    public ElementType getType() { return type; }

    public ScaledResolution getResolution() { return resolution; }

    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ElementType type, ScaledResolution resolution) { super(type, resolution); }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(ElementType type, ScaledResolution resolution) { super(type, resolution); }
    }
}
