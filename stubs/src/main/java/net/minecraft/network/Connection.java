// Doublure de Minecraft : la connexion réseau ; en un seul processus, elle ne porte rien.
package net.minecraft.network;

public class Connection {
}
