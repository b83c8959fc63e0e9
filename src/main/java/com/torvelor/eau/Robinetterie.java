package com.torvelor.eau;

import com.torvelor.SalleDeBain;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Ce qui fait couler : l'évier, la douche, la baignoire.
 */
public interface Robinetterie {

    /** L'endroit d'où sort l'eau. */
    Vec3 bec(BlockState état);

    /** Jusqu'où tombe le filet. */
    double fond(BlockState état, EauBlockEntity eau);

    /** La largeur du filet. */
    default double filet() {
        // The default width, for any fixture that does not override it.
        return 1.2;
    }

    /** Le bruit de l'eau qui coule. */
    default SoundEvent sonDeLEau() {
        return SalleDeBain.ROBINET_COULE.get();
    }

    /** Vrai si l'eau tombe en pluie plutôt que d'un bec. */
    default boolean pluie() {
        // By default the water comes from a spout; only an implementer that overrides this gives
        // rain.
        return false;
    }
}
