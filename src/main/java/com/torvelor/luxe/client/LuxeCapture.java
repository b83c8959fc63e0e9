/*
 * Runs an unattended screenshot session in a single-player client: once the capture property is
 * set and a world is loaded, it waits 100 ticks, builds a queue of steps from the named scenes,
 * then runs one step per client tick. Each scene method only queues work: one server-side step
 * that clears a volume, places and dresses blocks and moves the player, followed by idle ticks,
 * camera moves and screenshot steps. BASE is set when a scene's setup step runs, and every later
 * camera move or mirror toggle is measured from it, so steps must run in queue order. A final step
 * logs and stops the game.
 */
package com.torvelor.luxe.client;

import com.torvelor.eau.EauBlockEntity;
import com.torvelor.luxe.Colonne;
import com.torvelor.luxe.ColonneBlock;
import com.torvelor.luxe.DoubleVasqueBlock;
import com.torvelor.luxe.Luxe;
import com.torvelor.luxe.MiroirLuxeBlock;
import com.torvelor.luxe.ReceveurLuxeBlock;
import com.torvelor.luxe.Vasque;
import com.torvelor.piece.PieceBlockEntity;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Storyboard des univers et des finitions.
 *
 * La propriété système {@code luxe.capture} ({@code douches},
 * {@code sols}, {@code miroirs}, {@code vasques} ou {@code court},
 * séparés par des virgules) choisit les scènes ; les images sont
 * écrites dans le dossier {@code screenshots/} du jeu.
 */
@EventBusSubscriber(modid = "moreblock_bathroom", value = Dist.CLIENT)
public final class LuxeCapture {
    /**
     * When this property is absent the tick handler returns at once, so capture is off and the
     * tick counter never advances.
     */
    public static final String PROPRIETE = "luxe.capture";

    /** Laisse le monde créatif se charger avant le premier bloc. */
    private static final int ATTENTE = 100;

    /**
     * Counts client ticks only while capture is on and a player and level exist; it drives both
     * the initial wait and the start of step execution.
     */
    private static int tick;
    /**
     * Queue of steps, one removed from the front and run per client tick, so an idle step lasts
     * exactly one tick and queue length equals remaining duration in ticks.
     */
    private static final List<Runnable> ETAPES = new ArrayList<>();
    /**
     * Maps each accepted property token to a method that appends its steps to ETAPES; nothing is
     * built until those steps run.
     */
    private static final Map<String, Runnable> SCENES = new LinkedHashMap<>();
    /** Coin de la scène en cours — les vues s'y ramènent. */
    private static BlockPos BASE = BlockPos.ZERO;

    static {
        SCENES.put("douches", LuxeCapture::sceneDouches);
        SCENES.put("sols", LuxeCapture::sceneSols);
        SCENES.put("miroirs", LuxeCapture::sceneMiroirs);
        SCENES.put("vasques", LuxeCapture::sceneVasques);
        SCENES.put("court", () -> {
            // Trims to 260 steps counted from debut: setup 1, wait 80 and photo 1 make 82; four
            // front views at 26 + 1 each reach 190; two floor views reach 244; the 320-tick wait
            // is cut after 16 idle steps, so the run ends just after the wet-floor photos.
            var debut = ETAPES.size();
            sceneDouches();
            // Version courte : la scène des douches, coupée avant la vapeur.
            while (ETAPES.size() > debut + 260) {
                ETAPES.remove(ETAPES.size() - 1);
            }
        });
    }

    /**
     * Static members only; never instantiated.
     */
    private LuxeCapture() {}

    /**
     * Runs after every client tick on the client thread; server work is forwarded through
     * surLeServeur.
     */
    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        var jeu = Minecraft.getInstance();
        var scene = System.getProperty(PROPRIETE);
        // Nothing happens without the property or before a world is loaded, and tick stays put, so
        // the 100-tick wait counts only ticks in a loaded world.
        if (scene == null || jeu.player == null || jeu.level == null) {
            return;
        }
        tick++;
        // La capture continue même sans le focus.
        jeu.options.pauseOnLostFocus = false;
        // Any open screen, such as a menu or chat, is closed every tick so it cannot cover a
        // screenshot.
        if (jeu.screen != null) {
            jeu.setScreen(null);
        }
        // Happens once: on tick 100 the whole storyboard is queued in one pass; steps start
        // running on tick 101 because the run test below needs tick > ATTENTE.
        if (tick == ATTENTE) {
            jeu.options.hideGui = true;
            // Pas de didacticiel par-dessus la scène.
            jeu.getTutorial().setStep(TutorialSteps.NONE);
            // Tokens run in the order given, so "sols,miroirs" queues floors then mirrors; unknown
            // tokens are skipped and a repeated token queues its scene twice.
            for (var nom : scene.split(",")) {
                var monter = SCENES.get(nom.trim());
                if (monter != null) {
                    monter.run();
                }
            }
            // Appended last so it runs after every scene step; with no valid token it is the only
            // step and the game stops on tick 101.
            ETAPES.add(() -> {
                LogUtils.getLogger().info("Capture luxe terminee");
                jeu.stop();
            });
        }
        // Taking index 0 keeps queue order; once the stop step has run the list is empty and
        // nothing more runs.
        if (tick > ATTENTE && !ETAPES.isEmpty()) {
            ETAPES.remove(0).run();
        }
    }

    /** Quatre douches multi-blocs, de face : pluie, halo, cascade, panneau. */
    private static void sceneDouches() {
        // The arrays are indexed together by bay i, so colonnes[i], motifs[i] and habits[i]
        // describe the same shower.
        var colonnes = new Colonne[] {Colonne.PLUIE, Colonne.HALO, Colonne.CASCADE, Colonne.PANNEAU};
        var motifs = new String[] {"chevrons", "losanges", "hexagones", "ecailles"};
        // Each row gives the slab finish, the joint finish, then the tap finish used on the
        // column.
        var habits = new String[][] {
            {"marbre_blanc", "laiton", "noir"},
            {"marbre_noir_or", "laiton", "laiton"},
            {"marbre_vert", "chrome", "chrome"},
            {"marbre_rose", "cuivre", "laiton"},
        };
        // The whole build is one queued step run on the server thread when it is reached, not when
        // sceneDouches is called.
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            var monde = joueur.serverLevel();
            var base = joueur.blockPosition().offset(-6, 0, 5);
            // Publishes the corner so the vue steps and later server steps are placed relative to
            // this scene.
            BASE = base;
            var mur = bloc("moreblock_marble:blanc", Blocks.SMOOTH_QUARTZ);
            var separation = bloc("moreblock_marble:gris", Blocks.POLISHED_DEEPSLATE);
            // Sol, plafond et volume vide de la scène.
            for (var x = -2; x < 15; x++) {
                for (var z = -7; z <= 1; z++) {
                    monde.setBlockAndUpdate(base.offset(x, -1, z), Blocks.POLISHED_DIORITE.defaultBlockState());
                    monde.setBlockAndUpdate(base.offset(x, 3, z), Blocks.SMOOTH_QUARTZ.defaultBlockState());
                    for (var y = 0; y < 3; y++) {
                        monde.setBlockAndUpdate(base.offset(x, y, z), Blocks.AIR.defaultBlockState());
                    }
                }
                // Le mur du fond ferme la scène.
                for (var y = -1; y < 4; y++) {
                    monde.setBlockAndUpdate(base.offset(x, y, 1), mur);
                }
            }
            // Bay i starts at x0 = 4i (0, 4, 8, 12): three tray columns, then a divider at x0 + 3.
            for (var i = 0; i < 4; i++) {
                var x0 = i * 4;
                for (var dx = 0; dx < 3; dx++) {
                    // Two rows of trays; only the row at dz 0, against the back wall, gets
                    // CANIVEAU true.
                    for (var dz = -1; dz <= 0; dz++) {
                        var ou = base.offset(x0 + dx, -1, dz);
                        monde.setBlockAndUpdate(ou, Luxe.RECEVEURS
                            .get(motifs[i]).get().defaultBlockState()
                            .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH)
                            .setValue(ReceveurLuxeBlock.CANIVEAU, dz == 0));
                        // Dressing only takes effect where a PieceBlockEntity exists, as habiller
                        // checks.
                        habiller(monde, ou, "dalle", habits[i][0], "joint", habits[i][1]);
                    }
                }
                // No divider after the last bay, which would fall at x 15, outside the cleared
                // area.
                if (i < 3) {
                    for (var y = 0; y < 3; y++) {
                        for (var dz = -1; dz <= 0; dz++) {
                            monde.setBlockAndUpdate(base.offset(x0 + 3, y, dz), separation);
                        }
                    }
                }
                // The column stands at x0 + 1, the middle of the three trays, on the back row.
                var col = base.offset(x0 + 1, 0, 0);
                var etat = Luxe.COLONNES.get(colonnes[i]).get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
                monde.setBlockAndUpdate(col, etat);
                // The bottom block keeps the default state; the two above get ETAGE 1 and 2,
                // forming a three-block column.
                for (var e = 1; e < 3; e++) {
                    monde.setBlockAndUpdate(col.above(e), etat.setValue(ColonneBlock.ETAGE, e));
                }
                // Dressed at the bottom block only, with the tap finish from habits[i][2].
                habiller(monde, col, "robinet", habits[i][2], "corps", "marbre_noir_or");
                // Water is started on the bottom block entity when it is an EauBlockEntity;
                // otherwise that shower stays dry.
                if (monde.getBlockEntity(col) instanceof EauBlockEntity eau) {
                    eau.ouvrir(true);
                }
            }
            // Recul pour voir les quatre douches ensemble.
            teleporter(joueur, base.getX() + 7.5, base.getY() + 1.6, base.getZ() - 6.3, 0.0F, 12.0F);
        }));
        // 80 idle ticks let the placed blocks and water render before the first photo.
        attendre(80);
        photo("luxe_douches_ensemble");
        // Chaque douche dans son plan.
        vue(1.5, 1.3, -2.8, 0.0F, 22.0F);
        photo("luxe_douche_pluie");
        vue(5.5, 1.3, -2.8, 0.0F, 22.0F);
        photo("luxe_douche_halo");
        vue(9.5, 1.3, -2.8, 0.0F, 22.0F);
        photo("luxe_douche_cascade");
        vue(13.5, 1.3, -2.8, 0.0F, 22.0F);
        photo("luxe_douche_panneau");
        // Le sol sous l'eau, en plongée.
        vue(1.5, 1.2, -1.6, 0.0F, 70.0F);
        photo("luxe_sol_chevrons_mouille");
        vue(9.5, 1.2, -1.6, 0.0F, 70.0F);
        photo("luxe_sol_hexagones_mouille");
        // La vapeur, après une longue attente.
        attendre(320);
        vue(7.5, 1.6, -6.3, 0.0F, 8.0F);
        photo("luxe_douches_vapeur");
        // Le halo vu d'en dessous, vers le plafond.
        vue(5.5, 1.0, -3.0, 0.0F, -10.0F);
        photo("luxe_halo_vapeur_plafond");
        // 18000 is night on the day clock; preparer stopped the day cycle, so this time holds.
        ETAPES.add(() -> surLeServeur(joueur -> joueur.serverLevel().setDayTime(18000L)));
        vue(5.5, 1.3, -2.8, 0.0F, 22.0F);
        // Added to the 25 ticks from vue so the night lighting settles before the photo.
        attendre(20);
        photo("luxe_halo_nuit");
    }

    /** Six finitions au sol : une rangée, un motif par zone. */
    private static void sceneSols() {
        // Each row: floor pattern key, slab finish, joint finish.
        var habits = new String[][] {
            {"chevrons", "marbre_blanc", "laiton"},
            {"losanges", "marbre_noir_or", "laiton"},
            {"hexagones", "marbre_vert", "chrome"},
            {"ecailles", "marbre_rose", "cuivre"},
            {"lames", "marbre_gris", "noir"},
            {"soleil", "marbre_blanc_or", "laiton"},
        };
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            var monde = joueur.serverLevel();
            // Cleared area spans x -2..19, z -3..4 and y 0..3 over a diorite floor, with no wall
            // or ceiling in this scene.
            var base = joueur.blockPosition().offset(-8, 0, 3);
            BASE = base;
            for (var x = -2; x < 20; x++) {
                for (var z = -3; z <= 4; z++) {
                    monde.setBlockAndUpdate(base.offset(x, -1, z), Blocks.POLISHED_DIORITE.defaultBlockState());
                    for (var y = 0; y < 4; y++) {
                        monde.setBlockAndUpdate(base.offset(x, y, z), Blocks.AIR.defaultBlockState());
                    }
                }
            }
            for (var i = 0; i < habits.length; i++) {
                // Zone i is 2×2 trays starting at x = 3i, leaving a one-block strip of plain
                // diorite between zones.
                for (var dx = 0; dx < 2; dx++) {
                    for (var dz = 0; dz < 2; dz++) {
                        var ou = base.offset(i * 3 + dx, -1, dz);
                        // Le caniveau longe le fond de chaque zone.
                        monde.setBlockAndUpdate(ou, Luxe.RECEVEURS
                            .get(habits[i][0]).get().defaultBlockState()
                            .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH)
                            .setValue(ReceveurLuxeBlock.CANIVEAU, dz == 1));
                        habiller(monde, ou, "dalle", habits[i][1], "joint", habits[i][2]);
                    }
                }
            }
            // Plongée sur les six zones.
            teleporter(joueur, base.getX() + 8.5, base.getY() + 5.0, base.getZ() - 3.5, 0.0F, 50.0F);
        }));
        attendre(60);
        photo("luxe_sols_ensemble");
        // Chaque zone de près, vue d'en haut.
        for (var i = 0; i < 6; i++) {
            // i * 3 + 1.0 sits on the seam between a zone's two columns, e.g. zone 2 at x 7.0 over
            // trays at 6 and 7.
            vue(i * 3 + 1.0, 2.6, -0.7, 0.0F, 72.0F);
            photo("luxe_sol_" + i);
        }
    }

    /** Cinq miroirs contre le mur, et une colonne de douche pour la buée. */
    private static void sceneMiroirs() {
        // Each row: mirror key, x offset from the corner as a string, frame finish.
        var miroirs = new String[][] {
            {"halo", "0", "chrome"},
            {"capsule", "3", "laiton"},
            {"arche", "5", "noir"},
            {"signature", "7", "chrome"},
            {"smart", "10", "noir"},
        };
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            var monde = joueur.serverLevel();
            var base = joueur.blockPosition().offset(-6, 0, 5);
            BASE = base;
            var mur = bloc("moreblock_marble:gris", Blocks.POLISHED_DEEPSLATE);
            for (var x = -2; x < 16; x++) {
                for (var z = -7; z <= 1; z++) {
                    monde.setBlockAndUpdate(base.offset(x, -1, z), Blocks.POLISHED_DIORITE.defaultBlockState());
                    for (var y = 0; y < 5; y++) {
                        monde.setBlockAndUpdate(base.offset(x, y, z), Blocks.AIR.defaultBlockState());
                    }
                }
                for (var y = -1; y < 5; y++) {
                    monde.setBlockAndUpdate(base.offset(x, y, 1), mur);
                }
            }
            for (var m : miroirs) {
                var bloc = Luxe.MIROIRS.get(m[0]).get();
                // Mirrors start at y 1, so their two block rows are y 1 and 2, the range
                // allumerMiroirs scans.
                var ou = base.offset(Integer.parseInt(m[1]), 1, 0);
                // Le miroir occupe largeur × 2 cases, numérotées ligne par ligne.
                var etat = bloc.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
                // capsule and arche are one block wide, the others two: halo covers x 0–1, capsule
                // 3, arche 5, signature 7–8, smart 10–11.
                var largeur = m[0].equals("capsule") || m[0].equals("arche") ? 1 : 2;
                // c % largeur is the column and c / largeur the row: for width 2, c 0..3 maps to
                // (0,0), (1,0), (0,1), (1,1); for width 1, c 0 and 1 stack vertically.
                for (var c = 0; c < largeur * 2; c++) {
                    monde.setBlockAndUpdate(ou.east(c % largeur).above(c / largeur),
                        etat.setValue(MiroirLuxeBlock.CASE, c));
                }
                // The frame is dressed on the bottom-left block ou only.
                habiller(monde, ou, "cadre", m[2]);
            }
            // Une colonne de douche au bout de la rangée : sa vapeur embuera les miroirs.
            var col = base.offset(13, 0, 0);
            // The column is placed dry here; its water is opened only in a later step, after the
            // night photos.
            var etat = Luxe.COLONNES.get(Colonne.PLUIE).get().defaultBlockState()
                .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
            monde.setBlockAndUpdate(col, etat);
            for (var e = 1; e < 3; e++) {
                monde.setBlockAndUpdate(col.above(e), etat.setValue(ColonneBlock.ETAGE, e));
            }
            teleporter(joueur, base.getX() + 6.5, base.getY() + 1.8, base.getZ() - 6.0, 0.0F, 6.0F);
        }));
        attendre(60);
        photo("luxe_miroirs_jour");
        // La nuit tombe, puis les miroirs s'allument.
        ETAPES.add(() -> surLeServeur(joueur -> joueur.serverLevel().setDayTime(18000L)));
        attendre(20);
        // Switches every mirror block in the scanned strip to ALLUME true in a single step.
        ETAPES.add(() -> surLeServeur(joueur -> allumerMiroirs(joueur.serverLevel(), true)));
        // Une série de photos rapprochées pendant l'allumage.
        for (var k = 0; k < 6; k++) {
            // Because each photo is itself a step, photos land 4, 11, 18, 25, 32 and 39 ticks
            // after the lighting step.
            attendre(k == 0 ? 3 : 6);
            photo("luxe_miroirs_signature_" + k);
        }
        attendre(40);
        photo("luxe_miroirs_nuit");
        // Chaque miroir de près.
        vue(1.0, 1.7, -2.6, 0.0F, 0.0F);
        photo("luxe_miroir_halo");
        // x 4.0 lies between capsule at 3 and arche at 5, so both are framed in one shot.
        vue(4.0, 1.7, -2.6, 0.0F, 0.0F);
        photo("luxe_miroirs_capsule_arche");
        vue(8.0, 1.7, -2.6, 0.0F, 0.0F);
        photo("luxe_miroir_signature");
        // The smart mirror is shot closer and a little higher than the others.
        vue(11.0, 1.9, -1.8, 0.0F, 2.0F);
        photo("luxe_miroir_smart");
        // La douche coule, de jour, le temps que la buée se forme.
        ETAPES.add(() -> surLeServeur(joueur -> {
            // BASE still holds this scene's corner because any next scene's setup step is queued
            // after this one, so corner + (13, 0, 0) is the column placed above.
            var e = joueur.serverLevel().getBlockEntity(BASE.offset(13, 0, 0));
            if (e instanceof EauBlockEntity eau) {
                eau.ouvrir(true);
            }
            // Back to noon for the mist shot.
            joueur.serverLevel().setDayTime(6000L);
        }));
        // At 900 ticks this is the longest wait in the storyboard, 45 seconds at the usual 20
        // ticks per second.
        attendre(900);
        vue(9.5, 1.8, -4.2, 0.0F, 2.0F);
        photo("luxe_miroirs_buee");
    }

    /** Quatre vasques doubles avec leurs miroirs, de jour puis de nuit. */
    private static void sceneVasques() {
        // Rows hold a Vasque, a boxed int x offset and alternating key/value dress pairs; the
        // casts in the build step rely on this exact order and these types.
        var vasques = new Object[][] {
            {Vasque.SUSPENDUE, 0, new String[] {"plan", "marbre_blanc_or", "meuble", "laque_black", "robinet", "laiton"}},
            {Vasque.CANNELEE, 3, new String[] {"plan", "marbre_vert", "meuble", "chene_noir", "robinet", "laiton"}},
            {Vasque.MONOLITHE, 6, new String[] {"plan", "marbre_noir_or", "meuble", "chene", "robinet", "laiton"}},
            {Vasque.CONSOLE, 9, new String[] {"plan", "marbre_blanc", "meuble", "chene", "robinet", "noir"}},
        };
        ETAPES.add(() -> surLeServeur(joueur -> {
            preparer(joueur);
            var monde = joueur.serverLevel();
            var base = joueur.blockPosition().offset(-5, 0, 5);
            BASE = base;
            var mur = bloc("moreblock_marble:blanc", Blocks.SMOOTH_QUARTZ);
            for (var x = -2; x < 13; x++) {
                for (var z = -7; z <= 1; z++) {
                    var sol = base.offset(x, -1, z);
                    // Every floor cell gets an east-facing "lames" tray with grey slabs and black
                    // joints; the wall loop then replaces the cells at z = 1.
                    monde.setBlockAndUpdate(sol, Luxe.RECEVEURS
                        .get("lames").get().defaultBlockState()
                        .setValue(HorizontalDirectionalBlock.FACING, Direction.EAST));
                    habiller(monde, sol, "dalle", "marbre_gris", "joint", "noir");
                    for (var y = 0; y < 5; y++) {
                        monde.setBlockAndUpdate(base.offset(x, y, z), Blocks.AIR.defaultBlockState());
                    }
                }
                for (var y = -1; y < 5; y++) {
                    monde.setBlockAndUpdate(base.offset(x, y, 1), mur);
                }
            }
            for (var v : vasques) {
                var forme = (Vasque) v[0];
                var ou = base.offset((int) v[1], 0, 0);
                var etat = Luxe.VASQUES.get(forme).get().defaultBlockState()
                    .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
                // OUVERT is set on the left half and is true only for the suspended basin; the
                // right half at ou.east() gets CASE 1 and otherwise keeps default values.
                monde.setBlockAndUpdate(ou, etat.setValue(DoubleVasqueBlock.OUVERT, forme == Vasque.SUSPENDUE));
                monde.setBlockAndUpdate(ou.east(), etat.setValue(DoubleVasqueBlock.CASE, 1));
                // The pair array is passed whole, so plan, meuble and robinet are applied to the
                // left half in three avec calls.
                habiller(monde, ou, (String[]) v[2]);
                if (monde.getBlockEntity(ou) instanceof EauBlockEntity eau) {
                    eau.ouvrir(true);
                }
            }
            // Un miroir au-dessus de chaque vasque.
            poserMiroir(monde, "halo", base.offset(0, 1, 0), 2, "laiton");
            // The fluted basin spans x 3–4, so it gets two one-wide capsule mirrors side by side.
            poserMiroir(monde, "capsule", base.offset(3, 1, 0), 1, "laiton");
            poserMiroir(monde, "capsule", base.offset(4, 1, 0), 1, "laiton");
            poserMiroir(monde, "signature", base.offset(6, 1, 0), 2, "laiton");
            poserMiroir(monde, "smart", base.offset(9, 1, 0), 2, "noir");
            teleporter(joueur, base.getX() + 5.5, base.getY() + 1.9, base.getZ() - 6.5, 0.0F, 10.0F);
        }));
        attendre(60);
        photo("luxe_vasques_ensemble");
        // Chaque vasque de près.
        vue(1.0, 1.5, -2.3, 0.0F, 25.0F);
        photo("luxe_vasque_suspendue");
        vue(4.0, 1.5, -2.3, 0.0F, 25.0F);
        photo("luxe_vasque_cannelee");
        vue(7.0, 1.5, -2.3, 0.0F, 25.0F);
        photo("luxe_vasque_monolithe");
        vue(10.0, 1.5, -2.3, 0.0F, 25.0F);
        photo("luxe_vasque_console");
        // De nuit, miroirs allumés.
        ETAPES.add(() -> surLeServeur(joueur -> {
            // Night and lighting happen in the same step, so no photo can catch one without the
            // other.
            joueur.serverLevel().setDayTime(18000L);
            allumerMiroirs(joueur.serverLevel(), true);
        }));
        // Queued after the night step, so the camera moves once the lights are on, then waits 25 +
        // 80 ticks.
        vue(1.0, 1.4, -2.0, 0.0F, 18.0F);
        attendre(80);
        photo("luxe_vasque_suspendue_nuit");
        vue(5.5, 1.9, -6.5, 0.0F, 10.0F);
        attendre(20);
        photo("luxe_vasques_nuit");
    }

    /**
     * Same layout as the mirror loop in sceneMiroirs, except the caller supplies the width instead
     * of it being derived from the name; the frame is dressed at the bottom-left block.
     */
    private static void poserMiroir(ServerLevel monde, String nom, BlockPos ou, int largeur, String cadre) {
        var etat = Luxe.MIROIRS.get(nom).get().defaultBlockState()
            .setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH);
        for (var c = 0; c < largeur * 2; c++) {
            monde.setBlockAndUpdate(ou.east(c % largeur).above(c / largeur),
                etat.setValue(MiroirLuxeBlock.CASE, c));
        }
        habiller(monde, ou, "cadre", cadre);
    }

    /**
     * Scans x -1..13, y 1..2 at z 0 from the current BASE and changes only MiroirLuxeBlock states;
     * the rightmost mirror block placed by either scene is at x 11, inside this range.
     */
    private static void allumerMiroirs(ServerLevel monde, boolean allume) {
        for (var x = -1; x < 14; x++) {
            for (var y = 1; y < 3; y++) {
                var ou = BASE.offset(x, y, 0);
                var s = monde.getBlockState(ou);
                if (s.getBlock() instanceof MiroirLuxeBlock) {
                    monde.setBlockAndUpdate(ou, s.setValue(MiroirLuxeBlock.ALLUME, allume));
                }
            }
        }
    }

    /**
     * Looks a block up by id; air, which the block registry returns for an unregistered id, is
     * replaced by the fallback so walls still appear.
     */
    private static BlockState bloc(String nom, Block repli) {
        var b = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(nom));
        return (b == Blocks.AIR ? repli : b).defaultBlockState();
    }

    /** Place le spectateur, relatif au coin de la scène en cours. */
    private static void vue(double x, double y, double z, float lacet, float tangage) {
        // The offsets are added to BASE when the step runs, not when vue is called, so each view
        // follows the corner of the scene being shot.
        ETAPES.add(() -> surLeServeur(joueur -> teleporter(joueur, BASE.getX() + x, BASE.getY() + y, BASE.getZ() + z, lacet, tangage)));
        // 25 idle ticks after each move let the view settle before the next step, usually a photo.
        attendre(25);
    }

    /**
     * Does nothing unless the block entity at ou is a PieceBlockEntity; pairs are read as key then
     * value, and a trailing odd key is ignored by the i + 1 test.
     */
    private static void habiller(ServerLevel monde, BlockPos ou, String... paires) {
        if (!(monde.getBlockEntity(ou) instanceof PieceBlockEntity piece)) {
            return;
        }
        var habillage = piece.habillage();
        for (var i = 0; i + 1 < paires.length; i += 2) {
            // avec's result is reassigned, so pairs accumulate; e.g. dalle then joint give two
            // successive changes.
            habillage = habillage.avec(paires[i], paires[i + 1]);
        }
        // The combined dressing is written back once, after all pairs.
        piece.habiller(habillage);
    }

    /**
     * Called at the start of every scene setup, so a later scene restores noon even after an
     * earlier night step.
     */
    private static void preparer(ServerPlayer joueur) {
        var serveur = joueur.getServer();
        serveur.setDifficulty(Difficulty.PEACEFUL, true);
        // Midi, cycle du jour arrêté.
        serveur.overworld().setDayTime(6000L);
        serveur.overworld().getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, serveur);
        // Météo figée.
        serveur.overworld().getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(false, serveur);
        // Creative flight keeps the player hovering at the teleported camera height instead of
        // falling.
        joueur.setGameMode(GameType.CREATIVE);
        joueur.getAbilities().flying = true;
        joueur.onUpdateAbilities();
    }

    /**
     * Called from server-side steps: moves the server player, then queues the same yaw and pitch
     * on the client thread so the local camera matches without waiting for the server update.
     */
    private static void teleporter(ServerPlayer joueur, double x, double y, double z, float lacet, float tangage) {
        joueur.teleportTo(joueur.serverLevel(), x, y, z, lacet, tangage);
        var jeu = Minecraft.getInstance();
        jeu.execute(() -> {
            jeu.player.setYRot(lacet);
            jeu.player.setXRot(tangage);
        });
    }

    /**
     * Adds one no-op step per tick to wait; attendre(0) adds nothing.
     */
    private static void attendre(int ticks) {
        for (var k = 0; k < ticks; k++) {
            ETAPES.add(() -> {});
        }
    }

    /**
     * The capture happens when the step is reached, on the client thread; the result message is
     * discarded.
     */
    private static void photo(String nom) {
        ETAPES.add(() -> {
            var jeu = Minecraft.getInstance();
            Screenshot.grab(jeu.gameDirectory, nom + ".png", jeu.getMainRenderTarget(), message -> {});
        });
    }

    /**
     * Reads the player id on the client thread, then runs the action on the integrated server,
     * resolving the ServerPlayer there by that id; it depends on getSingleplayerServer, so it
     * needs a single-player world.
     */
    private static void surLeServeur(Consumer<ServerPlayer> action) {
        var jeu = Minecraft.getInstance();
        var serveur = jeu.getSingleplayerServer();
        var id = jeu.player.getUUID();
        serveur.execute(() -> action.accept(serveur.getPlayerList().getPlayer(id)));
    }
}
