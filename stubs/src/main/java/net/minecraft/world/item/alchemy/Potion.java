// Doublure de Minecraft : une potion.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    /**
     * Effects are discarded.
     */
    public Potion(MobEffectInstance... effects) {}
}
