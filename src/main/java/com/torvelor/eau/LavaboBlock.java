package com.torvelor.eau;

import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;

import java.util.List;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le lavabo simple : un pied, une vasque et un robinet. Le second constructeur
 * sert aux variantes, murales ou non, avec leur propre forme, bec et fond.
 */
public class LavaboBlock extends PieceAEau {

    /** le pied, la vasque, puis le robinet. */
    private static final VoxelShape FORME = Shapes.or(
            Formes.boite(4.7, 0, 9.7, 11.3, 10.4, 15.1),
            Formes.boite(1, 10.2, 4, 15, 14.6, 16),
            Formes.boite(7, 14.5, 9.8, 9, 19, 16));

    private final Vec3 bec;

    /** le fond de la vasque. */
    private final double fond;

    private final boolean murale;

    public LavaboBlock(BlockBehaviour.Properties proprietes) {
        this(proprietes, FORME, new Vec3(8, 16.3, 10.3), 11.4, false, List.of(
                Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE),
                Partie.de("robinet", "chrome", Famille.METAL)));
    }

    public LavaboBlock(BlockBehaviour.Properties proprietes, VoxelShape forme, Vec3 bec,
            double fond, boolean murale, List<Partie> parties) {
        super(proprietes, parties, forme);
        this.bec = bec;
        this.fond = fond;
        this.murale = murale;
    }

    @Override
    protected boolean murale() {
        return murale;
    }

    @Override
    public Vec3 bec(BlockState etat) {
        return bec;
    }

    @Override
    public double fond(BlockState etat, EauBlockEntity eau) {
        return fond;
    }
}
