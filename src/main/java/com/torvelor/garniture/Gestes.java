/*
 * Handles a click on one fixture of a room host, choosing a single action from the hand and the
 * held stack in a fixed order. Sneaking with an empty hand removes, a material dresses a part,
 * flint and steel or a fire charge lights an unlit lighting fixture, and an empty hand plays the
 * type's gesture. Each change replaces entry i of the host's immutable fixture list with a new
 * record through garnir, and only on the server. The client returns the same success result
 * without changing anything.
 */
package com.torvelor.garniture;

import com.torvelor.matiere.Famille;
import com.torvelor.matiere.Matiere;
import com.torvelor.matiere.Matieres;
import com.torvelor.piece.Partie;
import com.torvelor.piece.PieceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Toucher une garniture, selon la main et l'objet tenu :
 * - shift + main vide               → la retirer;
 * - une matière en main             → habiller une de ses parties;
 * - briquet / boule de feu          → allumer une garniture éteinte;
 * - main vide, type qui a un geste  → jouer ce geste.
 */
public final class Gestes {

    private Gestes() {
    }

    /**
     * i indexes hote.garnitures(), and the order of the checks below decides which action wins
     * when several could apply.
     */
    public static InteractionResult toucher(Level niveau, BlockPos ou,
                                            PieceBlockEntity hote, int i,
                                            Player joueur, InteractionHand main,
                                            ItemStack tenu) {
        // Off-hand uses pass, so only the main hand can produce an action.
        if (main != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        Garniture g = hote.garnitures().get(i);
        TypeGarniture t = g.definition();
        // An unknown type is ignored here, which lets habiller, basculer and agir use the
        // definition without their own null check.
        if (t == null) return InteractionResult.PASS;
        // This is checked first, so sneaking with an empty hand removes even a fixture that has a
        // gesture.
        if (joueur.isShiftKeyDown() && tenu.isEmpty()) {
            if (!niveau.isClientSide) {
                // The last argument is false for players with instant build.
                Pose.retirer(niveau, ou, hote, i, joueur, !joueur.getAbilities().instabuild);
            }
            return InteractionResult.sidedSuccess(niveau.isClientSide);
        }
        // Materials are checked before lighting. If no part takes the material, habiller's PASS is
        // returned and no other action is tried.
        if (!tenu.isEmpty() && Matieres.estUneMatiere(tenu)) {
            return habiller(niveau, ou, hote, i, joueur, tenu);
        }
        // allumage au briquet ou à la boule de feu, seulement si éteinte
        if (t.geste() == Geste.ALLUMER && g.etat() == 0
                && (tenu.is(Items.FLINT_AND_STEEL)
                || tenu.is(Items.FIRE_CHARGE))) {
            // Lighting only happens from state 0, so basculer moves the state to 1 here.
            if (!niveau.isClientSide) {
                basculer(niveau, ou, hote, i, true);
                if (tenu.is(Items.FLINT_AND_STEEL)) {
                    // Flint and steel loses one durability point, while a fire charge is consumed
                    // unless the player has instant build.
                    tenu.hurtAndBreak(1, joueur, EquipmentSlot.MAINHAND);
                } else if (!joueur.getAbilities().instabuild) {
                    tenu.shrink(1);
                }
            }
            return InteractionResult.sidedSuccess(niveau.isClientSide);
        }
        if (tenu.isEmpty() && t.geste() != Geste.AUCUN) {
            // This is only reached off the client side, which the ServerLevel cast relies on.
            if (!niveau.isClientSide) agir((ServerLevel) niveau, ou, hote, i, joueur);
            return InteractionResult.sidedSuccess(niveau.isClientSide);
        }
        // Any non-empty stack that gets here, such as flint and steel on a lit fixture, passes.
        return InteractionResult.PASS;
    }

    /**
     * Applies the held material to at most one part. Parts are scanned in the type's order and,
     * within each part, its accepted families, and the first material that differs from what that
     * part already wears is used. For example, if parts A and B both accept a wood and A already
     * has it, the click dresses B.
     */
    private static InteractionResult habiller(Level niveau, BlockPos ou,
                                              PieceBlockEntity hote, int i,
                                              Player joueur, ItemStack tenu) {
        Garniture g = hote.garnitures().get(i);
        TypeGarniture t = g.definition();
        for (Partie partie : t.parties()) {
            for (Famille famille : partie.familles()) {
                Matiere m = Matieres.pour(tenu, famille);
                // Matieres.pour gives null when the stack is not a material of that family, and an
                // equal id is skipped so a part does not take the same material twice.
                if (m == null || m.id().equals(g.habillage().de(partie.nom()))) continue;
                if (!niveau.isClientSide) {
                    // The new dressing goes through completer before it is stored, as in objetDe.
                    Garniture habillee = g.avecHabillage(t.completer(
                            g.habillage().avec(partie.nom(), m.id())));
                    hote.garnir(hote.garnitures().remplacer(i, habillee));
                    if (!joueur.getAbilities().instabuild) tenu.shrink(1);
                    // Metal families play the chain placing sound, and all others play the dye
                    // sound.
                    niveau.playSound(null, ou, famille == Famille.METAL
                                    ? SoundEvents.CHAIN_PLACE : SoundEvents.DYE_USE,
                            SoundSource.BLOCKS, 1.0F, 1.0F);
                }
                // The client returns success on the same match but changes nothing.
                return InteractionResult.sidedSuccess(niveau.isClientSide);
            }
        }
        return InteractionResult.PASS; // déjà cette matière, ou aucune partie ne l'accepte
    }

    /** Passe la garniture à l'état suivant, avec son et événement si demandé. */
    private static void basculer(Level niveau, BlockPos ou, PieceBlockEntity hote,
                                 int i, boolean son) {
        Garniture g = hote.garnitures().get(i);
        TypeGarniture t = g.definition();
        // States cycle from 0 and wrap, and a type with fewer than 2 states still toggles. With 3
        // states the cycle is 0, 1, 2, 0; with 1 state it is 0, 1, 0.
        int nouvel = (g.etat() + 1) % Math.max(2, t.etats());
        hote.garnir(hote.garnitures().remplacer(i, g.avecEtat(nouvel)));
        // Without sound, no game event is emitted either.
        if (!son) return;
        SoundEvent bruit;
        // A non-zero state counts as on or open, both for the sound and for the game event.
        if (t.geste() == Geste.OUVRIR) {
            bruit = nouvel != 0 ? SoundEvents.COPPER_DOOR_OPEN : SoundEvents.COPPER_DOOR_CLOSE;
        } else if ("cire".equals(t.son())) {
            bruit = nouvel != 0 ? SoundEvents.FLINTANDSTEEL_USE : SoundEvents.CANDLE_EXTINGUISH;
        } else { // par défaut : un clic de bouton
            bruit = nouvel != 0 ? SoundEvents.STONE_BUTTON_CLICK_ON
                    : SoundEvents.STONE_BUTTON_CLICK_OFF;
        }
        niveau.playSound(null, ou, bruit, SoundSource.BLOCKS, 0.9F, 1.0F);
        niveau.gameEvent(null, nouvel != 0 ? GameEvent.BLOCK_ACTIVATE
                : GameEvent.BLOCK_DEACTIVATE, ou);
    }

    /** Le geste main vide du type : bascule d'état, ou son + particules. */
    private static void agir(ServerLevel niveau, BlockPos ou, PieceBlockEntity hote,
                             int i, Player joueur) {
        Garniture g = hote.garnitures().get(i);
        TypeGarniture t = g.definition();
        // Computed once before the switch, as the emission point for the effects centred on the
        // fixture.
        Vec3 haut = centreHaut(ou, g);
        RandomSource hasard = niveau.random;
        switch (t.geste()) {
            // Both gestures toggle the state, so an empty hand can also switch a lit fixture off.
            case ALLUMER, OUVRIR -> basculer(niveau, ou, hote, i, true);
            case COUINER -> {
                niveau.playSound(null, ou, RegistreGarnitures.CANARD.get(),
                        SoundSource.BLOCKS, 1.0F, 0.9F + hasard.nextFloat() * 0.25F);
                niveau.sendParticles(ParticleTypes.NOTE, haut.x, haut.y + 0.15, haut.z,
                        1, 0.0, 0.0, 0.0, 0.6);
            }
            case VAPORISER -> {
                // un jet dirigé vers les yeux du joueur
                niveau.playSound(null, ou, RegistreGarnitures.VAPORISATEUR.get(),
                        SoundSource.BLOCKS, 0.8F, 0.95F + hasard.nextFloat() * 0.1F);
                // Unit vector from the fixture's top towards the player's eyes.
                Vec3 vers = joueur.getEyePosition().subtract(haut).normalize();
                for (int k = 0; k < 12; k++) {
                    double v = 0.04 + hasard.nextDouble() * 0.05; // dard directionnel
                    // With a count of 0, the three offsets act as a velocity scaled by the last
                    // argument. Each speck therefore flies along vers at a speed v between 0.04
                    // and 0.09, with a sideways jitter of at most 0.01 and a slight lift.
                    niveau.sendParticles(ParticleTypes.WHITE_ASH, haut.x, haut.y, haut.z,
                            0, vers.x * v + (hasard.nextDouble() - 0.5) * 0.02,
                            vers.y * v + 0.01, vers.z * v + (hasard.nextDouble() - 0.5) * 0.02, 1.0);
                }
                // la bruine qui suit le jet
                niveau.sendParticles(ParticleTypes.END_ROD, haut.x, haut.y, haut.z,
                        2, 0.05, 0.05, 0.05, 0.005);
            }
            case MOUSSER -> {
                niveau.playSound(null, ou, RegistreGarnitures.POMPE.get(),
                        SoundSource.BLOCKS, 0.9F, 1.0F);
                // The foam appears at the player's hands, not at the fixture.
                mousse(niveau, joueur, 8);
            }
            case BROSSER -> {
                // le son suit le joueur, la mousse apparaît dans ses mains
                niveau.playSound(null, joueur.blockPosition(), RegistreGarnitures.BROSSAGE.get(),
                        SoundSource.PLAYERS, 0.9F, 1.0F);
                mousse(niveau, joueur, 5);
            }
            case SOUFFLER -> {
                // le souffle part du haut de la garniture, dans le sens de sa rotation
                niveau.playSound(null, ou, RegistreGarnitures.SECHE_CHEVEUX.get(),
                        SoundSource.BLOCKS, 0.9F, 1.0F);
                // rot counts sixteenths of a turn (16 × 22.5 = 360 degrees), and a pitch of 0
                // keeps the vector horizontal. For example, rot 4 gives a yaw of 270.
                Vec3 devant = Vec3.directionFromRotation(0.0F, g.rot() * 22.5F + 180.0F);
                for (int k = 0; k < 10; k++) {
                    double v = 0.12 + hasard.nextDouble() * 0.08; // poussée directionnelle forte
                    // Same zero-count velocity use as the spray, at a stronger speed of 0.12 to
                    // 0.20 along devant.
                    niveau.sendParticles(ParticleTypes.POOF, haut.x, haut.y - 0.05, haut.z,
                            0, devant.x * v, 0.01, devant.z * v, 1.0);
                }
            }
            case PRENDRE -> {
                niveau.playSound(null, ou, SoundEvents.HONEY_BLOCK_SLIDE,
                        SoundSource.BLOCKS, 0.8F, 1.3F);
                particules(niveau, ParticleTypes.WAX_ON, haut, 5);
            }
            // AUCUN would land here, but toucher already filters it out.
            default -> { }
        }
    }

    /** De la mousse à hauteur des mains du joueur. */
    private static void mousse(ServerLevel niveau, Player joueur, int combien) {
        // ~45 cm devant les yeux, ~45 cm plus bas
        Vec3 mains = joueur.getEyePosition().add(joueur.getLookAngle().scale(0.45)).add(0, -0.45, 0);
        // combien pops are spread around the hands, followed by two small clouds.
        niveau.sendParticles(ParticleTypes.BUBBLE_POP, mains.x, mains.y, mains.z, combien,
                0.12, 0.06, 0.12, 0.01);
        niveau.sendParticles(ParticleTypes.CLOUD, mains.x, mains.y, mains.z, 2, 0.05, 0.03, 0.05, 0.002);
    }

    private static void particules(ServerLevel niveau, ParticleOptions sorte,
                                   Vec3 ou, int combien) {
        // A small fixed spread around ou, used for the wax effect.
        niveau.sendParticles(sorte, ou.x, ou.y, ou.z, combien, 0.08, 0.04, 0.08, 0.01);
    }

    /** Centre-dessus de la garniture, en coordonnées monde. */
    static Vec3 centreHaut(BlockPos ou, Garniture g) {
        AABB b = g.boiteDans(ou);
        // Middle of the box in x and z and its top in y. For example, x from 10.2 to 10.6 gives
        // 10.4.
        return new Vec3((b.minX + b.maxX) / 2.0, b.maxY, (b.minZ + b.maxZ) / 2.0);
    }

}
