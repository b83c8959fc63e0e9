package com.torvelor.client;

import com.torvelor.eau.EauBlockEntity;
import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.luxe.Colonne;
import com.torvelor.luxe.ColonneBlock;
import com.torvelor.luxe.DoubleVasqueBlock;
import com.torvelor.luxe.Luxe;
import com.torvelor.luxe.Vasque;
import com.torvelor.matiere.Habillage;
import com.torvelor.piece.PieceBlockEntity;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Captures scriptées des scènes de la v2, côté client.
 *
 * <p>La capture est pilotée par la propriété {@code v2.capture} (liste de scènes, séparées par des virgules) ;
 * sans elle, aucune intervention. Une fois les scènes jouées, le jeu s'arrête.
 */
@EventBusSubscriber(modid = "moreblock_bathroom", value = Dist.CLIENT)
public final class V2Capture {

    /** Propriété qui allume les captures de la v2 ({@code -Dv2.capture=colonnes,garnitures}). */
    public static final String PROPRIETE = "v2.capture";

    /** Ticks d'attente avant de monter les scènes. */
    private static final int ATTENTE = 100;

    private static int tick;

    /** Les étapes, jouées une par tick. */
    private static final List<Runnable> ETAPES = new ArrayList<>();

    /**
     * Les scènes, par nom. La propriété {@code v2.capture} désigne celles qui se montent ; d'autres peuvent être
     * ajoutées depuis l'extérieur par {@link #scene}.
     */
    private static final Map<String, Runnable> SCENES = new LinkedHashMap<>();

    /** L'origine des scènes posées dans le monde de test. */
    static BlockPos BASE = BlockPos.ZERO;

    /** Si vrai, un écran ouvert est laissé ; sinon il est fermé à chaque tick. */
    static boolean ecranVoulu;

    static {
        SCENES.put("colonnes", V2Capture::sceneColonnes);
        SCENES.put("garnitures", V2Capture::sceneGarnitures);
        SCENES.put("vitrine", V2Vitrine::scene);
        SCENES.put("mobilier", V2Mobilier::scene);
        // Iteration order is insertion order, but the scenes that actually run, and their order,
        // come from the order of the names in the property.
        SCENES.put("bugs", V2Bugs::scene);
    }

    private V2Capture() {
    }

    /** Ajoute une scène sous un nom. */
    static void scene(String nom, Runnable monter) {
        // A name already present is replaced. A scene added after tick ATTENTE is never mounted.
        SCENES.put(nom, monter);
    }

    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        Minecraft jeu = Minecraft.getInstance();
        String scene = System.getProperty(PROPRIETE);
        // tick only counts ticks where the property is set and a world is loaded, so ATTENTE is
        // measured from entering the world.
        if (scene == null || jeu.player == null || jeu.level == null) {
            return;
        }

        tick++;
        // Pas de pause si la fenêtre perd le focus pendant la capture.
        jeu.options.pauseOnLostFocus = false;
        // Any menu that opens, such as pause or chat, is closed on every tick so it never covers a
        // photo.
        if (jeu.screen != null && !ecranVoulu) {
            jeu.setScreen(null);
        }
        // tick only increases, so the scenes are mounted once.
        if (tick == ATTENTE) {
            jeu.options.hideGui = true;
            // Le didacticiel masquerait une partie de l'image.
            jeu.getTutorial().setStep(TutorialSteps.NONE);
            // Names are trimmed. Unknown ones are logged and skipped without stopping the others.
            for (String nom : scene.split(",")) {
                Runnable monter = SCENES.get(nom.trim());
                if (monter != null) {
                    monter.run();
                } else {
                    LogUtils.getLogger().warn("Scene inconnue : {}", nom);
                }
            }
            // This is added after every named scene has queued its steps, so it always runs last
            // and ends the game once the last photo has been taken.
            ETAPES.add(() -> {
                LogUtils.getLogger().info("Capture v2 terminee");
                jeu.stop();
            });
        }
        // The scenes are mounted on tick ATTENTE, but their first step only runs on tick ATTENTE +
        // 1.
        if (tick > ATTENTE && !ETAPES.isEmpty()) {
            // Exactly one step runs per tick, taken from the front of the list, so the order of
            // addition is the order of play. The empty steps added by attendre therefore each use
            // one tick: attendre(60) is three seconds at 20 ticks per second.
            ETAPES.remove(0).run();
        }
    }

    // =====================================================================================================
    // Colonnes : huit colonnes, quatre par salle. La salle de gauche, plus haute, doit donner des colonnes
    // HAUTES ; celle de droite, plus basse, des colonnes BASSES.
    // =====================================================================================================

    private static void sceneColonnes() {
        // ---- Monter ----
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            ServerLevel monde = joueur.serverLevel();
            BlockPos base = joueur.blockPosition().offset(-8, 0, 6);
            // The other steps read BASE when they run, not when they are queued. Each scene's
            // setup resets it before its own shots, and the scenes play one after another.
            BASE = base;

            BlockState mur = bloc("moreblock_marble:blanc", Blocks.SMOOTH_QUARTZ);
            BlockState separation = bloc("moreblock_marble:gris", Blocks.POLISHED_DEEPSLATE);

            // Les deux salles, séparées par une cloison.
            for (int x = -1; x < 18; x++) {
                for (int z = -8; z <= 1; z++) {
                    monde.setBlockAndUpdate(base.offset(x, -1, z), Blocks.POLISHED_DIORITE.defaultBlockState());
                    for (int y = 0; y < 5; y++) {
                        monde.setBlockAndUpdate(base.offset(x, y, z), Blocks.AIR.defaultBlockState());
                    }
                    // La salle de gauche est plus haute que celle de droite.
                    int plafond = x < 8 ? 3 : 2;
                    // Only z -3 to 1 gets a ceiling. The front of the room stays open so the
                    // camera at z -7 can see in.
                    if (z > -4) {
                        monde.setBlockAndUpdate(base.offset(x, plafond, z), Blocks.SMOOTH_QUARTZ.defaultBlockState());
                    }
                }
                // Le mur du fond, où s'accrochent les colonnes.
                for (int y = -1; y < 4; y++) {
                    // This runs after the clearing and the ceiling, so at z 1 the wall replaces
                    // the ceiling block.
                    monde.setBlockAndUpdate(base.offset(x, y, 1), mur);
                }
                // La cloison entre les deux salles.
                if (x == 8) {
                    for (int y = 0; y < 3; y++) {
                        for (int z = -3; z <= 0; z++) {
                            monde.setBlockAndUpdate(base.offset(x, y, z), separation);
                        }
                    }
                }
            }

            // Les colonnes, posées une à une en visant le mur du fond : chacune doit tomber au sol, dos au mur.
            Colonne[] colonnes = Colonne.values();
            String[] metaux = {"noir", "laiton", "cuivre", "chrome"};
            for (int salle = 0; salle < 2; salle++) {
                for (int i = 0; i < 4; i++) {
                    // Left room at x 0, 2, 4, 6 and right room at x 9, 11, 13, 15. x 8 is the
                    // partition.
                    int x = salle * 9 + i * 2;
                    BlockPos murVise = base.offset(x, 1, 1);
                    ItemStack objet = new ItemStack(Luxe.COLONNES.get(colonnes[i]).get());
                    // The click targets the wall at height 1. Checking at y 0, z 0 confirms the
                    // column dropped to the floor instead of staying where it was clicked.
                    cliquer(joueur, objet, murVise, Direction.NORTH, 0.5, 0.6);
                    BlockPos attendu = base.offset(x, 0, 0);
                    BlockState pose = monde.getBlockState(attendu);
                    verifier("colonne " + colonnes[i] + " salle " + salle + " posee au sol",
                            pose.getBlock() == Luxe.COLONNES.get(colonnes[i]).get());
                    if (pose.hasProperty(ColonneBlock.HAUTE)) {
                        verifier("colonne " + colonnes[i] + " salle " + salle + " de la bonne taille",
                                pose.getValue(ColonneBlock.HAUTE) == (salle == 0));
                        verifier("colonne " + colonnes[i] + " dos au mur",
                                pose.getValue(ColonneBlock.FACING) == Direction.NORTH);
                    }
                    // Teinté : le métal du robinet et le corps, puis l'eau ouverte.
                    habiller(monde, attendu, "robinet", metaux[i], "corps", "marbre_noir_or");
                    if (monde.getBlockEntity(attendu) instanceof EauBlockEntity eau) {
                        eau.ouvrir(true);
                    }
                }
            }

            // x 3.5 is the middle of the left room's columns (0 to 6). z -7 is in the open front
            // part.
            teleporter(joueur, base.getX() + 3.5, base.getY() + 1.6, base.getZ() - 7.0, 0.0F, 8.0F);
        }));
        attendre(60);

        // ---- 1. Les deux salles, vues depuis le couloir. ----
        photo("v2_colonnes_hautes");
        // x 12.5 is the middle of the right room (9 to 15).
        vue(12.5, 1.6, -7.0, 0.0F, 8.0F);
        photo("v2_colonnes_basses");

        // ---- 2. Le joueur debout sous chaque colonne. ----
        for (int salle = 0; salle < 2; salle++) {
            for (int i = 0; i < 4; i++) {
                double x = salle * 9 + i * 2 + 0.5;
                // Yaw 180 faces north, toward the wall. With the front camera, the player's face
                // is seen under the water.
                debout(x, 0.0, 0.45, 180.0F);
                photo("v2_sous_la_pluie_" + (salle == 0 ? "haute_" : "basse_") + i);
            }
        }

        // Restores the first-person view after the third-person shots.
        ETAPES.add(() -> Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON));
    }

    // =====================================================================================================
    // Garnitures : une vasque garnie d'un gobelet et de miroirs, une colonne entourée de parois, un gobelet
    // sur la dalle ; puis la reprise des garnitures au geste.
    // =====================================================================================================

    private static void sceneGarnitures() {
        // ---- Monter ----
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            ServerLevel monde = joueur.serverLevel();
            BlockPos base = joueur.blockPosition().offset(-3, 0, 5);
            BASE = base;

            salle(monde, base, -2, 10, 3, bloc("moreblock_marble:blanc", Blocks.SMOOTH_QUARTZ));

            // Chaque objet est posé en visant depuis un point de vue, comme le ferait un joueur.
            regarderDepuis(joueur, 0.5, 1.6, -2.0, 0.5, 0.0, 0.5);
            cliquerVers(joueur, new ItemStack(Luxe.VASQUES.get(Vasque.SUSPENDUE).get()),
                    0.5, 1.6, -2.0, 0.5, -0.01, 0.5);
            // La vasque : plan marbre blanc liseré or, meuble laqué noir, robinet laiton.
            habiller(monde, base, "plan", "marbre_blanc_or", "meuble", "laque_black", "robinet", "laiton");
            // Le gobelet au bout du plan, contre le mur de fond.
            ItemStack gobelet = garniture("gobelet");
            // A copy is used each time because the stack goes into the hand during use, and the
            // original is reused further on.
            cliquerVers(joueur, gobelet.copy(), 0.2, 1.8, -1.0, 0.18, 0.8125, 0.82);

            cliquerVers(joueur, garniture("miroir_rond"), 0.5, 1.6, -2.0, 0.5, 1.62, 1.0);
            cliquerVers(joueur, garniture("miroir_rond"), 1.15, 1.6, -2.0, 1.15, 0.95, 1.0);

            // La colonne de pluie, puis ses parois : deux dans sa case, deux devant.
            cliquerVers(joueur, new ItemStack(Luxe.COLONNES.get(Colonne.PLUIE).get()),
                    4.5, 1.6, -2.0, 4.5, 1.6, 1.0);
            for (double y : new double[] {0.5, 1.5}) {
                cliquerVers(joueur, garniture("paroi_claire"), 4.5, 1.6, -2.0, 4.93, y, 1.0);
            }
            cliquerVers(joueur, garniture("paroi_claire"), 4.5, 1.6, -2.5, 4.93, 0.0, -0.5);
            cliquerVers(joueur, garniture("paroi_claire"), 4.5, 2.6, -2.5, 4.93, 1.0, -0.5);

            // Un second gobelet, sur la dalle.
            cliquerVers(joueur, gobelet.copy(), 7.5, 1.6, -3.0, 7.5, 0.0, -1.5);

            // Le décompte, lu sur le serveur.
            verifier("gobelet sur le plan de la vasque", compte(monde, base) == 1);
            // The mirror must stand on a support block for the count to hold.
            verifier("miroir au-dessus de la vasque, sur un support",
                    compte(monde, base.above()) == 1
                            && monde.getBlockState(base.above()).is(RegistreGarnitures.SUPPORT.get()));
            verifier("miroir derriere la vasque, dans sa seconde case", compte(monde, base.east()) == 1);
            verifier("paroi dans la case de la colonne", compte(monde, base.offset(4, 0, 0)) == 1);
            verifier("paroi au-dessus, dans la case haute de la colonne", compte(monde, base.offset(4, 1, 0)) == 1);
            verifier("parois devant la colonne",
                    compte(monde, base.offset(4, 0, -1)) == 1 && compte(monde, base.offset(4, 1, -1)) == 1);
            verifier("gobelet sur la dalle", compte(monde, base.offset(7, 0, -2)) == 1);

            // Vue d'ensemble, avec du recul.
            regarderDepuis(joueur, 2.5, 1.7, -4.5, 2.5, 1.0, 0.5);
        }));
        attendre(60);

        // ---- 1. L'ensemble. ----
        photo("v2_garnitures_ensemble");

        // ---- 2. La vasque de près. ----
        vue(0.9, 1.45, -1.4, -20.0F, 32.0F);
        photo("v2_garnitures_vasque");

        // ---- 2b. Les parois, vues de côté. ----
        etape(() -> surLeServeur(joueur -> regarderDepuis(joueur, 6.6, 1.6, -2.6, 4.9, 1.0, -0.2)));
        attendre(25);
        photo("v2_garnitures_parois");

        // ---- 2c. Les parois, vues de l'intérieur. ----
        etape(() -> surLeServeur(joueur -> regarderDepuis(joueur, 2.8, 1.5, 0.2, 4.6, 1.2, 0.3)));
        attendre(25);
        photo("v2_garnitures_parois_dedans");

        // ---- 3. La reprise : main vide, un clic ne retire rien ; accroupi, il reprend le gobelet de la dalle ;
        // frapper le gobelet de la vasque le retire sans casser la vasque. ----
        etape(() -> surLeServeur(joueur -> {
            ServerLevel monde = joueur.serverLevel();
            BlockPos dalle = BASE.offset(7, 0, -2);
            // Without crouching, an empty-hand click must leave the goblet in place.
            cliquerVers(joueur, ItemStack.EMPTY, 7.5, 1.6, -3.0, 7.5, 0.1, -1.5);
            verifier("le geste ne retire rien", compte(monde, dalle) == 1);
            joueur.setShiftKeyDown(true);
            int avant = joueur.getInventory().countItem(garniture("gobelet").getItem());
            cliquerVers(joueur, ItemStack.EMPTY, 7.5, 1.6, -3.0, 7.5, 0.1, -1.5);
            // Crouching is turned off again so later steps are not affected.
            joueur.setShiftKeyDown(false);
            verifier("reprise accroupi : la case est vide et le support parti", monde.getBlockState(dalle).isAir());
            // The player is in creative mode, so the inventory count must not change.
            verifier("reprise accroupi : en creatif, rien ne s'ajoute a l'inventaire",
                    joueur.getInventory().countItem(garniture("gobelet").getItem()) == avant);

            // Diagnostic de ce que le joueur vise avant de frapper le gobelet de la vasque.
            regarderDepuis(joueur, 0.2, 1.8, -1.0, 0.18, 0.83125, 0.82);
            HitResult vu = joueur.pick(joueur.blockInteractionRange(), 1.0F, false);
            LogUtils.getLogger().info("DIAG coup : {} {} oeil {} rot {} {} garnitures {}",
                    vu instanceof BlockHitResult bh ? bh.getBlockPos() : vu.getType(),
                    vu.getLocation(),
                    joueur.getEyePosition(),
                    joueur.getYRot(),
                    joueur.getXRot(),
                    monde.getBlockEntity(BASE) instanceof PieceBlockEntity pb ? pb.garnitures() : null);
            // In creative mode, the start of a break is enough. The check is that only the goblet
            // goes and the basin stays.
            joueur.gameMode.handleBlockBreakAction(BASE, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK,
                    Direction.UP, monde.getMaxBuildHeight(), 0);
            verifier("frapper le gobelet le retire", compte(monde, BASE) == 0);
            verifier("frapper le gobelet laisse la vasque",
                    monde.getBlockState(BASE).getBlock() instanceof DoubleVasqueBlock);
        }));
        attendre(10);
    }

    /** Nombre de garnitures portées par le bloc, ou -1 s'il n'en porte pas. */
    static int compte(ServerLevel monde, BlockPos ou) {
        // -1 tells "no piece here" apart from a piece with zero garnitures.
        return monde.getBlockEntity(ou) instanceof PieceBlockEntity piece ? piece.garnitures().taille() : -1;
    }

    static ItemStack garniture(String nom) {
        return new ItemStack(RegistreGarnitures.OBJETS_PAR_TYPE.get(nom).get());
    }

    /** Une salle neuve : sol, volume vidé, plafond sur l'avant, mur de fond — depuis l'origine donnée. */
    static void salle(ServerLevel monde, BlockPos base, int x1, int x2, int hauteur, BlockState mur) {
        for (int x = x1; x <= x2; x++) {
            for (int z = -8; z <= 1; z++) {
                monde.setBlockAndUpdate(base.offset(x, -1, z), Blocks.POLISHED_DIORITE.defaultBlockState());
                for (int y = 0; y < 6; y++) {
                    monde.setBlockAndUpdate(base.offset(x, y, z), Blocks.AIR.defaultBlockState());
                }
                // The ceiling covers only z -4 to 1, leaving the front open for the wide views.
                if (z > -5) {
                    monde.setBlockAndUpdate(base.offset(x, hauteur, z), Blocks.SMOOTH_QUARTZ.defaultBlockState());
                }
            }
            // The back wall rises up to the ceiling height inclusive, so it closes the room under
            // the ceiling.
            for (int y = -1; y <= hauteur; y++) {
                monde.setBlockAndUpdate(base.offset(x, y, 1), mur);
            }
        }
    }

    /** Place l'œil du joueur en (x, y, z) et le tourne vers (vx, vy, vz), en coordonnées relatives à BASE. */
    static void regarderDepuis(ServerPlayer joueur, double x, double y, double z, double vx, double vy, double vz) {
        double dx = vx - x, dy = vy - y, dz = vz - z;
        // Minecraft yaw is 0 toward +Z and -90 toward +X. For example, a target one block east (dx
        // 1, dz 0) gives atan2(-1, 0) = -90.
        float lacet = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // Positive pitch looks down. For example, from (0.5, 1.6, -2.0) toward (0.5, 0.0, 0.5): dy
        // is -1.6 and the horizontal distance is 2.5, which gives a pitch of about 32.6 degrees.
        float tangage = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // The eye height is subtracted so that the eye, not the feet, ends up at y. The eye height
        // depends on the current pose, such as crouching.
        teleporter(joueur, BASE.getX() + x, BASE.getY() + y - joueur.getEyeHeight(), BASE.getZ() + z, lacet,
                tangage);
    }

    /**
     * Utilise un objet sur le bloc visé depuis (x, y, z) vers (vx, vy, vz), en coordonnées relatives à BASE : le
     * bloc touché est celui que trouve un rayon de six blocs depuis l'œil.
     */
    static void cliquerVers(ServerPlayer joueur, ItemStack objet, double x, double y, double z, double vx, double vy,
            double vz) {
        regarderDepuis(joueur, x, y, z, vx, vy, vz);
        // The ray starts from the requested point, not from the player's actual eye after the
        // teleport, so the block hit does not depend on the teleport.
        Vec3 oeil = new Vec3(BASE.getX() + x, BASE.getY() + y, BASE.getZ() + z);
        Vec3 cible = new Vec3(BASE.getX() + vx, BASE.getY() + vy, BASE.getZ() + vz);
        // The ray is six blocks long in the direction of the target, whatever the target's
        // distance. A target two blocks away still lets the ray reach a wall behind it.
        Vec3 loin = oeil.add(cible.subtract(oeil).normalize().scale(6.0));
        BlockHitResult visee = joueur.serverLevel().clip(new ClipContext(oeil, loin, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, joueur));
        // On a miss, the failure is logged and the item is not used.
        if (visee.getType() == HitResult.Type.MISS) {
            verifier("le rayon touche quelque chose vers " + vx + " " + vy + " " + vz, false);
            return;
        }

        joueur.setItemInHand(InteractionHand.MAIN_HAND, objet);
        joueur.gameMode.useItemOn(joueur, joueur.serverLevel(), objet, InteractionHand.MAIN_HAND, visee);
        // The hand is emptied after each use, so the next step never starts with this item.
        joueur.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /** Utilise un objet sur une face de bloc, au point (u, v) de cette face. */
    static void cliquer(ServerPlayer joueur, ItemStack objet, BlockPos vise, Direction face, double u, double v) {
        // Start at the centre of the face. For example, the north face is the block centre with z
        // reduced by 0.5.
        Vec3 point = Vec3.atCenterOf(vise).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        if (face.getAxis().isHorizontal()) {
            // Sur une face verticale, u court le long de la face et v monte.
            Direction droite = face.getCounterClockWise();
            // u grows toward the counter-clockwise side of the face. For the north face that is
            // west. u 0.5, v 0.6 is the centre raised by 0.1.
            point = point.add(droite.getStepX() * (u - 0.5), v - 0.5, droite.getStepZ() * (u - 0.5));
        } else {
            point = point.add(u - 0.5, 0.0, v - 0.5);
        }
        cliquerEn(joueur, objet, vise, face, point);
    }

    /** Utilise un objet sur le bloc, au point et sur la face donnés. */
    static void cliquerEn(ServerPlayer joueur, ItemStack objet, BlockPos vise, Direction face, Vec3 point) {
        joueur.setItemInHand(InteractionHand.MAIN_HAND, objet);
        BlockHitResult visee = new BlockHitResult(point, face, vise, false);
        joueur.gameMode.useItemOn(joueur, joueur.serverLevel(), objet, InteractionHand.MAIN_HAND, visee);
        joueur.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    /** Un résultat d'essai, écrit dans le journal. */
    static void verifier(String quoi, boolean vrai) {
        LogUtils.getLogger().info("ESSAI {} : {}", vrai ? "OK" : "ECHEC", quoi);
    }

    /** Le bloc du registre, ou le repli s'il n'existe pas. */
    static BlockState bloc(String nom, Block repli) {
        Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(nom));
        // An unknown id resolves to air in the block registry, so air is read as "not registered".
        return (b == Blocks.AIR ? repli : b).defaultBlockState();
    }

    // =====================================================================================================
    // Helpers de prise partagés avec les autres scènes (V2Vitrine, V2Mobilier).
    // =====================================================================================================

    /** Une vue en vol, à la première personne. */
    static void vue(double x, double y, double z, float lacet, float tangage) {
        ETAPES.add(() -> {
            Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
            surLeServeur(joueur -> {
                joueur.getAbilities().flying = true;
                joueur.onUpdateAbilities();
                teleporter(joueur, BASE.getX() + x, BASE.getY() + y, BASE.getZ() + z, lacet, tangage);
            });
        });
        // Leaves time for the teleport to reach the client and for the view to render before the
        // next step.
        attendre(25);
    }

    /** Le joueur debout, sans vol, vu de face à la troisième personne. */
    static void debout(double x, double y, double z, float lacet) {
        ETAPES.add(() -> {
            Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_FRONT);
            surLeServeur(joueur -> {
                joueur.getAbilities().flying = false;
                joueur.onUpdateAbilities();
                teleporter(joueur, BASE.getX() + x, BASE.getY() + y, BASE.getZ() + z, lacet, 0f);
            });
        });
        // Same wait, slightly longer, for the player to settle on the ground after leaving flight.
        attendre(30);
    }

    /** Habille le bloc en place, sans le casser ni le reposer — paires clé, valeur. */
    static void habiller(ServerLevel monde, BlockPos ou, String... paires) {
        // Nothing happens if the block carries no piece.
        if (monde.getBlockEntity(ou) instanceof PieceBlockEntity piece) {
            Habillage habillage = piece.habillage();
            // A trailing key without a value is ignored.
            for (int i = 0; i + 1 < paires.length; i += 2) {
                habillage = habillage.avec(paires[i], paires[i + 1]);
            }
            piece.habiller(habillage);
        }
    }

    /** Un monde calme : paisible, midi figé, sans météo, le joueur en créatif et en vol. */
    static void preparer(ServerPlayer joueur) {
        MinecraftServer serveur = joueur.getServer();
        serveur.setDifficulty(Difficulty.PEACEFUL, true);
        // 6000 is noon.
        serveur.overworld().setDayTime(6000);
        // Le cycle du jour est figé, pour que toutes les photos aient la même lumière.
        serveur.overworld().getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, serveur);
        // Pas de pluie ni d'orage pendant la prise.
        serveur.overworld().getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(false, serveur);
        joueur.setGameMode(GameType.CREATIVE);
        joueur.getAbilities().flying = true;
        joueur.onUpdateAbilities();          // Renvoyé au client.
    }

    /** Place le joueur côté serveur et aligne aussitôt la caméra du client sur la même orientation. */
    static void teleporter(ServerPlayer joueur, double x, double y, double z, float lacet, float tangage) {
        joueur.teleportTo(joueur.serverLevel(), x, y, z, lacet, tangage);
        joueur.setYHeadRot(lacet);
        Minecraft jeu = Minecraft.getInstance();
        // teleporter is called from the server thread, so the client rotation is handed to the
        // client thread. The camera then faces the right way without waiting for the server's
        // position packet.
        jeu.execute(() -> {
            jeu.player.setYRot(lacet);
            jeu.player.setXRot(tangage);
            jeu.player.setYHeadRot(lacet);
            jeu.player.yBodyRot = lacet;
        });
    }

    /** Ajoute une étape. */
    static void etape(Runnable action) {
        ETAPES.add(action);
    }

    /** Laisse passer des ticks sans rien faire, le temps que la scène se monte. */
    static void attendre(int ticks) {
        for (int k = 0; k < ticks; k++) {
            ETAPES.add(() -> {
            });
        }
    }

    /** Une capture d'écran sous le nom donné. */
    static void photo(String nom) {
        ETAPES.add(() -> {
            Minecraft jeu = Minecraft.getInstance();
            // Captures the frame currently displayed. The save message is ignored.
            Screenshot.grab(jeu.gameDirectory, nom + ".png", jeu.getMainRenderTarget(),
                    message -> {});
        });
    }

    /** Exécute l'action sur le serveur intégré, avec le joueur local. */
    static void surLeServeur(Consumer<ServerPlayer> action) {
        Minecraft jeu = Minecraft.getInstance();
        IntegratedServer serveur = jeu.getSingleplayerServer();
        UUID id = jeu.player.getUUID();
        // The action is queued on the server thread and runs later, not during this client tick.
        // That is why every server setup is followed by attendre before a photo. This needs a
        // single-player world with the local player present.
        serveur.execute(() -> action.accept(serveur.getPlayerList().getPlayer(id)));
    }
}
