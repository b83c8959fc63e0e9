/*
 * Draws a towel on the rack's block entity as three tinted boxes, and only when the entity holds a
 * non-empty towel item. render reads the item's dye colour, the sponge sprite and the block's
 * facing, then calls boite once per box with corners given in sixteenths of a block. boite turns
 * each box's corners and normals into world space through Formes.versLeMonde and writes four
 * vertices per face to the solid block buffer.
 */
package com.torvelor.client;

import com.torvelor.piece.Formes;
import com.torvelor.piece.SecheServiettesBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

/** La serviette posée sur son sèche-serviettes, faite de trois boîtes teintes. */
public class ServietteRenderer implements BlockEntityRenderer<SecheServiettesBlockEntity> {

	/**
	 * The sprite for this location is looked up in the block atlas on every render call.
	 */
	private static final ResourceLocation EPONGE = ResourceLocation.fromNamespaceAndPath(
			"moreblock_bathroom", "block/matiere/eponge");

	private static final float BARRE_Y = 13.6f;
	private static final float BARRE_Z = 12.4f;

	public ServietteRenderer(BlockEntityRendererProvider.Context contexte) {}

	@Override
	public void render(SecheServiettesBlockEntity echelle, float partiel, PoseStack pile,
			MultiBufferSource tampons, int lumiere, int recouvrement) {
		if (echelle.serviette().isEmpty()) return;

		// The colour is an ARGB int; undyed towels get 0xFFF4F1EA, which gives r = 0xF4/255 ≈
		// 0.957. Alpha is dropped and every vertex is written with alpha 1.
		int couleur = DyedItemColor.getOrDefault(echelle.serviette(), 0xFFF4F1EA);
		float r = ((couleur >> 16) & 0xFF) / 255f;
		float g = ((couleur >> 8) & 0xFF) / 255f;
		float b = (couleur & 0xFF) / 255f;
		TextureAtlasSprite eponge = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
				.apply(EPONGE);
		// This facing drives the rotation of every box, so the towel turns with the rack.
		Direction face = echelle.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
		VertexConsumer tampon = tampons.getBuffer(Sheets.solidBlockSheet());
		PoseStack.Pose pose = pile.last();

		// Le pan avant de la serviette.
		boite(tampon, pose, eponge, face, 3.4f, 4.6f, 11.4f, 12.6f, 13.8f, 11.85f, r, g, b, lumiere);
		// Le pli posé sur la barre.
		boite(tampon, pose, eponge, face, 3.4f, 13.8f, 11.4f, 12.6f, 14.35f, 13.4f, r, g, b, lumiere);
		// Le pan arrière, plus court et plus sombre.
		boite(tampon, pose, eponge, face, 3.4f, 7.2f, 12.95f, 12.6f, 13.8f, 13.4f, r * 0.92f, g * 0.92f, b * 0.92f, lumiere);
	}

	/** Une boîte dont les axes tournent avec le bloc ; u et v calculés de la même manière partout. */
	private static void boite(VertexConsumer tampon, PoseStack.Pose pose, TextureAtlasSprite t, Direction face,
			float x1, float y1, float z1, float x2, float y2, float z2, float r, float g, float b, int lumiere) {
		// Corners 0 to 3 lie on the z1 plane and corners 4 to 7 on z2, in the same order, so
		// corner i+4 sits behind corner i.
		float[][] coins = {
				{x1, y1, z1}, {x2, y1, z1}, {x2, y2, z1}, {x1, y2, z1},
				{x1, y1, z2}, {x2, y1, z2}, {x2, y2, z2}, {x1, y2, z2},
		};
		// The rows follow the order -z, +z, -x, +x, +y, -y, and normales and ombres must keep that
		// same order.
		int[][] faces = {
				{3, 2, 1, 0}, {4, 5, 6, 7}, {0, 4, 7, 3}, {1, 2, 6, 5}, {7, 6, 2, 3}, {0, 1, 5, 4},
		};
		float[][] normales = {
				{0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, -1, 0},
		};
		// Each face gets a fixed shade: the top is full brightness and the bottom is darkest.
		float[] ombres = {0.8f, 0.8f, 0.6f, 0.6f, 1f, 0.5f};
		float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};

		for (int f = 0; f < 6; f++) {
			// A normal is turned by mapping its tip and subtracting the mapped origin, which
			// removes any constant offset and leaves only the horizontal rotation; y passes
			// through unchanged.
			double[] n = Formes.versLeMonde(normales[f][0], normales[f][2], face);
			double[] o = Formes.versLeMonde(0, 0, face);
			float nx = (float) (n[0] - o[0]);
			float nz = (float) (n[1] - o[1]);
			for (int k = 0; k < 4; k++) {
				float[] c = coins[faces[f][k]];
				// Corners are converted to block units before rotation, and y is only scaled.
				double[] xz = Formes.versLeMonde(c[0] / 16.0, c[2] / 16.0, face);
				// Chaque face ne prend que la moitié du motif de l'éponge.
				float ombre = ombres[f];
				// Every face reuses the same four UVs by vertex index, so the texture is stretched
				// to each face's size rather than tiled.
				tampon.addVertex(pose, (float) xz[0], c[1] / 16f, (float) xz[1])
						.setColor(r * ombre, g * ombre, b * ombre, 1)
						.setUv(t.getU(uv[k][0] * 0.5f), t.getV(uv[k][1] * 0.5f))
						.setOverlay(OverlayTexture.NO_OVERLAY)
						.setLight(lumiere)
						.setNormal(pose, nx, normales[f][1], nz);
			}
		}
	}
}
