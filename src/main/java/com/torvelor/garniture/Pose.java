package com.torvelor.garniture;

import com.torvelor.SalleDeBain;
import com.torvelor.matiere.Habillage;
import com.torvelor.piece.PieceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/**
 * La pose et le retrait des garnitures.
 *
 * <p>La case visée est celle qui contient le point cliqué, décalé d'un rien dans le sens de la
 * normale de la face : on tombe ainsi dans la case devant la face cliquée. Si elle porte déjà
 * un support, la garniture s'y ajoute ; sinon, un nouveau support y est posé.</p>
 */
public final class Pose {

    /** Pas de la grille de placement, en seizièmes de bloc. */
    private static final double PAS = 0.5;

    private Pose() {}

    /**
     * Pose la garniture portée par {@code contexte}.
     *
     * <p>Une garniture à plat ne se pose que sur le dessus d'un bloc, une garniture murale que
     * sur un côté. Un bord visé sur une case qui en porte déjà un est d'abord prolongé.</p>
     *
     * @param contexte le clic portant une garniture
     * @param type     sa définition
     * @return l'action réussie ou manquée
     */
    public static InteractionResult poser(UseOnContext contexte, TypeGarniture type) {
        Level niveau = contexte.getLevel();
        Direction face = contexte.getClickedFace();
        Vec3 point = contexte.getClickLocation();

        // A missing definition fails before the item or the player is touched.
        if (type == null) return InteractionResult.FAIL;
        if (type.sorte() == Sorte.PLAN && face != Direction.UP) return InteractionResult.FAIL;
        if (type.sorte() == Sorte.MUR && !face.getAxis().isHorizontal()) return InteractionResult.FAIL;

        Player joueur = contexte.getPlayer();
        ItemStack objet = contexte.getItemInHand();
        // The item's materials are completed against the type's parts. If the component is absent,
        // the type's defaults are used.
        Habillage habillage = type.completer(objet.get(SalleDeBain.MATIERES.get()));

        // Un bord prolonge d'abord le bord visé ; sans rien à prolonger, on retombe sur la pose
        // classique.
        if (type.sorte() == Sorte.BORD) {
            // A null result means there is no border to extend, so placement continues as if the
            // item were not a border.
            InteractionResult prolongee = prolonger(contexte, type, habillage);
            if (prolongee != null) return prolongee;
        }

        // The 0.001 step along the normal moves the point out of the clicked block. Clicking the
        // west face of the block at x=10 gives x=10.0, and 9.999 lands in cell x=9. The down face
        // works the same way: without the step, the cell would be the clicked block itself.
        BlockPos ou = BlockPos.containing(
                point.x + face.getStepX() * 0.001,
                point.y + face.getStepY() * 0.001,
                point.z + face.getStepZ() * 0.001);

        // Offset from the cell's corner, in sixteenths. On top of a half slab in cell 63, y=63.5
        // gives local.y = 8. On the west face above, local.x = 16.
        Vec3 local = point.subtract(Vec3.atLowerCornerOf(ou)).scale(16);
        // With no player, the yaw is taken as 0.
        Garniture g = garniture(type, local, face, joueur == null ? 0 : joueur.getYRot(), habillage);
        return installer(niveau, ou, g, type, joueur, objet);
    }

    /**
     * Prolonge un bord déjà posé : {@code null} si la garniture visée n'est pas un bord.
     *
     * <p>Un clic dans le haut de la case pose le suivant au-dessus ; sinon, il va dans la case
     * voisine le long du bord, du côté du point cliqué.</p>
     */
    private static InteractionResult prolonger(UseOnContext contexte, TypeGarniture type,
                                               Habillage habillage) {
        Level niveau = contexte.getLevel();
        BlockPos vise = contexte.getClickedPos();
        Vec3 point = contexte.getClickLocation();
        // Null tells poser to fall back to ordinary placement. It does not mean failure.
        if (!(niveau.getBlockEntity(vise) instanceof PieceBlockEntity porteuse)) return null;

        // visee returns a negative index when no trim is targeted.
        int i = porteuse.garnitures().visee(vise, point);
        if (i < 0) return null;
        Garniture existante = porteuse.garnitures().get(i);
        TypeGarniture t = existante.definition();
        if (t == null || t.sorte() != Sorte.BORD) return null;

        Direction bord = existante.bord();
        // Unlike poser, this offset is in blocks (0 to 1), which is what the 0.6 and 0.5
        // thresholds are measured in.
        Vec3 local = point.subtract(Vec3.atLowerCornerOf(vise));

        BlockPos cible;
        if (local.y > 0.6) {
            cible = vise.above();
        } else {
            // The neighbour is chosen along the border's length. For a NORTH border, the
            // right-hand side is EAST: x=0.7 goes to the east cell and x=0.3 to the west cell.
            Direction droite = bord.getClockWise();
            double leLong = droite.getAxis() == Direction.Axis.X ? local.x : local.z;
            boolean versDroite = droite.getAxisDirection() == Direction.AxisDirection.POSITIVE
                    ? leLong > 0.5 : leLong < 0.5;
            cible = vise.relative(versDroite ? droite : droite.getOpposite());
        }
        // Le nouveau bord garde l'orientation de celui qu'il prolonge.
        Garniture g = new Garniture(type.nom(), 8, 0, 8, Garniture.rotVers(bord), habillage, 0);
        // The target can be any cell. installer decides whether it is free or already has a
        // support with room.
        return installer(niveau, cible, g, type, contexte.getPlayer(), contexte.getItemInHand());
    }

    private static InteractionResult installer(Level niveau, BlockPos ou, Garniture g,
                                               TypeGarniture type, Player joueur, ItemStack objet) {
        BlockState etat = niveau.getBlockState(ou);
        // Only a PieceBlockEntity can host trims. Any other block entity counts as no host.
        PieceBlockEntity hote = niveau.getBlockEntity(ou) instanceof PieceBlockEntity h ? h : null;

        // Sans pièce, la case doit être de l'air ou un bloc remplaçable sans fluide.
        if (hote == null && !etat.isAir() && !(etat.canBeReplaced() && etat.getFluidState().isEmpty())) {
            return InteractionResult.FAIL;
        }

        // An empty cell is checked against AUCUNE, so the room rule is the same with or without a
        // support.
        Garnitures deja = hote == null ? Garnitures.AUCUNE : hote.garnitures();
        // The room check runs on both sides, so the client predicts the same refusal as the
        // server.
        if (!deja.place(g)) {
            // Plus de place : on refuse sans consommer.
            return InteractionResult.FAIL;
        }

        // Only the server changes the world, consumes the item and plays the sound.
        if (!niveau.isClientSide) {
            if (hote == null) {
                // Case libre : on y pose un support.
                niveau.setBlock(ou, RegistreGarnitures.SUPPORT.get().defaultBlockState(), Block.UPDATE_ALL);
                // If setBlock did not produce a piece, this fails before the item is shrunk.
                if (!(niveau.getBlockEntity(ou) instanceof PieceBlockEntity cree)) {
                    return InteractionResult.FAIL;
                }
                hote = cree;
            }
            hote.garnir(hote.garnitures().avec(g));

            // Creative players keep the item. Placements with no player always consume one.
            if (joueur == null || !joueur.getAbilities().instabuild) objet.shrink(1);

            // A null player means every nearby player hears the sound, including the placer.
            niveau.playSound(null, ou, son(type, true), SoundSource.BLOCKS, 0.8f, 1.1f);
            niveau.gameEvent(joueur, GameEvent.BLOCK_PLACE, ou);
        }
        // The client gets SUCCESS so the arm swings, and the server gets CONSUME.
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }

    /**
     * Construit la garniture d'après le point cliqué, dans la case adressée.
     */
    static Garniture garniture(TypeGarniture type, Vec3 local, Direction face, float lacet,
                                       Habillage habillage) {
        return switch (type.sorte()) {
            // À plat, le lacet du joueur est aligné sur une des seize orientations.
            case PLAN -> new Garniture(type.nom(),
                    (float) grille(local.x), (float) local.y, (float) grille(local.z),
                    Math.floorMod(Math.round(lacet / 22.5f), 16), habillage, 0);
            // Au mur, la face cliquée donne l'orientation.
            case MUR -> new Garniture(type.nom(),
                    (float) (face.getAxis() == Direction.Axis.X ? local.x : grille(local.x)),
                    (float) grille(local.y),
                    (float) (face.getAxis() == Direction.Axis.Z ? local.z : grille(local.z)),
                    Garniture.rotVers(face), habillage, 0);
            // Le bord s'accroche au côté de la case le plus proche du point cliqué.
            case BORD -> new Garniture(type.nom(), 8, 0, 8,
                    Garniture.rotVers(bord(local.scale(1 / 16.0), face)), habillage, 0);
        };
    }

    /** Aligne sur le pas du placement libre. */
    private static double grille(double v) {
        // Snaps to half sixteenths. 5.3 becomes round(10.6) × 0.5 = 5.5.
        return Math.round(v / PAS) * PAS;
    }

    /**
     * Le côté de la case le plus proche du point cliqué. Sur une face horizontale, le côté
     * opposé à la face cliquée est exclu.
     */
    static Direction bord(Vec3 local, Direction exclue) {
        Direction choisi = null;
        double meilleur = Double.MAX_VALUE;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // The clicked point lies on the side opposite the face, at distance 0, so that side
            // would always win. On a vertical face, nothing is excluded.
            if (d == (exclue.getAxis().isHorizontal() ? exclue.getOpposite() : null)) continue;
            // Distances are in blocks. The strict < keeps the first direction in iteration order
            // when two tie.
            double distance = switch (d) {
                case NORTH -> local.z;
                case SOUTH -> 1 - local.z;
                case WEST -> local.x;
                default -> 1 - local.x;
            };
            if (distance < meilleur) {
                meilleur = distance;
                choisi = d;
            }
        }
        // At least three sides are compared, so the result is never null.
        return choisi;
    }

    // ---------------------------------------------------------------------------------------
    // Retrait
    // ---------------------------------------------------------------------------------------

    /**
     * Retire une garniture d'une case, et la rend au joueur si {@code rendre}.
     */
    public static void retirer(Level niveau, BlockPos ou, PieceBlockEntity hote, int i,
                               Player joueur, boolean rendre) {
        // The trim is read before sans(i) so it can still be returned. i must be a valid index.
        Garniture g = hote.garnitures().get(i);
        hote.garnir(hote.garnitures().sans(i));
        TypeGarniture t = g.definition();
        // An unknown type makes no sound, but the item is still returned.
        if (t != null) {
            niveau.playSound(null, ou, son(t, false), SoundSource.BLOCKS, 0.8f, 1.2f);
        }
        // Faute de place dans l'inventaire, l'objet tombe au sol.
        if (rendre) {
            ItemStack objet = GarnitureItem.objetDe(g);
            // With no player, or a full inventory, the item is dropped at the cell.
            if (joueur == null || !joueur.getInventory().add(objet)) {
                Block.popResource(niveau, ou, objet);
            }
        }
        niveau.gameEvent(joueur, GameEvent.BLOCK_DESTROY, ou);
        // Le support n'est effacé que s'il ne porte plus rien.
        effacerSiVide(niveau, ou, hote);
    }

    /** Efface le support d'une case qui n'a plus rien à porter. */
    static void effacerSiVide(Level niveau, BlockPos ou, PieceBlockEntity hote) {
        // Only a support is removed when empty. Other piece blocks keep their block.
        if (hote.garnitures().vide() && niveau.getBlockState(ou).getBlock() instanceof SupportBlock) {
            niveau.removeBlock(ou, false);
        }
    }

    /**
     * Lâche tous les objets d'une case.
     */
    public static void toutLacher(Level niveau, BlockPos ou, Garnitures garnitures) {
        for (Garniture g : garnitures.liste()) {
            ItemStack objet = GarnitureItem.objetDe(g);
            if (!objet.isEmpty()) Block.popResource(niveau, ou, objet);
        }
    }

    /**
     * Lâche les objets qui ne tiennent plus, puis efface le support s'il est vide.
     */
    static void lacherCeQuiNeTientPlus(Level niveau, BlockPos ou, PieceBlockEntity support) {
        Garnitures garnitures = support.garnitures();
        // The loop walks backwards so that sans(i) never shifts an index that is still to be
        // visited.
        for (int i = garnitures.taille() - 1; i >= 0; i--) {
            if (!tient(niveau, ou, garnitures.get(i))) {
                Garniture g = garnitures.get(i);
                garnitures = garnitures.sans(i);
                Block.popResource(niveau, ou, GarnitureItem.objetDe(g));
            }
        }
        // The filtered list is stored once, after all drops.
        support.garnir(garnitures);
        effacerSiVide(niveau, ou, support);
    }

    /**
     * Y a-t-il de quoi retenir l'objet ? Un bord se tient tout seul.
     */
    private static boolean tient(Level niveau, BlockPos ou, Garniture g) {
        TypeGarniture t = g.definition();
        // A trim whose type is unknown never holds, so it is dropped.
        if (t == null) return false;
        return switch (t.sorte()) {
            // A flat trim raised above the floor holds on its own, such as y = 8 on a slab.
            case PLAN -> g.y() > 0.5F || plein(niveau, ou.below());
            // rot/4 reduces 16 steps to a quarter. rot 0 checks the block to the south, and rot 4
            // the block to the west.
            case MUR -> plein(niveau, ou.relative(
                    Direction.from2DDataValue(Math.floorMod(g.rot() / 4 + 2, 4)).getOpposite()));
            case BORD -> true;
        };
    }

    private static boolean plein(Level niveau, BlockPos ou) {
        BlockState etat = niveau.getBlockState(ou);
        // A block with an empty collision shape does not count as solid. That includes another
        // support.
        return !etat.isAir() && !etat.getCollisionShape(niveau, ou).isEmpty();
    }

    // ---------------------------------------------------------------------------------------
    // Sons, choisis d'après la famille de son du type.
    // ---------------------------------------------------------------------------------------

    static SoundEvent son(TypeGarniture t, boolean pose) {
        return switch (t.son()) {
            case "metal" -> pose ? SoundEvents.CHAIN_PLACE : SoundEvents.CHAIN_HIT;
            case "tissu" -> pose ? SoundEvents.WOOL_PLACE : SoundEvents.WOOL_HIT;
            case "bois" -> pose ? SoundEvents.WOOD_PLACE : SoundEvents.WOOD_HIT;
            case "verre" -> pose ? SoundEvents.GLASS_PLACE : SoundEvents.GLASS_HIT;
            case "cire" -> pose ? SoundEvents.CANDLE_PLACE : SoundEvents.CANDLE_HIT;
            case "plante" -> pose ? SoundEvents.AZALEA_PLACE : SoundEvents.AZALEA_HIT;
            // An unrecognised sound family falls back to the decorated pot sounds.
            default -> pose ? SoundEvents.DECORATED_POT_PLACE : SoundEvents.DECORATED_POT_HIT;
        };
    }
}
