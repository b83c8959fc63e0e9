// Doublure de Minecraft : ce que le mode de jeu permet au joueur.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    public boolean instabuild;
}
