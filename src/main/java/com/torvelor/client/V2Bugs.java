package com.torvelor.client;

import com.torvelor.SalleDeBain;
import com.torvelor.eau.WcBlock;
import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.luxe.ArmoireBlock;
import com.torvelor.luxe.DoubleVasqueBlock;
import com.torvelor.luxe.Luxe;
import com.torvelor.luxe.Vasque;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Les trois bogues, reproduits dans un parcours puis photographiés. */
final class V2Bugs {

	private V2Bugs() {}

	/**
	 * Each etape call queues one step. The whole scene is built in the first step, then each view
	 * is its own step followed by a wait and a photo.
	 */
	static void scene() {
		// Le parcours se construit en une seule étape, côté serveur.
		V2Capture.etape(() -> V2Capture.surLeServeur(joueur -> {
			V2Capture.preparer(joueur);
			ServerLevel monde = joueur.serverLevel();
			BlockPos base = joueur.blockPosition().offset(-8, 0, 7);
			// Set before any placement. The x and z given to poser are offsets from this base, the
			// same ones the checks below read through base.offset.
			V2Capture.BASE = base;
			V2Capture.salle(monde, base, -2, 24, 4, V2Capture.bloc("moreblock_marble:blanc", Blocks.SMOOTH_QUARTZ));

			// Deux armoires côte à côte, l'une ouverte, pour voir aussi la porte qui pivote.
			poser(joueur, Luxe.ARMOIRE.get(), 0, 0);
			poser(joueur, Luxe.ARMOIRE.get(), 2, 0);
			BlockPos ouverte = base.offset(2, 0, 0);
			monde.setBlockAndUpdate(ouverte, monde.getBlockState(ouverte).setValue(ArmoireBlock.OUVERT, true));

			// Le WC suspendu du Luxe, ouvert le temps du cliché, et le WC des sanitaires.
			poser(joueur, Luxe.WC_SUSPENDU.get(), 4, 0);
			poser(joueur, SalleDeBain.WC.get(), 6, 0);
			BlockPos wc = base.offset(4, 0, 0);
			monde.setBlockAndUpdate(wc, monde.getBlockState(wc).setValue(WcBlock.OUVERT, true));

			// Toutes les vasques côte à côte, dont la monolithe en pièce double.
			int x = 8;
			for (Vasque v : Vasque.values()) {
				poser(joueur, Luxe.VASQUES.get(v).get(), x, 0);
				// Three blocks apart leaves room for the double basin. With this step the third
				// constant lands at x = 8 + 2·3 = 14, where the check below looks for the
				// monolith.
				x += 3;
			}

			// Armoires et WC suspendus posés depuis les trois autres directions, loin du mur.
			for (int k = 1; k < 4; k++) {
				float lacet = k * 90f;
				poserDepuis(joueur, Luxe.ARMOIRE.get(), 2 + k * 3, -4, lacet);
				poserDepuis(joueur, Luxe.WC_SUSPENDU.get(), 2 + k * 3, -7, lacet);
			}

			// La monolithe posée loin du mur doit être refusée.
			poser(joueur, Luxe.VASQUES.get(Vasque.MONOLITHE).get(), 18, -4);

			V2Capture.verifier("monolithe refusee loin du mur", monde.getBlockState(base.offset(18, 0, -4)).isAir());
			V2Capture.verifier("monolithe posee contre le mur", monde.getBlockState(base.offset(14, 0, 0)).getBlock() instanceof DoubleVasqueBlock);
			V2Capture.verifier("WC suspendu pose contre le mur", monde.getBlockState(base.offset(4, 0, 0)).getBlock() instanceof WcBlock);
			// Only the first of these WCs, yaw 90 at x = 5, is checked.
			V2Capture.verifier("WC suspendu refuse au milieu", monde.getBlockState(base.offset(5, 0, -7)).isAir());

			// Vue large de face, des armoires aux WC.
			V2Capture.regarderDepuis(joueur, 4.0, 1.8, -3.5, 4.0, 0.9, 0.5);
		}));
		V2Capture.attendre(80);
		V2Capture.photo("v2_bug_armoire_wc");

		// Bogue 1 : les armoires.
		vue(1.0, 1.7, -2.6, 1.0, 1.0, 0.5, "v2_bug_armoires");
		// Le WC suspendu, ouvert.
		vue(5.0, 1.4, -2.2, 5.0, 0.5, 0.5, "v2_bug_wc");
		// Bogue 2 : les vasques, la monolithe comprise.
		vue(14.0, 2.0, -3.4, 14.0, 0.8, 0.5, "v2_bug_vasques");
		vue(18.0, 1.6, -2.0, 18.0, 0.8, 0.5, "v2_bug_monolithe");
		// Bogue 3 : le sens des objets posés depuis d'autres directions.
		vue(8.0, 3.0, -11.0, 8.0, 0.6, -5.5, "v2_bug_sens");
		vue(17.0, 1.9, -7.2, 19.0, 0.6, -3.6, "v2_bug_mono_milieu");
		// La monolithe de près, sous plusieurs angles.
		vue(15.0, 2.6, -0.6, 15.0, 0.8, 0.4, "v2_bug_mono_dessus");
		vue(15.0, 1.1, -1.6, 15.0, 0.75, 0.5, "v2_bug_mono_face");
		vue(16.8, 1.3, -1.2, 15.0, 0.7, 0.5, "v2_bug_mono_cote");
		vue(13.2, 1.3, -1.2, 15.0, 0.7, 0.5, "v2_bug_mono_cote2");

		// Les armoires de près, fermée et ouverte.
		vue(-0.8, 1.6, -1.6, 0.5, 1.2, 0.5, "v2_bug_armoire_cote");
		vue(0.5, 1.6, -1.2, 0.5, 1.2, 0.5, "v2_bug_armoire_pres");
		vue(2.5, 1.6, -1.6, 2.5, 1.2, 0.5, "v2_bug_armoire_ouverte");
		// Les WC suspendus de près.
		vue(4.5, 1.0, -1.3, 4.5, 0.5, 0.5, "v2_bug_wc_pres");
		vue(3.2, 1.0, -0.8, 4.5, 0.4, 0.5, "v2_bug_wc_cote");
		vue(5.0, 1.3, -6.0, 5.0, 0.4, -7.0, "v2_bug_wc_ferme");
		vue(6.9, 1.0, -7.0, 5.5, 0.4, -7.0, "v2_bug_wc_ferme_cote");

		onglet(Luxe.ONGLET.get(), "v2_bug_onglet_luxe");
		onglet(RegistreGarnitures.ONGLET.get(), "v2_bug_onglet_accessoires");
	}

	private static void poser(ServerPlayer joueur, Block bloc, int x, int z) {
		// Clic sur le sol, depuis deux blocs devant, vers le mur du fond.
		V2Capture.cliquerVers(joueur, new ItemStack(bloc), x + 0.5, 1.6, z - 2.0, x + 0.5, -0.001, z + 0.5);
	}

	/** Pose un objet en cliquant depuis le côté donné par un lacet (0 = N, 90 = E). */
	private static void poserDepuis(ServerPlayer joueur, Block bloc, int x, int z, float lacet) {
		// Yaw 0 puts the eye at dz = -2 (north) and yaw 90 at dx = +2 (east), matching the game's
		// yaw convention.
		double a = Math.toRadians(lacet);
		// Le point de vue, à deux blocs du bloc visé dans la direction du lacet.
		double dx = Math.sin(a) * 2.0;
		double dz = -Math.cos(a) * 2.0;
		V2Capture.cliquerVers(joueur, new ItemStack(bloc), x + 0.5 + dx, 1.6, z + 0.5 + dz,
				x + 0.5, -0.001, z + 0.5);
	}

	private static void vue(double x, double y, double z, double vx, double vy, double vz, String nom) {
		// The camera moves in its own step, and the photo waits 30 so the new view is drawn.
		V2Capture.etape(() -> V2Capture.surLeServeur(joueur -> V2Capture.regarderDepuis(joueur, x, y, z, vx, vy, vz)));
		V2Capture.attendre(30);
		V2Capture.photo(nom);
	}

	private static void onglet(CreativeModeTab onglet, String nom) {
		V2Capture.etape(() -> {
			// ecranVoulu stays true while the tab screen is up and is cleared in the step after
			// the photo. hideGui is lifted only for this shot, then set back to true.
			V2Capture.ecranVoulu = true;
			Minecraft jeu = Minecraft.getInstance();
			jeu.options.hideGui = false;
			CreativeModeInventoryScreen ecran = new CreativeModeInventoryScreen(jeu.player,
					jeu.player.connection.enabledFeatures(), true);
			jeu.setScreen(ecran);
			try {
				// selectTab is private, so it is reached by reflection. If that fails, the error
				// is logged and the photo still shows whatever tab the screen opened on.
				Method choisir = CreativeModeInventoryScreen.class.getDeclaredMethod("selectTab", CreativeModeTab.class);
				choisir.setAccessible(true);
				choisir.invoke(ecran, onglet);
			} catch (ReflectiveOperationException e) {
				LogUtils.getLogger().warn("Onglet introuvable", e);
			}
		});
		V2Capture.attendre(30);
		V2Capture.photo(nom);
		V2Capture.etape(() -> {
			V2Capture.ecranVoulu = false;
			Minecraft.getInstance().setScreen(null);
			Minecraft.getInstance().options.hideGui = true;
		});
	}
}
