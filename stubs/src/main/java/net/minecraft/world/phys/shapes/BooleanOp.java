// Doublure de Minecraft : l'operation qui combine deux formes (seule l'union est servie).
package net.minecraft.world.phys.shapes;

@FunctionalInterface
public interface BooleanOp {
    /**
     * Only OR exists in this stub; Minecraft's BooleanOp also has AND, ONLY_FIRST and others.
     */
    BooleanOp OR = (a, b) -> a || b;

    boolean apply(boolean a, boolean b);
}
