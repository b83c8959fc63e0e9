// Doublure de Minecraft : un miroir, gauche-droite (axe z) ou avant-arriere (axe x).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    // Le demi-tour qu'un bloc oriente subit dans ce miroir.
    public Rotation getRotation(Direction direction) {
        Direction.Axis axe = direction.getAxis();
        boolean retourne = this == LEFT_RIGHT && axe == Direction.Axis.Z || this == FRONT_BACK && axe == Direction.Axis.X;
        return retourne ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
