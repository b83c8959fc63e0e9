package com.torvelor.client;

import com.torvelor.SalleDeBain;
import com.torvelor.eau.BaignoireBlock;
import com.torvelor.eau.DoucheBlock;
import com.torvelor.eau.EauBlockEntity;
import com.torvelor.eau.WcBlock;
import com.torvelor.piece.ParoiBlock;
import com.torvelor.piece.PieceBlockEntity;
import com.torvelor.piece.SecheServiettesBlockEntity;
import com.torvelor.siege.Siege;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * ÉCHAFAUDAGE D'AUTOPHOTO DE DÉVELOPPEMENT.
 *
 * Alimenté par la propriété Java {@value #PROPRIETE} : une liste de scènes séparées par des
 * virgules. Chaque scène monte un décor, place le joueur et prend ses photos (ou lance les
 * essais). Sans la propriété, le module ne fait rigoureusement rien.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "moreblock_bathroom")
public final class CaptureDev {

    /** Propriété JVM servant de point d'entrée (bain.capture=lavabo,salle,onglet). */
    public static final String PROPRIETE = "bain.capture";

    /** Ticks laissés au monde déjà chargé avant de lancer la séquence. */
    private static final int ATTENTE = 100;

    /**
     * This counts only ticks with the property set and a world loaded. It is never reset, so the
     * scenes are queued once per game session.
     */
    private static int tick;
    private static boolean ecranVoulu;
    /**
     * One step runs per client tick after ATTENTE, so a step's place in this list is its timing.
     * The server-side work each step posts can finish a tick or more later.
     */
    private static final List<Runnable> ETAPES = new ArrayList<>();
    private static final Map<String, Runnable> SCENES = new LinkedHashMap<>();

    static {
        SCENES.put("lavabo", CaptureDev::sceneLavabo);
        SCENES.put("salle", CaptureDev::sceneSalle);
        SCENES.put("douche", CaptureDev::sceneDouche);
        SCENES.put("onglet", CaptureDev::sceneOnglet);
        SCENES.put("essais", CaptureDev::essais);
    }

    private CaptureDev() {}

    @SubscribeEvent
    static void aChaqueTick(final ClientTickEvent.Post evenement) {
        final var jeu = Minecraft.getInstance();
        final var scene = System.getProperty(PROPRIETE);
        if (scene == null || jeu.player == null || jeu.level == null) return;
        tick++;

        // Without this, losing window focus would open the pause menu and pause the world
        // mid-sequence.
        jeu.options.pauseOnLostFocus = false;
        // On n'a droit à un écran que si une scène le réclame (l'onglet créatif).
        if (jeu.screen != null && !ecranVoulu) jeu.setScreen(null);

        // This runs once, 100 ticks (5 seconds at 20 per second) after the world is up. Scenes
        // append their steps in the order the property names them, and an unknown or blank name is
        // skipped silently.
        if (tick == ATTENTE) {
            jeu.options.hideGui = true;
            jeu.getTutorial().setStep(TutorialSteps.NONE);
            for (final var nom : scene.split(",")) {
                final var monter = SCENES.get(nom.trim());
                if (monter != null) monter.run();
            }
            // Appended after every scene, so this is always the last step: it logs and closes the
            // game.
            ETAPES.add(() -> {
                LogUtils.getLogger().info("Capture terminee");
                jeu.stop();
            });
        }

        // Exactly one step per tick, so attendre(n) is a wait of n ticks.
        if (tick > ATTENTE && !ETAPES.isEmpty()) {
            ETAPES.remove(0).run();
        }
    }

    /**
     * La rangée de lavabos : les combinaisons d'habillage alignées à la file, le deuxième robinet
     * ouvert. Prise en plan large, puis en rapproché sur les cuves et les marbres.
     */
    private static void sceneLavabo() {
        // Ten entries give ten basins at x 0..9. The wall and floor span x -2..11, two blocks past
        // each end.
        final var habillages = new String[][] {
            {"porcelaine", "chrome"},
            {"porcelaine_light_blue", "chrome"},
            {"porcelaine_black", "laiton"},
            {"granite", "cuivre"},
            {"marbre_blanc", "laiton"},
            {"marbre_blanc", "laiton"},
            {"marbre_blanc", "laiton"},
            {"marbre_noir_or", "laiton"},
            {"marbre_vert", "noir"},
            {"chene", "noir"},
        };

        // Décor : un mur de quartz derrière la rangée et un sol d'andésite devant.
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            final var monde = joueur.serverLevel();
            // The row starts 5 blocks west and 4 south of the player. The wall stands one block
            // further south, and the floor lies at y-1 from z-6 to z.
            final var base = joueur.blockPosition().offset(-5, 0, 4);
            for (int x = -2; x < habillages.length + 2; x++) {
                for (int y = -1; y < 4; y++) {
                    monde.setBlockAndUpdate(base.offset(x, y, 1), Blocks.SMOOTH_QUARTZ.defaultBlockState());
                }
                for (int z = -6; z <= 0; z++) {
                    monde.setBlockAndUpdate(base.offset(x, -1, z), Blocks.POLISHED_ANDESITE.defaultBlockState());
                }
            }
            for (int i = 0; i < habillages.length; i++) {
                final var ou = base.offset(i, 0, 0);
                poser(monde, ou, SalleDeBain.LAVABO.get(), Direction.NORTH);
                if (monde.getBlockEntity(ou) instanceof PieceBlockEntity piece) {
                    piece.habiller(piece.habillage()
                            .avec("corps", habillages[i][0])
                            .avec("robinet", habillages[i][1]));
                }
                // Un seul robinet ouvert, le deuxième de la rangée.
                if (i == 1 && monde.getBlockEntity(ou) instanceof EauBlockEntity eau) {
                    eau.ouvrir(true);
                }
            }
            // (10 - 1) / 2 = 4.5 centres the camera on basins 0..9, 3.2 blocks in front. Yaw 0
            // faces south toward the row, whose blocks face north.
            teleporter(joueur, base.getX() + (habillages.length - 1) / 2.0, base.getY() + 1.2, base.getZ() - 3.2, 0, 22);
        }));
        // Sixty ticks let the server step run and the new blocks render before the shot.
        attendre(60);
        photo("bain_lavabo_rangee");

        // Vue rapprochée en diagonale.
        ETAPES.add(() -> surLeServeur(joueur -> teleporter(joueur, joueur.getX() - 3, joueur.getY() + 0.2, joueur.getZ() + 1.9, -10, 42)));
        attendre(30);
        photo("bain_lavabo_pres");

        // Les marbres, de près.
        ETAPES.add(() -> surLeServeur(joueur -> teleporter(joueur, joueur.getX() + 3.6, joueur.getY() + 0.3, joueur.getZ() + 0.3, 0, 55)));
        attendre(30);
        photo("bain_lavabo_marbre");
    }

    /**
     * La pièce complète : trois meubles-vasques marbre/laiton, deux WC dont un ouvert, une
     * baignoire pleine au bout. Plan d'ensemble d'abord, puis une vue resserrée par meuble.
     */
    private static void sceneSalle() {
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            final var monde = joueur.serverLevel();
            final var base = joueur.blockPosition().offset(-4, 0, 4);
            // The vue calls below are placed relative to this origin.
            BASE = base;
            for (int x = -2; x < 12; x++) {
                for (int y = -1; y < 4; y++) {
                    monde.setBlockAndUpdate(base.offset(x, y, 1), Blocks.SMOOTH_QUARTZ.defaultBlockState());
                }
                for (int z = -6; z <= 0; z++) {
                    monde.setBlockAndUpdate(base.offset(x, -1, z), Blocks.POLISHED_DIORITE.defaultBlockState());
                }
            }
            // Les trois meubles-vasques, tous habillés pareil.
            for (int i = 0; i < 3; i++) {
                final var ou = base.offset(i, 0, 0);
                poser(monde, ou, SalleDeBain.MEUBLE_VASQUE.get(), Direction.NORTH);
                habiller(monde, ou, "plan", "marbre_blanc_or", "meuble", "laque_white", "robinet", "laiton");
            }
            final var wc = base.offset(4, 0, 0);
            poser(monde, wc, SalleDeBain.WC.get(), Direction.NORTH);
            // Le WC de droite est ouvert.
            final var wc2 = base.offset(5, 0, 0);
            // This is set by state rather than through poser so the lid starts open.
            monde.setBlockAndUpdate(wc2, SalleDeBain.WC.get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH)
                    .setValue(WcBlock.OUVERT, true));
            habiller(monde, wc2, "corps", "porcelaine_black", "abattant", "chene_noir", "robinet", "laiton");
            final var bain = base.offset(7, 0, 0);
            monde.setBlockAndUpdate(bain, SalleDeBain.BAIGNOIRE.get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
            // The bath is set by hand as two cells. The second goes east, the clockwise side of
            // NORTH, with MOITIE HEAD; this is the layout the placement test looks for.
            monde.setBlockAndUpdate(bain.east(), SalleDeBain.BAIGNOIRE.get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH)
                    .setValue(BaignoireBlock.MOITIE, BedPart.HEAD));
            habiller(monde, bain, "corps", "marbre_blanc_or", "robinet", "laiton");
            // Baignoire remplie et robinet ouvert.
            if (monde.getBlockEntity(bain) instanceof EauBlockEntity eau) {
                eau.niveau(220);
                eau.ouvrir(true);
            }
            teleporter(joueur, base.getX() + 4.5, base.getY() + 2.0, base.getZ() - 4.6, 0, 24);
        }));
        attendre(60);
        photo("bain_salle_ensemble");

        // Worked offsets: x 1.6 sits near the middle of the vanities at 0..2, x 4.5 between the
        // WCs at 4 and 5, and x 8.0 at the bath's second cell.
        vue(1.6, 1.3, -1.6, -2.5f, 38);
        photo("bain_salle_vasques");
        vue(4.5, 1.3, -1.9, 0, 30);
        photo("bain_salle_wc");
        vue(8.0, 1.6, -1.8, 0, 42);
        photo("bain_salle_baignoire");
    }

    /**
     * La douche tout équipée avec son receveur et sa paroi, à côté d'un coin lavabo avec miroirs,
     * tapis, sèche-serviettes et porte-papier. Plan d'ensemble, deux angles serrés, puis la même
     * scène de nuit.
     */
    private static void sceneDouche() {
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            final var monde = joueur.serverLevel();
            final var base = joueur.blockPosition().offset(-3, 0, 4);
            BASE = base;
            // Murs en carrelage métro ; au sol, l'hexagonal côté douche et le grand format ailleurs.
            final var metro = SalleDeBain.CARRELAGES.get(0).get();
            final var grands = SalleDeBain.CARRELAGES.get(1).get();
            final var hexa = SalleDeBain.CARRELAGES.get(2).get();
            for (int x = -1; x < 8; x++) {
                for (int y = 0; y < 4; y++) {
                    final var mur = base.offset(x, y, 1);
                    monde.setBlockAndUpdate(mur, metro.defaultBlockState());
                    // x < 3 covers the shower side (tray at 0, shower at 1, glass at 2); the rest
                    // is the basin corner.
                    habiller(monde, mur, "carreau", x < 3 ? "porcelaine_light_blue" : "porcelaine");
                }
                for (int z = -5; z <= 0; z++) {
                    final var sol = base.offset(x, -1, z);
                    monde.setBlockAndUpdate(sol, (x < 3 ? hexa : grands).defaultBlockState());
                    habiller(monde, sol, "carreau", x < 3 ? "porcelaine" : "marbre_gris");
                }
            }
            final var douche = base.offset(1, 0, 0);
            monde.setBlockAndUpdate(douche, SalleDeBain.DOUCHE_BLOC.get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
            // Both halves of the shower are set; only the lower one is dressed and opened.
            monde.setBlockAndUpdate(douche.above(), SalleDeBain.DOUCHE_BLOC.get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH)
                    .setValue(DoucheBlock.MOITIE, DoubleBlockHalf.UPPER));
            habiller(monde, douche, "corps", "marbre_noir_or", "robinet", "noir");
            // Cascade en place.
            if (monde.getBlockEntity(douche) instanceof EauBlockEntity eau) eau.ouvrir(true);

            poser(monde, base, SalleDeBain.RECEVEUR.get(), Direction.NORTH);
            habiller(monde, base, "corps", "marbre_noir_or");
            for (int y = 0; y < 2; y++) {
                final var vitre = base.offset(2, y, 0);
                monde.setBlockAndUpdate(vitre, SalleDeBain.PAROI.get().defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, Direction.WEST)
                        .setValue(ParoiBlock.HAUT, y == 0)
                        .setValue(ParoiBlock.BAS, y == 1));
                habiller(monde, vitre, "robinet", "noir");
            }
            // Le coin lavabo : vasque marbre, miroir lumineux au-dessus, miroir à cadre,
            // tapis, sèche-serviettes et porte-papier.
            final var vasque = base.offset(5, 0, 0);
            poser(monde, vasque, SalleDeBain.MEUBLE_VASQUE.get(), Direction.NORTH);
            habiller(monde, vasque, "plan", "marbre_gris", "meuble", "laque_gray", "robinet", "noir");
            poser(monde, vasque.above(), SalleDeBain.MIROIR_LUMINEUX.get(), Direction.NORTH);
            poser(monde, base.offset(6, 1, 0), SalleDeBain.MIROIR.get(), Direction.NORTH);
            habiller(monde, base.offset(6, 1, 0), "cadre", "chene");
            poser(monde, base.offset(4, 0, -1), SalleDeBain.TAPIS.get(), Direction.NORTH);
            habiller(monde, base.offset(4, 0, -1), "tissu", "tissu_cyan");
            poser(monde, base.offset(7, 1, 0), SalleDeBain.SECHE_SERVIETTES.get(), Direction.NORTH);
            // Cadre noir, et une serviette teinte pendue dessus.
            habiller(monde, base.offset(7, 1, 0), "cadre", "noir");
            if (monde.getBlockEntity(base.offset(7, 1, 0)) instanceof SecheServiettesBlockEntity echelle) {
                final var serviette = new ItemStack(SalleDeBain.SERVIETTE.get());
                serviette.set(DataComponents.DYED_COLOR, new DyedItemColor(0xD98CC3, true));
                echelle.suspendre(serviette);
            }
            poser(monde, base.offset(4, 1, 0), SalleDeBain.PORTE_PAPIER.get(), Direction.NORTH);
            teleporter(joueur, base.getX() + 3.5, base.getY() + 1.4, base.getZ() - 4.2, 0, 14);
        }));
        attendre(60);
        photo("bain_douche_ensemble");

        // La douche et sa pluie.
        vue(1.0, 0.6, -2.6, -18, 6);
        photo("bain_douche_pluie");
        // Le coin lavabo et ses miroirs.
        vue(5.5, 0.6, -2.4, 0, 8);
        photo("bain_douche_miroirs");
        // La même scène, de nuit.
        ETAPES.add(() -> surLeServeur(joueur -> joueur.serverLevel().setDayTime(18_000)));
        attendre(40);
        photo("bain_douche_nuit");
    }

    private static int reussis;
    private static int rates;

    /**
     * The counters are never reset, so the summary totals every essais run since launch.
     */
    private static void verifier(final String quoi, final boolean vrai) {
        if (vrai) reussis++;
        else rates++;
        LogUtils.getLogger().info("ESSAI {} : {}", vrai ? "OK" : "ECHEC", quoi);
    }

    /** Frappe sur un bloc EXISTANT, comme le ferait le joueur. */
    private static void cliquer(final ServerPlayer joueur, final BlockPos ou,
                                final ItemStack tenu, final Vec3 point) {
        joueur.setItemInHand(InteractionHand.MAIN_HAND, tenu);
        // This always hits the top face with inside false; only the caller's hit point decides
        // which part of the block answers.
        joueur.gameMode.useItemOn(joueur, joueur.serverLevel(), tenu, InteractionHand.MAIN_HAND,
                new BlockHitResult(point, Direction.UP, ou, false));
    }

    /** Point de visée au centre d'un bloc, décalé en hauteur. */
    private static Vec3 centre(final BlockPos ou, final double dy) {
        // atCenterOf adds 0.5 on each axis, so dy 0.3 aims 0.8 above the block's floor.
        return Vec3.atCenterOf(ou).add(0, dy, 0);
    }

    /** Lecture d'une partie habillée, pour prouver ce qu'un clic a fait. */
    private static String partie(final ServerLevel monde, final BlockPos ou, final String nom) {
        // This returns null without a dressable block entity, so an equals check on it fails
        // rather than throws.
        return monde.getBlockEntity(ou) instanceof PieceBlockEntity piece
                ? piece.habillage().de(nom) : null;
    }

    /** Casse le bloc sous l'outil qui en fait tomber l'objet. */
    private static void casser(final ServerPlayer joueur, final BlockPos ou) {
        joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
        joueur.gameMode.destroyBlock(ou);
    }

    private static List<ItemEntity> ramasser(final ServerLevel monde, final BlockPos ou,
                                              final double rayon) {
        // The block's box is grown by rayon on every side; 1.5 gives a cube 4 blocks wide.
        return monde.getEntitiesOfClass(ItemEntity.class, new AABB(ou).inflate(rayon));
    }

    /**
     * Matrice de cas, en survie, comme au joueur : chaque interaction est FRAPPÉE à la façon d'un
     * clic réel ({@code useItemOn} sur un bloc EXISTANT), puis chaque résultat est relu dans le
     * monde. L'ordre est le bout-en-bout ordinaire : on pose, on remplit, on s'assied, on tire
     * la chasse, on casse, et on vérifie ce qui tombe au sol.
     */
    private static void essais() {
        // Each check reads the world as the click before it left it, so the order of clicks is
        // part of the test.
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            // L'objet rendu ne tombera ici qu'en SURVIE.
            joueur.setGameMode(GameType.SURVIVAL);
            final var monde = joueur.serverLevel();
            final var base = joueur.blockPosition().offset(2, 0, 2);
            for (int x = -2; x < 10; x++) {
                for (int z = -2; z < 6; z++) {
                    monde.setBlockAndUpdate(base.offset(x, -1, z), Blocks.STONE.defaultBlockState());
                }
            }

            // --- LAVABO : remplir au seau vide, laver, ouvrir, habiller -----------------
            final var lavabo = base;
            poser(monde, lavabo, SalleDeBain.LAVABO.get(), Direction.NORTH);
            cliquer(joueur, lavabo, new ItemStack(Items.BUCKET), centre(lavabo, 0.3));
            verifier("lavabo : le seau vide se remplit", joueur.getMainHandItem().is(Items.WATER_BUCKET));
            // Le cuir teint se lave : la teinte est retirée.
            final var cuir = new ItemStack(Items.LEATHER_HELMET);
            cuir.set(DataComponents.DYED_COLOR, new DyedItemColor(0xFF0000, true));
            cliquer(joueur, lavabo, cuir, centre(lavabo, 0.3));
            verifier("lavabo : le cuir teint se lave", !joueur.getMainHandItem().has(DataComponents.DYED_COLOR));
            // Main vide : le robinet s'ouvre.
            cliquer(joueur, lavabo, ItemStack.EMPTY, centre(lavabo, 0.3));
            verifier("lavabo : la main vide ouvre le robinet",
                    monde.getBlockEntity(lavabo) instanceof EauBlockEntity eauLavabo && eauLavabo.ouvert());
            // Habillage : le colorant teint le corps...
            cliquer(joueur, lavabo, new ItemStack(Items.RED_DYE, 2), centre(lavabo, 0.3));
            verifier("habillage : le colorant rouge teint le corps",
                    "porcelaine_red".equals(partie(monde, lavabo, "corps")));
            verifier("habillage : un colorant est consomme", joueur.getMainHandItem().getCount() == 1);
            cliquer(joueur, lavabo, new ItemStack(Items.GOLD_INGOT), centre(lavabo, 0.3));
            verifier("habillage : le lingot d'or fait le robinet en laiton",
                    "laiton".equals(partie(monde, lavabo, "robinet")));
            // ...et le bloc de marbre habille le corps, si MoreBlock Marble est la.
            BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("moreblock_marble", "rose"))
                    .ifPresentOrElse(marbre -> {
                        cliquer(joueur, lavabo, new ItemStack(marbre), centre(lavabo, 0.3));
                        verifier("habillage : le bloc de marbre rose taille le corps",
                                "marbre_rose".equals(partie(monde, lavabo, "corps")));
                    }, () -> LogUtils.getLogger().info("ESSAI : pas de marbre installe"));
            // Cassé, le lavabo rend SON OBJET : les réglages suivent dans la main.
            casser(joueur, lavabo);
            final var tombes = ramasser(monde, lavabo, 1.5);
            verifier("casse : le lavabo rend un objet qui garde son habillage",
                    tombes.stream().anyMatch(t -> t.getItem().is(SalleDeBain.LAVABO.get().asItem())
                            && "laiton".equals(t.getItem().get(SalleDeBain.MATIERES.get()).de("robinet"))));
            // Drops are discarded so later radius searches cannot count them.
            tombes.forEach(Entity::discard);

            // --- MEUBLE-VASQUE : clic sur la porte → meuble laqué ; sur le plan → plan teint
            final var vasque = base.offset(0, 0, 3);
            poser(monde, vasque, SalleDeBain.MEUBLE_VASQUE.get(), Direction.NORTH);
            // The door point is 0.2 above the block's floor and 0.05 from its north face, the
            // front of a NORTH-facing block. The plan point is 0.85 up.
            cliquer(joueur, vasque, new ItemStack(Items.BLUE_DYE), centre(vasque, -0.3).add(0, 0, -0.45));
            verifier("vasque : la couleur sur la porte laque le meuble",
                    "laque_blue".equals(partie(monde, vasque, "meuble")));
            cliquer(joueur, vasque, new ItemStack(Items.BLUE_DYE), centre(vasque, 0.35));
            verifier("vasque : la couleur sur le plan teint la porcelaine",
                    "porcelaine_blue".equals(partie(monde, vasque, "plan")));

            // --- WC : s'asseoir, puis tirer la chasse ----------------------------------
            final var wc = base.offset(2, 0, 0);
            poser(monde, wc, SalleDeBain.WC.get(), Direction.NORTH);
            // The sitting point is 0.2 toward the front; the flush point below is 0.9 up and 0.9
            // toward the back.
            cliquer(joueur, wc, ItemStack.EMPTY, centre(wc, 0).add(0, 0, -0.2));
            verifier("wc : on s'assied", joueur.getVehicle() instanceof Siege);
            // The player dismounts so the flush click is made standing.
            joueur.stopRiding();
            cliquer(joueur, wc, ItemStack.EMPTY, centre(wc, 0.4).add(0, 0, 0.4));
            // -1 marks a missing block entity and fails the check. 160 is the exact level expected
            // after a flush.
            final int apres = monde.getBlockEntity(wc) instanceof EauBlockEntity eauWc ? eauWc.niveau() : -1;
            verifier("wc : la chasse part", apres == 160);

            // --- BAIGNOIRE : pleine au seau d'eau, RÉCUPÉRÉE au seau vide même par le bout
            final var bain = base.offset(4, 0, 0);
            // Yaw 180 faces north. The bath is placed by using its item on the block below, so
            // both its facing and its second cell come from the placement itself.
            joueur.setYRot(180);
            joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(SalleDeBain.BAIGNOIRE.get()));
            joueur.gameMode.useItemOn(joueur, monde, joueur.getMainHandItem(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(centre(bain, -0.5), Direction.UP, bain.below(), false));
            final var etatBain = monde.getBlockState(bain);
            final boolean posee = etatBain.is(SalleDeBain.BAIGNOIRE.get());
            // The second cell comes from the facing actually placed. If placement failed, bout
            // falls back to bain and the two-cell check fails.
            final var bout = posee
                    ? bain.relative(etatBain.getValue(HorizontalDirectionalBlock.FACING).getClockWise())
                    : bain;
            verifier("baignoire : la pose occupe deux cases",
                    posee && monde.getBlockState(bout).is(SalleDeBain.BAIGNOIRE.get()));
            cliquer(joueur, bain, new ItemStack(Items.WATER_BUCKET), centre(bain, 0));
            verifier("baignoire : un seau d'eau monte le niveau",
                    monde.getBlockEntity(bain) instanceof EauBlockEntity eauBain && eauBain.niveau() > 0);
            // Clic sur le BOUT : n'importe quelle case du meuble, réponse pour tous.
            cliquer(joueur, bout, new ItemStack(Items.BUCKET), centre(bout, 0));
            verifier("baignoire : un seau vide le reprend, meme vise sur le bout",
                    monde.getBlockEntity(bain) instanceof EauBlockEntity eauBout
                            && eauBout.niveau() == 0 && joueur.getMainHandItem().is(Items.WATER_BUCKET));
            // Cassée par le bout : le tout disparaît, une seule baignoire tombe.
            casser(joueur, bout);
            // A radius of 2.5 around the main cell covers the second cell too. Counts are summed
            // because one entity can hold several items.
            final var restes = ramasser(monde, bain, 2.5);
            final long baignoires = restes.stream()
                    .filter(t -> t.getItem().is(SalleDeBain.BAIGNOIRE.get().asItem()))
                    .mapToLong(t -> t.getItem().getCount()).sum();
            verifier("baignoire : casser le bout casse tout", monde.getBlockState(bain).isAir());
            verifier("baignoire : une seule baignoire rendue (" + baignoires + ")", baignoires == 1);
            restes.forEach(Entity::discard);

            // --- SÈCHE-SERVIETTES : le clic accroche la SERVIETTE, et la main vide la
            // reprend ---------------------------------------------------------------------
            final var echelle = base.offset(7, 0, 0);
            // Stone directly behind the rail, which faces north.
            monde.setBlockAndUpdate(echelle.south(), Blocks.STONE.defaultBlockState());
            poser(monde, echelle, SalleDeBain.SECHE_SERVIETTES.get(), Direction.NORTH);
            cliquer(joueur, echelle, new ItemStack(SalleDeBain.SERVIETTE.get()), centre(echelle, 0));
            verifier("seche-serviettes : la serviette se pend",
                    monde.getBlockEntity(echelle) instanceof SecheServiettesBlockEntity secheServiettes
                            && !secheServiettes.serviette().isEmpty() && joueur.getMainHandItem().isEmpty());
            cliquer(joueur, echelle, ItemStack.EMPTY, centre(echelle, 0));
            verifier("seche-serviettes : la main vide la reprend",
                    joueur.getInventory().contains(new ItemStack(SalleDeBain.SERVIETTE.get())));

            LogUtils.getLogger().info("ESSAIS : {} reussis, {} rates", reussis, rates);
        }));
        attendre(20);
    }

    /** Ouvre l'inventaire créatif sur l'onglet du mod et le photographie. */
    private static void sceneOnglet() {
        ETAPES.add(() -> {
            // This is set before the screen opens so the tick loop does not close it. It is
            // cleared by the last step of this scene, after which the next tick closes the
            // inventory.
            ecranVoulu = true;
            final var jeu = Minecraft.getInstance();
            jeu.options.hideGui = false;
            final var ecran = new CreativeModeInventoryScreen(jeu.player,
                    jeu.player.connection.enabledFeatures(), true);
            jeu.setScreen(ecran);
            try {
                // selectTab is private, hence the reflection. On failure only a warning is logged,
                // and the photo shows whichever tab opened.
                final var choisir = CreativeModeInventoryScreen.class
                        .getDeclaredMethod("selectTab", CreativeModeTab.class);
                choisir.setAccessible(true);
                choisir.invoke(ecran, SalleDeBain.ONGLET.get());
            } catch (final ReflectiveOperationException e) {
                LogUtils.getLogger().warn("Onglet introuvable", e);
            }
        });
        attendre(20);
        photo("bain_onglet");
        ETAPES.add(() -> ecranVoulu = false);
    }

    /** Origine du dernier décor monté, repère des vues. */
    private static BlockPos BASE = BlockPos.ZERO;

    /** Se rend à une position repérée depuis {@link #BASE}. */
    private static void vue(final double x, final double y, final double z,
                            final float lacet, final float tangage) {
        // BASE is read when the step runs, not when it is queued, so a view follows whichever
        // layout the preceding server step set.
        ETAPES.add(() -> surLeServeur(joueur -> teleporter(joueur,
                BASE.getX() + x, BASE.getY() + y, BASE.getZ() + z, lacet, tangage)));
        attendre(30);
    }

    /** Pose les couches d'habillage voulues sur un bloc-pièce déjà en place. */
    private static void habiller(final ServerLevel monde, final BlockPos ou, final String... paires) {
        if (monde.getBlockEntity(ou) instanceof PieceBlockEntity piece) {
            var habillage = piece.habillage();
            // Names and values are read in pairs, and an odd trailing name is ignored. Nothing
            // happens without a dressable block entity.
            for (int i = 0; i + 1 < paires.length; i += 2) {
                habillage = habillage.avec(paires[i], paires[i + 1]);
            }
            piece.habiller(habillage);
        }
    }

    /** Monde calme et soleil figé pour les prises, joueur en créatif et en vol. */
    private static void preparer(final ServerPlayer joueur) {
        final var serveur = joueur.getServer();
        // Paisible : pas de monstres pendant les prises.
        serveur.setDifficulty(Difficulty.PEACEFUL, true);
        // Midi, et le cycle jour/nuit arrêté.
        serveur.overworld().setDayTime(6_000);
        // With the daylight rule off, noon (6 000) stays.
        serveur.overworld().getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, serveur);
        joueur.setGameMode(GameType.CREATIVE);
        joueur.getAbilities().flying = true;
        joueur.onUpdateAbilities();
    }

    private static void poser(final ServerLevel monde, final BlockPos ou, final Block bloc, final Direction face) {
        // Only for blocks with a FACING property; setValue throws otherwise.
        monde.setBlockAndUpdate(ou, bloc.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, face));
    }

    /** Téléporte le joueur côté serveur et oriente aussi la caméra du client. */
    private static void teleporter(final ServerPlayer joueur, final double x, final double y,
                                    final double z, final float lacet, final float tangage) {
        // This is called on the server thread. The client rotation is posted to the client thread,
        // which owns jeu.player.
        joueur.teleportTo(joueur.serverLevel(), x, y, z, lacet, tangage);
        // L'orientation est aussi appliquée au joueur client.
        final var jeu = Minecraft.getInstance();
        jeu.execute(() -> {
            jeu.player.setYRot(lacet);
            jeu.player.setXRot(tangage);
        });
    }

    /**
     * Each no-op fills one tick.
     */
    private static void attendre(final int ticks) {
        for (int i = 0; i < ticks; i++) ETAPES.add(() -> {});
    }

    /** Enregistre une capture d'écran sous le nom donné. */
    private static void photo(final String nom) {
        ETAPES.add(() -> {
            final var jeu = Minecraft.getInstance();
            // This writes nom.png from the main render target, which holds the last frame drawn.
            // The result message is dropped.
            Screenshot.grab(jeu.gameDirectory, nom + ".png", jeu.getMainRenderTarget(), message -> {});
        });
    }

    /** Le joueur vit côté serveur (solo) : on l'y va chercher par son identifiant. */
    private static void surLeServeur(final Consumer<ServerPlayer> action) {
        final var jeu = Minecraft.getInstance();
        // Only a singleplayer game has an integrated server, so every server-side step needs a
        // singleplayer world.
        final var serveur = jeu.getSingleplayerServer();
        final var id = jeu.player.getUUID();
        // The action runs later on the server thread, after this client step has returned. The
        // player is looked up there by UUID, so each step's world changes land asynchronously.
        serveur.execute(() -> action.accept(serveur.getPlayerList().getPlayer(id)));
    }
}
