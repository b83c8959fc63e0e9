/*
 * A full-cube shower tray whose only block-state property is CANIVEAU. When built without a bonde,
 * a right-click on the server flips that property and plays a trapdoor sound. When built with one,
 * the click returns PASS and leaves the state alone. Its occlusion shape is slightly lower than
 * the cube, and every instance carries a SolBlockEntity.
 */
package com.torvelor.luxe;

import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;
import com.torvelor.piece.PieceBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Receveur luxe en bloc plein. Sans bonde, un clic ouvre ou ferme le
 * caniveau ; avec bonde, le clic ne fait rien.
 */
public class ReceveurLuxeBlock extends PieceBlock {
    /**
     * Only changed by useWithoutItem, and only on trays built without a bonde.
     */
    public static final BooleanProperty CANIVEAU = BooleanProperty.create("caniveau");

    // Occultation un peu plus basse qu'un bloc plein.
    private static final VoxelShape OCCULTE = Formes.boite(0, 0, 0, 16, 15.25, 16);

    /**
     * Fixed at construction, so a tray's behaviour comes from the block it was registered as, not
     * from its state.
     */
    private final boolean bonde;

    public ReceveurLuxeBlock(BlockBehaviour.Properties props, boolean bonde) {
        super(props,
            List.of(
                Partie.de("dalle", "quartz", Famille.PIERRE, Famille.CERAMIQUE),
                Partie.de("joint", "noir", Famille.METAL)),
            Formes.boite(0, 0, 0, 16, 16, 16));
        this.bonde = bonde;
        registerDefaultState(defaultBlockState().setValue(CANIVEAU, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CANIVEAU);
    }

    public boolean bonde() {
        return bonde;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou, Player joueur, BlockHitResult visee) {
        // PASS, not FAIL, so the game can still go on to other handling of the click.
        if (bonde) return InteractionResult.PASS;
        // The client reports success for the hand swing and leaves the state change to the server.
        if (niveau.isClientSide()) return InteractionResult.sidedSuccess(true);
        boolean caniveau = !etat.getValue(CANIVEAU);
        // UPDATE_ALL notifies neighbours and syncs clients. The sound then uses the new value:
        // close when CANIVEAU becomes true, open when it becomes false.
        niveau.setBlock(ou, etat.setValue(CANIVEAU, caniveau), Block.UPDATE_ALL);
        niveau.playSound(null, ou,
            caniveau ? SoundEvents.IRON_TRAPDOOR_CLOSE : SoundEvents.IRON_TRAPDOOR_OPEN,
            SoundSource.BLOCKS, 0.7f, 1.4f);
        return InteractionResult.sidedSuccess(false);
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState etat, BlockGetter niveau, BlockPos ou) {
        // It stops at 15.25 instead of 16, so for face culling the top of this block does not
        // reach the block boundary, even though the selection shape is a full cube.
        return OCCULTE;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        // A SolBlockEntity for every state, whether or not the tray has a bonde.
        return new SolBlockEntity(ou, etat);
    }
}
