// Doublure de Minecraft : la main qui agit.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
