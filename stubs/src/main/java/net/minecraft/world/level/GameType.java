// Doublure de Minecraft : le mode de jeu.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /**
     * Only instabuild and flying are touched here, unlike Minecraft.
     */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.instabuild = this == CREATIVE;
        if (this != CREATIVE && this != SPECTATOR) abilities.flying = false;
    }
}
