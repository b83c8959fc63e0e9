// Doublure de Minecraft : le serveur, un seul monde, tout sur un fil.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;

public abstract class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    // Hôte : un pas du serveur.
    public void tickServer() {
        tickCount++;
        overworld.tick();
    }

    // Un seul fil : la tâche passe tout de suite.
    public void execute(Runnable task) {
        task.run();
    }

    // Aucun monstre ici : la difficulté ne change rien.
    public void setDifficulty(Difficulty difficulty, boolean forced) {
    }
}
