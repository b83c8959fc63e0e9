package com.torvelor.eau;

import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le meuble-vasque : un meuble bas et sa vasque posée par-dessus. Le plan est
 * en porcelaine, le meuble en bois, le robinet en chrome. Sous le plan, le
 * meuble s'ouvre comme un coffre de deux rangées.
 */
public class MeubleVasqueBlock extends PieceAEau {

    /** Le plan, le meuble dessous, puis le robinet. */
    private static final VoxelShape FORME = Shapes.or(
            Formes.boite(0, 12, 1, 16, 13.6, 16),
            Formes.boite(0.5, 0, 1.5, 15.5, 12, 16),
            Formes.boite(7, 13.6, 9.2, 9, 18.2, 16));

    private static final Vec3 BEC = new Vec3(8, 15.35, 9.6);
    /** Le fond de la vasque. */
    private static final double FOND = 10.5;

    /** Ce qu'il y a au-dessous du plan est le meuble. */
    private static final double PLAN = 12;

    public MeubleVasqueBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes, List.of(
                Partie.de("plan", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE),
                Partie.de("meuble", "chene", Famille.BOIS, Famille.LAQUE),
                Partie.de("robinet", "chrome", Famille.METAL)),
                FORME);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new RangementBlockEntity(ou, etat);
    }

    /** sous le plan, c'est le meuble qu'on vise ; au-dessus, le plan. */
    @Override
    protected Partie partieVisee(BlockState etat, Vec3 point, List<Partie> candidates) {
        String voulue = point.y < PLAN ? "meuble" : "plan";
        return candidates.stream().filter(p -> p.nom().equals(voulue)).findFirst()
                .orElse(candidates.get(0));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou,
            Player joueur, BlockHitResult visee) {
        // au-dessus du plan, le robinet ; dessous, le placard
        if (pointVise(etat, ou, visee).y >= PLAN) {
            return super.useWithoutItem(etat, niveau, ou, joueur, visee);
        }
        if (!(niveau.getBlockEntity(ou) instanceof RangementBlockEntity placard)) {
            return InteractionResult.PASS;
        }
        if (!niveau.isClientSide) {
            joueur.openMenu(new SimpleMenuProvider(
                    (id, inventaire, qui) -> new ChestMenu(MenuType.GENERIC_9x2, id, inventaire, placard, 2),
                    Component.translatable(getDescriptionId())));
        }
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }

    @Override
    protected void onRemove(BlockState etat, Level niveau, BlockPos ou, BlockState nouvel,
            boolean deplace) {
        if (!etat.is(nouvel.getBlock()) && niveau.getBlockEntity(ou) instanceof RangementBlockEntity placard) {
            Containers.dropContents(niveau, ou, placard);
            niveau.updateNeighbourForOutputSignal(ou, this);
        }
        super.onRemove(etat, niveau, ou, nouvel, deplace);
    }

    @Override
    public Vec3 bec(BlockState etat) {
        return BEC;
    }

    @Override
    public double fond(BlockState etat, EauBlockEntity eau) {
        return FOND;
    }
}
