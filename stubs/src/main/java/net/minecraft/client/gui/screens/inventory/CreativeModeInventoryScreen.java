// Doublure de Minecraft : l'inventaire créatif, réduit à l'onglet choisi.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;

public class CreativeModeInventoryScreen extends Screen {
    private static CreativeModeTab selectedTab;

    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean hasPermissions) {
        // Player, enabled features and permissions are ignored here; Minecraft uses them to build
        // the menu and tabs.
        super(Component.translatable("container.creative"));
    }

    private void selectTab(CreativeModeTab tab) {
        selectedTab = tab;
    }
}
