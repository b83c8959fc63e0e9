package com.torvelor.client;

import com.torvelor.eau.EauBlockEntity;
import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.luxe.ArmoireBlock;
import com.torvelor.luxe.Luxe;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Scène de capture du mobilier : chaque pièce posée à la main dans une salle de marbre,
 * une vue par pièce, puis une bombe de bain jetée dans la baignoire îlot.
 */
final class V2Mobilier {

    private V2Mobilier() {
    }

    static void scene() {
        V2Capture.etape(() -> V2Capture.surLeServeur(joueur -> {
            V2Capture.preparer(joueur);
            ServerLevel monde = joueur.serverLevel();
            var base = joueur.blockPosition().offset(-8, 0, 7);
            // Later steps run as separate lambdas and reach the room through this shared base, as
            // the bomb step does for the island tub.
            V2Capture.BASE = base;
            V2Capture.salle(monde, base, -2, 22, 4,
                    V2Capture.bloc("moreblock_marble:blanc", Blocks.SMOOTH_QUARTZ));

            // Les baignoires d'abord, posées à la main puis habillées.
            poser(joueur, Luxe.BAIGNOIRE_ILOT.get(), 1, -3);
            poser(joueur, Luxe.BAIGNOIRE_PATTES.get(), 5, 0);
            V2Capture.habiller(monde, base.offset(1, 0, -3),
                    "corps", "marbre_blanc", "robinet", "noir");
            V2Capture.habiller(monde, base.offset(5, 0, 0),
                    "robe", "porcelaine_black", "pieds", "laiton");
            // Les deux baignoires sont remplies d'eau.
            for (var bain : new BlockPos[]{
                    base.offset(1, 0, -3), base.offset(5, 0, 0)}) {
                // A tub whose block entity is not an EauBlockEntity is skipped without failing the
                // scene.
                if (monde.getBlockEntity(bain) instanceof EauBlockEntity eau) {
                    eau.niveau(320);
                }
            }

            // Les autres pièces, posées à la main l'une après l'autre.
            poser(joueur, Luxe.WC_SUSPENDU.get(), 9, 0);
            poser(joueur, Luxe.VASQUE_PIERRE.get(), 11, 0);
            // La vasque ouverte.
            if (monde.getBlockEntity(base.offset(11, 0, 0)) instanceof EauBlockEntity eau) {
                eau.ouvrir(true);
            }
            poser(joueur, Luxe.TABOURET.get(), 13, -1);
            poser(joueur, Luxe.BANC_HAMMAM.get(), 15, 0);
            poser(joueur, Luxe.ECHELLE.get(), 17, 0);
            poser(joueur, Luxe.PLANTE.get(), 19, -1);
            poser(joueur, Luxe.ARMOIRE.get(), 21, 0);

            for (int x : new int[]{1, 5, 9, 11, 13, 15, 17, 19, 21}) {
                // The z offsets here must match the poser calls: x=1 sits at z=-3, x=13 and x=19
                // at z=-1, and every other piece at z=0.
                V2Capture.verifier("piece posee en x=" + x,
                        !monde.getBlockState(base.offset(x, 0, x == 1 ? -3 : x == 13 || x == 19 ? -1 : 0)).isAir());
            }
            // L'armoire ouverte.
            var penderie = base.offset(21, 0, 0);
            // This runs after the checks above, so the armoire's state is only changed once column
            // x=21 has been seen non-air.
            monde.setBlockAndUpdate(penderie, monde.getBlockState(penderie)
                    .setValue(ArmoireBlock.OUVERT, true));
            // Des bougies sur le banc, des serviettes sur le tabouret.
            V2Capture.cliquerVers(joueur, V2Capture.garniture("bougies"),
                    15.5, 1.8, -1.2, 15.3, 0.55, 0.4);
            V2Capture.cliquerVers(joueur, V2Capture.garniture("serviettes_pliees"),
                    13.5, 1.8, -2.3, 13.5, 0.5, -0.5);
            // Le miroir rond au mur, au-dessus de la vasque.
            V2Capture.cliquerVers(joueur, V2Capture.garniture("miroir_rond"),
                    11.5, 1.8, -1.6, 11.5, 1.75, 1.0);

            V2Capture.regarderDepuis(joueur, 11.0, 3.4, -9.0, 11.0, 0.6, -1.0);
        }));
        V2Capture.attendre(80);
        V2Capture.photo("v2_mobilier_ensemble");

        vue(2.0, 2.3, -6.6, 2.0, 0.5, -3.0, "v2_mobilier_ilot");
        vue(6.0, 2.4, -3.4, 6.0, 0.6, 0.4, "v2_mobilier_pattes");
        vue(9.6, 1.5, -2.2, 9.5, 0.6, 0.5, "v2_mobilier_wc");
        vue(11.5, 1.6, -1.8, 11.5, 0.9, 0.5, "v2_mobilier_vasque");
        vue(14.2, 1.5, -3.0, 14.2, 0.5, -0.2, "v2_mobilier_sieges");
        vue(18.5, 1.8, -4.4, 18.5, 1.2, -0.5, "v2_mobilier_echelle_plante");
        vue(21.5, 1.7, -3.2, 21.5, 1.1, 0.5, "v2_mobilier_armoire");

        // Une bombe à la lavande jetée dans la baignoire îlot doit teinter l'eau.
        V2Capture.etape(() -> V2Capture.surLeServeur(joueur -> {
            V2Capture.cliquerVers(joueur,
                    new ItemStack(
                            RegistreGarnitures.BOMBES.get("lavande").get()),
                    1.5, 2.0, -5.0, 1.8, 0.5, -2.5);
            var entite = joueur.serverLevel().getBlockEntity(V2Capture.BASE.offset(1, 0, -3));
            // A colour of -1 counts as untinted, so any other value shows the bomb changed the
            // water.
            V2Capture.verifier("la bombe colore le bain",
                    entite instanceof EauBlockEntity eau && eau.couleur() != -1);
        }));
        vue(2.0, 2.0, -5.4, 2.0, 0.5, -2.6, "v2_mobilier_bombe");
        V2Capture.attendre(60);
        V2Capture.photo("v2_mobilier_bombe_apres");
    }

    /** Pose une pièce en cliquant depuis deux blocs devant son emplacement. */
    private static void poser(ServerPlayer joueur,
                              Block piece, int x, int z) {
        // The click starts 2.5 blocks in front of the column centre at eye height 1.6 and aims
        // just below y=0, so it hits the top of the floor and the piece lands at height 0. For
        // x=5, z=0 it goes from (5.5, 1.6, -2.0) to (5.5, -0.001, 0.5).
        V2Capture.cliquerVers(joueur, new ItemStack(piece),
                x + 0.5, 1.6, z - 2.0, x + 0.5, -0.001, z + 0.5);
    }

    /**
     * One camera step: move the view, wait 30, then take the named photo.
     */
    private static void vue(double x, double y, double z, double vx, double vy, double vz,
                             String nom) {
        V2Capture.etape(() -> V2Capture.surLeServeur(
                joueur -> V2Capture.regarderDepuis(joueur, x, y, z, vx, vy, vz)));
        V2Capture.attendre(30);
        V2Capture.photo(nom);
    }
}
