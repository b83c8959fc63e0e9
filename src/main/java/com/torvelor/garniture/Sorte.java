package com.torvelor.garniture;

import net.minecraft.world.phys.Vec3;

/**
 * Les trois façons de s'installer. La sorte dit <em>où</em> l'objet se pose, et donc
 * <em>comment</em> un clic se mesure.
 */
public enum Sorte {

    /**
     * À plat sur le dessus d'un bloc.
     */
    PLAN(new Vec3(8, 0, 8)),

    /**
     * Contre le côté d'un bloc.
     */
    MUR(new Vec3(8, 8, 16)),

    /**
     * Le long d'un bord de case.
     */
    BORD(new Vec3(8, 0, 8));

    /** Point de pivot, en seizièmes de bloc. */
    private final Vec3 pivot;

    /**
     * The pivot is in sixteenths: (8,0,8) is the floor centre, and (8,8,16) is the middle of the
     * south side.
     */
    Sorte(Vec3 pivot) {
        this.pivot = pivot;
    }

    public Vec3 pivot() {
        return pivot;
    }
}
