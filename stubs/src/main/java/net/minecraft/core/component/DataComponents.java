// Doublure de Minecraft : les composants de données de base que le jeu nomme.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.DyedItemColor;

public final class DataComponents {
    /**
     * No network codec here, unlike Minecraft, which also synchronizes it.
     */
    public static final DataComponentType<DyedItemColor> DYED_COLOR = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            "dyed_color", DataComponentType.<DyedItemColor>builder().persistent(DyedItemColor.CODEC).build());
    // Sans registre des potions, le contenu ne se sauvegarde pas.
    public static final DataComponentType<PotionContents> POTION_CONTENTS =
            Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, "potion_contents", DataComponentType.<PotionContents>builder().build());

    private DataComponents() {}
}
