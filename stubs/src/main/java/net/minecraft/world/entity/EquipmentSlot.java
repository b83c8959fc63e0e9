// Doublure de Minecraft : où une créature porte un objet.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND }
