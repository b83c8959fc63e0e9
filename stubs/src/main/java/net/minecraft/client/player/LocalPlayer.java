// Doublure de Minecraft : le joueur du client.
package net.minecraft.client.player;

import com.mojang.logging.LogUtils;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    // Le message montré au joueur passe au journal.
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        super.displayClientMessage(message, actionBar);
        // Only logged in this stub; Minecraft's client shows it on screen.
        LogUtils.getLogger().info("Message au joueur : {}", message.getString());
    }
}
