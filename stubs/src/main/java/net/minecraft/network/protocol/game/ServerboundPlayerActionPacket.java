// Doublure de Minecraft : l'action d'un joueur sur un bloc.
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
    public enum Action { START_DESTROY_BLOCK }
}
