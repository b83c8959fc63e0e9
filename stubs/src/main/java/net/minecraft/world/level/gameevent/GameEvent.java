// Doublure de Minecraft : les evenements de jeu qu'un monde peut signaler.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> BLOCK_ACTIVATE = event();
    public static final Holder<GameEvent> BLOCK_DEACTIVATE = event();
    public static final Holder<GameEvent> BLOCK_OPEN = event();
    public static final Holder<GameEvent> BLOCK_CLOSE = event();
    public static final Holder<GameEvent> BLOCK_PLACE = event();
    public static final Holder<GameEvent> BLOCK_DESTROY = event();

    private static Holder<GameEvent> event() {
        // A direct holder outside any registry, unlike Minecraft's registered references.
        return Holder.direct(new GameEvent(16));
    }
}
