// Doublure de Minecraft : les effets que le jeu nomme.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class MobEffects {
    public static final Holder<MobEffect> REGENERATION = register("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);

    private MobEffects() {}

    private static Holder<MobEffect> register(String name, MobEffectCategory category, int color) {
        // Holder.direct has no registry key, unlike Minecraft's holders.
        return Holder.direct(Registry.register(BuiltInRegistries.MOB_EFFECT, name, new MobEffect(category, color)));
    }
}
