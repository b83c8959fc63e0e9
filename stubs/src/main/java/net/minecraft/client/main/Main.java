// Doublure de Minecraft : le point d'entrée du client, qui charge les mods puis fait tourner la boucle du jeu.
package net.minecraft.client.main;

import com.mojang.logging.LogUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.neoforged.fml.ModLoader;

public class Main {
    /**
     * This stub ignores args, which Minecraft's own main parses for its launch settings.
     */
    public static void main(String[] args) {
        ModLoader.charger();
        IntegratedServer server = new IntegratedServer();
        Minecraft mc = new Minecraft(server);
        // -Dtics=N arrête le jeu après N tours de boucle ; sans lui, il tourne jusqu'à Minecraft.stop().
        long tics = Long.getLong("tics", Long.MAX_VALUE), joues = 0;
        while (mc.isRunning() && joues < tics) {
            mc.runTick();
            joues++;
        }
        LogUtils.getLogger().info("Fin du jeu après {} tics", joues);
        System.exit(0);
    }
}
