package com.torvelor.eau;

import com.torvelor.SalleDeBain;
import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;
import com.torvelor.piece.PieceBlock;
import com.torvelor.siege.Siege;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Les toilettes : cuvette, abattant et réservoir.
 */
public class WcBlock extends PieceBlock implements Bassin {

    /** Durée de la chasse, en ticks : cent soixante ticks valent huit secondes. */
    public static final int CHASSE = 160;

    /** Les premiers ticks de la chasse, pendant lesquels l'eau tourbillonne. */
    private static final int TOURBILLON = 40;

    /**
     * The lid state. It starts closed, and only a crouching use toggles it.
     */
    public static final BooleanProperty OUVERT = BlockStateProperties.OPEN;

    /** La cuvette et le réservoir. */
    private static final VoxelShape FORME = Shapes.or(
            Formes.boite(3.4, 0, 1.8, 12.6, 7.8, 13.5),
            // Le réservoir.
            Formes.boite(2.5, 6, 12.2, 13.5, 14.8, 16));

    /**
     * Seat height, in sixteenths of a block, in the same unit as pointVise: 7.1 gives 7.1 / 16 ≈
     * 0.44 block.
     */
    private final double lunette;
    /**
     * Where the tank starts along z, in sixteenths. The lid and tank tests split on it, so their
     * zones never overlap in z.
     */
    private final double reservoir;
    private final boolean murale;

    public WcBlock(Properties proprietes) {
        // Default toilet: seat at 7.1, tank from z 12.0, standing on the floor rather than on a
        // wall.
        this(proprietes, FORME, 7.1, 12.0, false, List.of(
                // La cuvette : céramique ou pierre.
                Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE),
                Partie.de("abattant", "porcelaine", Famille.CERAMIQUE, Famille.BOIS, Famille.LAQUE),
                Partie.de("robinet", "chrome", Famille.METAL)));
    }

    public WcBlock(Properties proprietes, VoxelShape forme, double lunette, double reservoir,
                   boolean murale, List<Partie> parties) {
        super(proprietes, parties, forme);
        this.lunette = lunette;
        this.reservoir = reservoir;
        this.murale = murale;
        registerDefaultState(defaultBlockState().setValue(OUVERT, false));
    }

    @Override
    protected boolean murale() {
        return murale;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> etats) {
        super.createBlockStateDefinition(etats);
        etats.add(OUVERT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState état) {
        return new EauBlockEntity(ou, état);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level niveau, BlockState état,
                                                                  BlockEntityType<T> type) {
        // Le ticker ne tourne que côté serveur.
        return niveau.isClientSide ? null : (n, ou, e, entite) -> {
            if (entite instanceof EauBlockEntity eau) tickServeur(n, ou, e, eau);
        };
    }

    @Override
    protected Partie partieVisee(BlockState état, Vec3 point, List<Partie> candidates) {
        // Devant le réservoir et à hauteur de la lunette : l'abattant; ailleurs, le corps.
        boolean abattant = point.z < reservoir && point.y > lunette - 0.8;
        String voulue = abattant ? "abattant" : "corps";
        return candidates.stream().filter(p -> p.nom().equals(voulue)).findFirst().orElse(candidates.get(0));
    }

    /**
     * Accroupi : on lève ou baisse l'abattant. Sur le réservoir : la chasse. Ailleurs : on s'assoit.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState état, Level niveau, BlockPos ou,
                                               Player joueur, BlockHitResult visee) {
        // Crouching is tested before the hit point, so crouching on the tank moves the lid and
        // never flushes.
        if (joueur.isShiftKeyDown()) {
            if (!niveau.isClientSide) {
                boolean ouvert = !état.getValue(OUVERT);
                niveau.setBlock(ou, état.setValue(OUVERT, ouvert), Block.UPDATE_ALL);
                niveau.playSound(null, ou,
                        ouvert ? SoundEvents.WOODEN_TRAPDOOR_OPEN : SoundEvents.WOODEN_TRAPDOOR_CLOSE,
                        SoundSource.BLOCKS, 0.7F, 1.4F);
                niveau.gameEvent(joueur, ouvert ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, ou);
            }
            // SUCCESS on the client and CONSUME on the server, on both branches.
            return InteractionResult.sidedSuccess(niveau.isClientSide);
        }
        // Réservoir -> la chasse. Tout le reste -> on s'assoit.
        Vec3 point = pointVise(état, ou, visee);
        // Tank zone with the defaults: z ≥ 12 and y > 7.1.
        if (point.z >= reservoir && point.y > lunette) return tirer(état, niveau, ou, joueur);
        if (!niveau.isClientSide) {
            // Le siège, au centre de la cuvette, à hauteur de la lunette, tourné dans le sens du bloc.
            Direction face = état.getValue(FACING);
            // (0.5, 0.45) is the bowl centre, turned to face the way the block faces; tickServeur
            // bubbles from the same point.
            double[] xz = Formes.versLeMonde(0.5, 0.45, face);
            Siege.asseoir(niveau, ou, new Vec3(ou.getX() + xz[0], ou.getY() + lunette / 16,
                    ou.getZ() + xz[1]), face.toYRot(), joueur);
        }
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }

    /**
     * Tirer la chasse. Le tour est joué par {@link #tickServeur}.
     */
    private InteractionResult tirer(BlockState état, Level niveau, BlockPos ou, Player joueur) {
        // Without a water block entity the click passes on and nothing happens.
        if (!(niveau.getBlockEntity(ou) instanceof EauBlockEntity eau)) return InteractionResult.PASS;
        if (!niveau.isClientSide) {
            // A level above zero means a flush is running, so a second pull does not restart the
            // count.
            if (eau.niveau() > 0) {
                // Une chasse est déjà en cours : rien qu'un clic.
                niveau.playSound(null, ou, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.4F, 1.8F);
                return InteractionResult.SUCCESS;
            }
            // La chasse démarre : le compteur part de CHASSE.
            eau.niveau(CHASSE);
            niveau.playSound(null, ou, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8F, 0.85F);
            niveau.playSound(null, ou, SalleDeBain.CHASSE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            niveau.gameEvent(joueur, GameEvent.BLOCK_ACTIVATE, ou);
        }
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }

    // --- Le tourbillon ---------------------------------------------------------------------------------

    /**
     * Le décompte de la chasse, un tick à la fois. Pendant les {@link #TOURBILLON} premiers ticks,
     * l'eau tourbillonne et la cuvette bouillonne.
     */
    @Override
    public void tickServeur(Level niveau, BlockPos ou, BlockState état, EauBlockEntity eau) {
        int reste = eau.niveau();
        if (reste <= 0) return; // pas de chasse en cours
        // Seul le dernier tick publie le niveau; les autres le décomptent sans le publier.
        if (reste == 1) eau.niveau(0);
        else eau.niveauSansPublier(reste - 1);

        // reste is read before the decrement, so the swirl runs while it is 160 down to 121:
        // exactly the first 40 ticks.
        if (reste > CHASSE - TOURBILLON && niveau instanceof ServerLevel serveur) {
            // Les éclaboussures tournent autour du centre de la cuvette.
            double angle = reste * 0.55;
            double[] xz = Formes.versLeMonde(0.5 + Math.cos(angle) * 0.13, 0.44 + Math.sin(angle) * 0.17, état.getValue(FACING));
            serveur.sendParticles(ParticleTypes.SPLASH,
                    ou.getX() + xz[0], ou.getY() + 0.33, ou.getZ() + xz[1],
                    3, 0.03, 0.0, 0.03, 0.0);
            // Every third tick of the swirl (159, 156, …, 123): thirteen bursts.
            if (reste % 3 == 0) {
                // Et la cuvette bouillonne.
                double[] c = Formes.versLeMonde(0.5, 0.45, état.getValue(FACING));
                serveur.sendParticles(ParticleTypes.BUBBLE_POP,
                        ou.getX() + c[0], ou.getY() + 0.30, ou.getZ() + c[1],
                        2, 0.08, 0.0, 0.08, 0.0);
            }
        }
    }
}
