// Doublure de Minecraft : le fluide d'une case (aucun fluide n'est servi : toujours vide).
package net.minecraft.world.level.material;

public final class FluidState {
    public boolean isEmpty() {
        // Always true in this stub, unlike Minecraft, where only an empty fluid gives true.
        return true;
    }
}
