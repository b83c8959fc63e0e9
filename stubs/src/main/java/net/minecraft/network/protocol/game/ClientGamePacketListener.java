// Doublure de Minecraft : le destinataire des paquets de jeu côté client.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
