/*
 * Builds a showcase scene for every garniture type: the types are sorted by their sorte into plan,
 * wall and edge lists, each one is placed by a simulated click in a marble room and checked, and
 * then views and photos are queued. Each etape step runs its work on the server. V2Capture.BASE,
 * set in the first step, is read again by the night step, so that step must run after the room is
 * built. The night step sets the time and switches lighting garnitures to state 1 before the last
 * two photos.
 */
package com.torvelor.client;

import com.torvelor.garniture.Geste;
import com.torvelor.garniture.TypeGarniture;
import com.torvelor.garniture.TypesGarnitures;
import com.torvelor.piece.PieceBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Vitrine de toutes les garnitures, triées par sorte et posées à la main,
 * photographiées de jour puis de nuit.
 */
final class V2Vitrine {

    private V2Vitrine() {
    }

    static void scene() {
        // Le catalogue trié par sorte : plan, mur ou bord.
        List<String> plan = new ArrayList<>();
        List<String> mur = new ArrayList<>();
        List<String> bord = new ArrayList<>();
        // The lists are built once, before any step, so the placement step and the later camera
        // loops use the same order and count.
        for (TypeGarniture t : TypesGarnitures.tous()) {
            switch (t.sorte()) {
                case PLAN -> plan.add(t.nom());
                case MUR -> mur.add(t.nom());
                case BORD -> bord.add(t.nom());
            }
        }

        V2Capture.etape(() -> V2Capture.surLeServeur(joueur -> {
            V2Capture.preparer(joueur);
            ServerLevel monde = joueur.serverLevel();
            var base = joueur.blockPosition().offset(-6, 0, 8);
            V2Capture.BASE = base;
            V2Capture.salle(monde, base, -3, 38, 4,
                    V2Capture.bloc("moreblock_marble:blanc", Blocks.SMOOTH_QUARTZ));

            // Un socle par garniture plan, cinq par rangée, la garniture posée dessus d'un clic.
            for (int i = 0; i < plan.size(); i++) {
                // Five pedestals per row, two blocks apart, with each new row two blocks further
                // toward -z; for example i=7 gives x=(7%5)*2=4 and z=-2-(7/5)*2=-4.
                int x = (i % 5) * 2;
                int z = -2 - (i / 5) * 2;
                var socle = base.offset(x, 0, z);
                monde.setBlockAndUpdate(socle, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                // The click comes from just above and in front, aiming at the top face centre (y
                // 1.0) of the pedestal; the check then expects exactly one garniture in the block
                // above it.
                V2Capture.cliquerVers(joueur, V2Capture.garniture(plan.get(i)),
                        x + 0.5, 2.2, z - 0.9, x + 0.5, 1.0, z + 0.5);
                V2Capture.verifier("pose de " + plan.get(i),
                        V2Capture.compte(monde, socle.above()) == 1);
            }
            for (int i = 0; i < mur.size(); i++) {
                // Wall pieces go at x=13, 15, 17 and so on, with the click aimed toward z 1.0 at
                // about head height; the check counts on the host at (x, 1, 0).
                int x = 13 + i * 2;
                V2Capture.cliquerVers(joueur, V2Capture.garniture(mur.get(i)),
                        x + 0.5, 1.7, -1.5, x + 0.5, 1.65, 1.0);
                V2Capture.verifier("pose de " + mur.get(i),
                        V2Capture.compte(monde, base.offset(x, 1, 0)) == 1);
            }
            for (int i = 0; i < bord.size(); i++) {
                // Edge pieces are three blocks apart; the inner loop clicks at z=-5 and z=-6,
                // aiming near the +x edge once at floor height and once at y 0.85, but the check
                // only requires one piece at (x, 0, -5) and one at (x, 1, -6).
                int x = 13 + i * 3;
                for (int z = -5; z > -7; z--) {
                    V2Capture.cliquerVers(joueur, V2Capture.garniture(bord.get(i)),
                            x + 0.5, 1.6, z - 1.5, x + 0.96, 0.0, z + 0.5);
                    V2Capture.cliquerVers(joueur, V2Capture.garniture(bord.get(i)),
                            x + 0.3, 1.2, z - 2.2, x + 0.97, 0.85, z + 0.5);
                }
                V2Capture.verifier("pose de " + bord.get(i),
                        V2Capture.compte(monde, base.offset(x, 0, -5)) == 1
                                && V2Capture.compte(monde, base.offset(x, 1, -6)) == 1);
            }
            V2Capture.regarderDepuis(joueur, 4.5, 4.2, -14.0, 4.5, 0.5, -5.0);
        }));
        V2Capture.attendre(80);
        V2Capture.photo("v2_vitrine_plan");

        // Une vue par rangée, puis un gros plan de chaque garniture.
        for (int rang = 0; rang * 5 < plan.size(); rang++) {
            final double z = -2 - rang * 2;
            V2Capture.etape(() -> V2Capture.surLeServeur(
                    joueur -> V2Capture.regarderDepuis(joueur, 4.5, 2.5, z - 3.0, 4.5, 1.1, z + 0.5)));
            V2Capture.attendre(30);
            V2Capture.photo("v2_vitrine_plan_" + rang);
        }
        for (int i = 0; i < plan.size(); i++) {
            // This uses the same grid as the placement loop, plus 0.5 to centre on the block; the
            // camera sits 0.35 to the side and 0.95 in front.
            final double x = (i % 5) * 2 + 0.5;
            final double z = -2 - (i / 5) * 2 + 0.5;
            V2Capture.etape(() -> V2Capture.surLeServeur(
                    joueur -> V2Capture.regarderDepuis(joueur, x - 0.35, 1.75, z - 0.95, x, 1.18, z)));
            V2Capture.attendre(12);
            V2Capture.photo("v2_gros_" + plan.get(i));
        }
        for (int i = 0; i < mur.size(); i++) {
            final double x = 13 + i * 2 + 0.5;
            V2Capture.etape(() -> V2Capture.surLeServeur(
                    joueur -> V2Capture.regarderDepuis(joueur, x - 0.4, 1.7, -1.3, x, 1.5, 1.0)));
            V2Capture.attendre(12);
            V2Capture.photo("v2_gros_" + mur.get(i));
        }
        for (int k = 0; k * 4 < mur.size(); k++) {
            // Four wall pieces at two-block spacing span eight blocks, so group k is centred at
            // 13+k*8+3.5; for example k=1 gives 24.5, which covers x 21 to 27.
            final double x = 13 + k * 8 + 3.5;
            V2Capture.etape(() -> V2Capture.surLeServeur(
                    joueur -> V2Capture.regarderDepuis(joueur, x, 1.6, -4.4, x, 1.3, 1.0)));
            V2Capture.attendre(30);
            V2Capture.photo("v2_vitrine_mur_" + k);
        }
        V2Capture.etape(() -> V2Capture.surLeServeur(
                joueur -> V2Capture.regarderDepuis(joueur, 23.0, 3.0, -14.5, 23.0, 1.0, -5.5)));
        V2Capture.attendre(30);
        V2Capture.photo("v2_vitrine_bord");
        // k advances by two, so each view frames two neighbouring edge pieces three blocks apart.
        for (int k = 0; k < bord.size(); k += 2) {
            final double x = 13 + k * 3;
            V2Capture.etape(() -> V2Capture.surLeServeur(
                    joueur -> V2Capture.regarderDepuis(joueur, x + 3.4, 1.8, -9.6, x + 1.0, 1.0, -5.2)));
            V2Capture.attendre(30);
            V2Capture.photo("v2_vitrine_bord_" + k);
        }

        // La nuit : toutes les garnitures qui s'allument passent à l'état allumé.
        V2Capture.etape(() -> V2Capture.surLeServeur(joueur -> {
            ServerLevel monde = joueur.serverLevel();
            // In vanilla day time, 18000 ticks is midnight.
            monde.setDayTime(18_000L);
            // The box matches the room's extent from the first step, up to y 3, so every host that
            // was placed is scanned.
            for (var pos : BlockPos.betweenClosed(
                    V2Capture.BASE.offset(-3, 0, -14), V2Capture.BASE.offset(38, 3, 0))) {
                if (monde.getBlockEntity(pos) instanceof PieceBlockEntity hote
                        && !hote.garnitures().vide()) {
                    var g = hote.garnitures();
                    for (int i = 0; i < g.taille(); i++) {
                        var type = g.get(i).definition();
                        if (type != null && type.geste() == Geste.ALLUMER) {
                            // The result of remplacer is kept in g. Types with no definition are
                            // skipped. The full list is written back once per host through garnir.
                            g = g.remplacer(i, g.get(i).avecEtat(1));
                        }
                    }
                    hote.garnir(g);
                }
            }
        }));
        V2Capture.attendre(40);
        V2Capture.etape(() -> V2Capture.surLeServeur(
                joueur -> V2Capture.regarderDepuis(joueur, 4.5, 2.5, -9.2, 4.5, 1.1, -5.5)));
        V2Capture.attendre(30);
        V2Capture.photo("v2_vitrine_nuit_bougies");
        V2Capture.etape(() -> V2Capture.surLeServeur(
                joueur -> V2Capture.regarderDepuis(joueur, 26.5, 1.6, -4.6, 26.5, 1.3, 1.0)));
        V2Capture.attendre(30);
        V2Capture.photo("v2_vitrine_nuit_mur");
    }
}
