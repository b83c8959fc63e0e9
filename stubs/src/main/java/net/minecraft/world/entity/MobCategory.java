// Doublure de Minecraft : la catégorie d'une sorte d'entité.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
