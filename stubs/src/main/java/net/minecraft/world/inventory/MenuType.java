// Doublure de Minecraft : les sortes de menus.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Holds no menu factory, unlike the game's menu types.
 */
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x2 = register("generic_9x2");
    public static final MenuType<ChestMenu> GENERIC_9x3 = register("generic_9x3");

    private static <T extends AbstractContainerMenu> MenuType<T> register(String name) {
        return Registry.register(BuiltInRegistries.MENU, name, new MenuType<>());
    }
}
