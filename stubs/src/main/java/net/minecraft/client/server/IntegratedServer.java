// Doublure de Minecraft : le serveur intégré d'une partie solo.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class IntegratedServer extends MinecraftServer {
    /**
     * Unlike Minecraft, building it spawns a creative player.
     */
    public IntegratedServer() {
        ServerPlayer player = new ServerPlayer(this, overworld());
        player.moveTo(0.5, 64, 0.5, 0, 0);
        player.setGameMode(GameType.CREATIVE);
        getPlayerList().getPlayers().add(player);
        overworld().addFreshEntity(player);
    }
}
