/*
 * These are in-game tests of what a broken piece drops in survival. A piece must drop one item
 * that carries its Habillage, a multi-block piece must drop a single item, and a tile must drop
 * only under a pickaxe. A further test runs two capture scenes and checks their logs. Each
 * survival test switches the player to survival and puts creative back in a finally block, so
 * later tests in the shared game keep creative placement. journal captures stderr while it ticks.
 * unSeulObjet asserts that exactly one matching drop lies nearby and removes it from the world.
 */
package com.torvelor;

import static com.torvelor.Jeu.habillage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.client.CaptureDev;
import com.torvelor.luxe.Colonne;
import com.torvelor.luxe.Luxe;
import com.torvelor.luxe.client.LuxeCapture;
import com.torvelor.matiere.Habillage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Ce que rend une pièce cassée en survie : un seul objet, par sa table de butin, qui garde son habillage ;
 * un carreau, seulement sous la pioche.
 */
class ButinTest {

    @Test
    void leLavaboHabilleRendSonHabillage() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.LAVABO.get(), ou);
        // Survival is needed because breaking in creative drops nothing. The finally block
        // restores creative whether or not an assert fails.
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        try {
            // The clicks land 0.3 above the centre. The red dye then turns the body porcelaine_red
            // and the gold ingot turns the tap to laiton, as the asserts below check.
            Vec3 vasque = Vec3.atCenterOf(ou).add(0, 0.3, 0);
            Jeu.clic(new ItemStack(Items.RED_DYE), ou, Direction.UP, vasque);
            Jeu.clic(new ItemStack(Items.GOLD_INGOT), ou, Direction.UP, vasque);
            Habillage habille = habillage(ou);
            assertEquals("porcelaine_red", habille.de("corps"));
            assertEquals("laiton", habille.de("robinet"));

            Jeu.casser(ou);
            // Exactly one item must lie within 1.5 blocks of ou after the break. Its MATIERES
            // component must equal the Habillage read from the block.
            ItemStack rendu = unSeulObjet(ou, 1.5, SalleDeBain.LAVABO.get());
            assertEquals(habille, rendu.get(SalleDeBain.MATIERES.get()));
            // Reposé, il revient habillé pareil.
            Jeu.clic(rendu, ou.below(), Direction.UP);
            // The returned item is placed again by clicking the top of the block below. It must
            // bring back the same Habillage at ou, so the component survives the round trip.
            assertEquals(habille, habillage(ou));
        } finally {
            Jeu.joueur().setGameMode(GameType.CREATIVE);
        }
    }

    @Test
    void unePieceDePlusieursCasesRendUnSeulObjet() {
        BlockPos bain = Jeu.zone();
        // The column sits four blocks west, clear of the bathtub, which spreads east from bain.
        BlockPos colonne = bain.offset(-4, 0, 0);
        Block baignoire = SalleDeBain.BAIGNOIRE.get();
        Block pluie = Luxe.COLONNES.get(Colonne.PLUIE).get();
        Jeu.poser(baignoire, bain);
        Jeu.poser(pluie, colonne);
        // Face au joueur (nord), le bout est à l'est ; la colonne, sous un ciel libre, prend trois cases.
        BlockPos bout = bain.east();
        // Both multi-block pieces must have spread before anything is broken: the tub end at
        // bain.east() and the column top two blocks up.
        assertTrue(Jeu.monde().getBlockState(bout).is(baignoire));
        assertTrue(Jeu.monde().getBlockState(colonne.above(2)).is(pluie));
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        try {
            // Habillée et cassée par le bout : l'objet vient de la vasque, avec son robinet.
            Jeu.clic(new ItemStack(Items.GOLD_INGOT), bout, Direction.UP);
            // The tub is broken by its end, not its origin, and both of its blocks must become
            // air.
            Jeu.casser(bout);
            assertTrue(Jeu.monde().getBlockState(bain).isAir() && Jeu.monde().getBlockState(bout).isAir());
            // The single drop is found around the origin bain, within radius 2. It still carries
            // the laiton tap that was set through the end block.
            assertEquals("laiton", unSeulObjet(bain, 2, baignoire).get(SalleDeBain.MATIERES.get()).de("robinet"));

            // Breaking the middle block of the three must clear all three of them.
            Jeu.casser(colonne.above());
            for (int i = 0; i < 3; i++) assertTrue(Jeu.monde().getBlockState(colonne.above(i)).isAir());
            // The drop is searched within 2 blocks of the base, a range that also covers the
            // middle block that was broken.
            unSeulObjet(colonne, 2, pluie);
        } finally {
            Jeu.joueur().setGameMode(GameType.CREATIVE);
        }
    }

    @Test
    void unCarreauNeRendQueSousLaPioche() {
        BlockPos carreau = Jeu.zone();
        BlockPos nu = carreau.offset(-4, 0, 0);
        // There are three spots four blocks apart: a tile for the pickaxe, a tile for the bare
        // hand, and a washbasin as the tool-free comparison.
        BlockPos lavabo = carreau.offset(-8, 0, 0);
        Block metro = SalleDeBain.CARRELAGES.get(0).get();
        Jeu.poser(metro, carreau);
        Jeu.poser(metro, nu);
        Jeu.poser(SalleDeBain.LAVABO.get(), lavabo);
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        try {
            Jeu.clic(new ItemStack(Items.POLISHED_GRANITE), carreau, Direction.UP);
            Habillage habille = habillage(carreau);
            // Polished granite changes the tile's Habillage to something other than porcelaine.
            // The drop's component then has to carry that change to pass.
            assertNotEquals("porcelaine", habille.de("carreau"));
            Jeu.joueur().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
            Jeu.casser(carreau);
            assertEquals(habille, unSeulObjet(carreau, 1.5, metro).get(SalleDeBain.MATIERES.get()));

            // À main nue, le carreau cassé se perd ; le lavabo, qui ne demande pas d'outil, se rend.
            Jeu.joueur().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            Jeu.casser(nu);
            // The bare-hand break must still remove the block, but nothing may lie within 1.5
            // blocks.
            assertTrue(Jeu.monde().getBlockState(nu).isAir() && Jeu.auSol(nu, 1.5).isEmpty());
            Jeu.casser(lavabo);
            // The washbasin, broken with the same empty hand, still drops its one item.
            unSeulObjet(lavabo, 1.5, SalleDeBain.LAVABO.get());
        } finally {
            Jeu.joueur().setGameMode(GameType.CREATIVE);
        }
    }

    @Test
    void lesEssaisDeLaCaptureDuBainPassent() {
        Jeu.zone();
        // Runs the "essais" scenes of the main capture until its end line appears in the log.
        String texte = journal(CaptureDev.PROPRIETE, "essais", "Capture terminee");
        // The capture stops the client itself, so isRunning must be false once it ends.
        assertFalse(Jeu.MC.isRunning(), "la capture s'arrête d'elle-même");
        // The summary must report ", 0 rates", and the log must contain neither "ECHEC" nor
        // "Exception". The whole log serves as the failure message.
        assertTrue(texte.contains(", 0 rates") && !texte.contains("ECHEC") && !texte.contains("Exception"), texte);
        // La version courte des douches, après une autre scène, garde ses photos.
        Jeu.zone();
        // After a first scene, the second capture runs the "sols" and "court" scenes. Its log must
        // name both a floor photo and the rain-shower photo.
        String luxe = journal(LuxeCapture.PROPRIETE, "sols,court", "Capture luxe terminee");
        assertTrue(luxe.contains("luxe_sol_5") && luxe.contains("luxe_douche_pluie"), luxe);
    }

    /** Le journal d'une capture lancée par sa propriété, jusqu'à sa dernière ligne. */
    private static String journal(String propriete, String scenes, String fin) {
        // The current stderr is kept so the finally block can restore it even if a tick throws.
        PrintStream err = System.err;
        ByteArrayOutputStream journal = new ByteArrayOutputStream();
        // The property selects the scenes to run. The finally block clears it so it does not leak
        // into later tests.
        System.setProperty(propriete, scenes);
        // slf4j-simple écrit dans le System.err du moment.
        System.setErr(new PrintStream(journal, true, StandardCharsets.UTF_8));
        try {
            // Ticks one at a time, at most 1000 times, and rereads the whole buffer each time
            // until the end line shows. If the line never appears, the loop just ends and the
            // caller's asserts fail on the returned text.
            for (int i = 0; i < 1000 && !journal.toString(StandardCharsets.UTF_8).contains(fin); i++) Jeu.tics(1);
        } finally {
            // Restores stderr and the property, then shows the GUI again and switches back to
            // creative, so later tests start from the usual client state.
            System.setErr(err);
            System.clearProperty(propriete);
            Jeu.MC.options.hideGui = false;
            Jeu.joueur().setGameMode(GameType.CREATIVE);
        }
        return journal.toString(StandardCharsets.UTF_8);
    }

    /** L'unique objet tombé autour de la place, celui du bloc ; ramassé du sol. */
    private static ItemStack unSeulObjet(BlockPos ou, double rayon, Block bloc) {
        List<ItemEntity> tombes = Jeu.auSol(ou, rayon);
        // Fails unless exactly one item entity lies within rayon. The list itself is the failure
        // message.
        assertEquals(1, tombes.size(), tombes.toString());
        ItemStack objet = tombes.get(0).getItem();
        // The item must be the block's own item, in a stack of exactly one.
        assertTrue(objet.is(bloc.asItem()) && objet.getCount() == 1, objet.toString());
        // Discarding the drops keeps them out of a later search at a nearby spot.
        tombes.forEach(Entity::discard);
        return objet;
    }
}
