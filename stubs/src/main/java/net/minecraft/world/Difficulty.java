// Doublure de Minecraft : la difficulté du monde.
package net.minecraft.world;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
