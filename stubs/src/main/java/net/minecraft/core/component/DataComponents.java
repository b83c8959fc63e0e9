// Doublure de Minecraft : les composants de données de base que le jeu nomme.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.component.DyedItemColor;

public final class DataComponents {
    public static final DataComponentType<DyedItemColor> DYED_COLOR =
            Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, "dyed_color", DataComponentType.<DyedItemColor>builder().persistent(DyedItemColor.CODEC).build());

    private DataComponents() {}
}
