// Doublure de Minecraft : un paquet réseau.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
