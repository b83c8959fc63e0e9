package com.torvelor.luxe;

import com.torvelor.eau.EauBlockEntity;
import com.torvelor.luxe.client.VapeurClient;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Le réservoir et l'état de la colonne de douche, porté par sa base. */
public class ColonneBlockEntity extends EauBlockEntity {

    /** Chaleur courante de la colonne. */
    public float chaleur;

    public ColonneBlockEntity(BlockPos ou, BlockState etat) {
        super(Luxe.COLONNE.get(), ou, etat);
    }

    /* Côté client, la vapeur de cette colonne est oubliée avec elle. */
    @Override
    public void setRemoved() {
        super.setRemoved();
        // The level can be null when the entity is removed before it was attached to one. Only the
        // client tracks vapour, and it is keyed by this position.
        if (level != null && level.isClientSide) {
            VapeurClient.oublier(worldPosition);
        }
    }
}
