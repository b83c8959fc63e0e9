// Doublure de Minecraft : bienfait ou méfait d'un effet.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
