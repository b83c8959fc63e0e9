package com.torvelor.client;

import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

/**
 * Le repère de texture de chaque face, mesuré tel qu'il sort du pipeline standard.
 *
 * <p>On laisse FaceBakery calculer la texture d'une face pleine sur un cube ordinaire, puis on en
 * déduit, pour U et pour V, l'axe du monde qui la porte, sa pente et son origine.</p>
 */
final class Reperes {

	/**
	 * Written once, fully filled, by relever; volatile so another thread sees either null or all
	 * six entries.
	 */
	private static volatile Repere[] TABLE;

	private Reperes() {}

	/** Relève une seule fois le repère des six faces. */
	static void relever(TextureAtlasSprite feuille) {
		// Only the first call measures; a later call, even with another sprite, keeps the existing
		// table.
		if (TABLE != null) return;
		Repere[] table = new Repere[6];
		for (Direction face : Direction.values()) {
			table[face.ordinal()] = releverLeRepere(face, feuille);
		}
		TABLE = table;
	}

	/** Les coordonnées de texture, dans la feuille, des quatre sommets d'une face. */
	static float[] dansLaFeuille(Vector3f[] sommets, Direction direction,
			int x, int y, int z, int n) {
		// relever must have run first, otherwise TABLE is still null here.
		Repere r = TABLE[direction.ordinal()];
		float[] s = new float[8];
		// Décalage dans le motif selon la position du bloc, dans le sens de la pente.
		int mu = Math.floorMod(signe(r.penteU()) * selon(r.axeU(), x, y, z), n);
		int mv = Math.floorMod(signe(r.penteV()) * selon(r.axeV(), x, y, z), n);

		for (int i = 0; i < 4; i++) {
			s[i * 2] = mu + r.penteU() * selon(r.axeU(), sommets[i]) + r.origineU();
			s[i * 2 + 1] = mv + r.penteV() * selon(r.axeV(), sommets[i]) + r.origineV();
		}
		// Chaque axe est ramené dans [0, n] d'un seul décalage, puis borné et normalisé.
		for (int axe = 0; axe < 2; axe++) {
			float min = Float.MAX_VALUE;
			float max = -Float.MAX_VALUE;
			for (int i = 0; i < 4; i++) {
				min = Math.min(min, s[i * 2 + axe]);
				max = Math.max(max, s[i * 2 + axe]);
			}
			float decalage = 0;
			// All four corners move by the same whole number of motifs, so the face keeps its
			// span: min -0.5 with n = 4 shifts by 4. Anything still outside after that is clamped.
			if (min < 0) decalage = n * (float) Math.ceil(-min / n);
			else if (max > n) decalage = -n * (float) Math.ceil((max - n) / n);
			for (int i = 0; i < 4; i++) {
				float v = s[i * 2 + axe] + decalage;
				// The result is a fraction of the n-block motif in [0, 1], not an atlas
				// coordinate.
				s[i * 2 + axe] = Math.max(0, Math.min(n, v)) / n;
			}
		}
		return s;
	}

	private static int signe(float pente) {
		return pente > 0 ? 1 : -1;
	}

	private static int selon(Direction.Axis axe, int x, int y, int z) {
		return switch (axe) {
			case X -> x;
			case Y -> y;
			case Z -> z;
		};
	}

	private static float selon(Direction.Axis axe, Vector3f p) {
		return switch (axe) {
			case X -> p.x();
			case Y -> p.y();
			case Z -> p.z();
		};
	}

	private static Repere releverLeRepere(Direction face, TextureAtlasSprite feuille) {
		// A full 0..16 face with no rotation, so the baked UVs show the pipeline's own orientation
		// for this face.
		BlockFaceUV pleine = new BlockFaceUV(new float[] {0, 0, 16, 16}, 0);
		int[] brut = new FaceBakery().bakeQuad(
				new Vector3f(0, 0, 0), new Vector3f(16, 16, 16),
				new BlockElementFace(face, -1, "", pleine), feuille, face,
				BlockModelRotation.X0_Y0, null, true).getVertices();
		// The stride per vertex comes from the array length. Position sits in the first three ints
		// and UV at offsets 4 and 5.
		int pas = brut.length / 4;
		Vector3f[] points = new Vector3f[4];
		float[][] textures = new float[4][2];
		for (int coin = 0; coin < 4; coin++) {
			points[coin] = new Vector3f(
					Float.intBitsToFloat(brut[coin * pas]),
					Float.intBitsToFloat(brut[coin * pas + 1]),
					Float.intBitsToFloat(brut[coin * pas + 2]));
			// Atlas UV brought back to 0..1 within the sprite: U0 maps to 0 and U1 to 1.
			textures[coin][0] = (Float.intBitsToFloat(brut[coin * pas + 4]) - feuille.getU0()) / (feuille.getU1() - feuille.getU0());
			textures[coin][1] = (Float.intBitsToFloat(brut[coin * pas + 5]) - feuille.getV0()) / (feuille.getV1() - feuille.getV0());
		}
		float[] u = ajuster(face, points, textures, 0);
		float[] v = ajuster(face, points, textures, 1);
		return new Repere(Direction.Axis.values()[(int) u[0]], u[1], u[2],
				Direction.Axis.values()[(int) v[0]], v[1], v[2]);
	}

	/**
	 * Returns {axis ordinal, slope, origin}. The axis is the one, other than the face normal,
	 * whose position varies most with this texture coordinate.
	 */
	private static float[] ajuster(Direction face, Vector3f[] points, float[][] textures, int quelle) {
		Direction.Axis meilleur = Direction.Axis.X;
		double plusForte = 0;
		for (Direction.Axis axe : Direction.Axis.values()) {
			if (axe == face.getAxis()) {
				continue;
			}
			double cp = 0;
			double ct = 0;
			for (int i = 0; i < 4; i++) {
				cp += selon(axe, points[i]) / 4.0;
				ct += textures[i][quelle] / 4.0;
			}
			double cov = 0;
			for (int i = 0; i < 4; i++) {
				cov += (selon(axe, points[i]) - cp) * (textures[i][quelle] - ct);
			}
			// Strict comparison: on a tie the earlier axis in X, Y, Z order stays.
			if (Math.abs(cov) > Math.abs(plusForte)) {
				plusForte = cov;
				meilleur = axe;
			}
		}
		for (int a = 0; a < 4; a++) {
			for (int b = a + 1; b < 4; b++) {
				float pa = selon(meilleur, points[a]);
				float pb = selon(meilleur, points[b]);
				// The first two corners apart on that axis give the line. Corners at 0 and 1 with
				// texture 1 and 0 give slope -1 and origin 1.
				if (Math.abs(pb - pa) > 0.0001f) {
					float pente = (textures[b][quelle] - textures[a][quelle]) / (pb - pa);
					return new float[] {meilleur.ordinal(), pente, textures[a][quelle] - pente * pa};
				}
			}
		}
		// No two corners differ on the axis, so the slope is 1 and the origin 0.
		return new float[] {meilleur.ordinal(), 1, 0};
	}

	record Repere(Direction.Axis axeU, float penteU, float origineU,
			Direction.Axis axeV, float penteV, float origineV) {}
}
