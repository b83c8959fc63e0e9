// Doublure de Minecraft : le joueur côté serveur.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    // Trop loin de ce qu'il fouille, le joueur voit son menu se fermer.
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean setGameMode(GameType type) {
        return gameMode.changeGameModeForPlayer(type);
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    /**
     * The level argument is ignored, while Minecraft moves the player into that level when it
     * differs; only position and rotation change here.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        moveTo(x, y, z, yaw, pitch);
        setYHeadRot(yaw);
    }
}
