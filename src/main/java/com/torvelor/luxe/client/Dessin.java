/*
 * Shared drawing helpers for the luxe renderers, which measure positions in sixteenths of a block
 * local to a facing. point and sens turn those into block-space vectors, couleurEau and teinte
 * produce colour triples, and feuille looks up sprites on the block atlas. ruban and sol build
 * quads from two centre points and a side offset, and every vertex goes through sommet, which sets
 * colour, UV, overlay, light and normal in the order the vertex consumer takes them.
 */
package com.torvelor.luxe.client;

import com.torvelor.piece.Formes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/** Outils de dessin communs aux rendus. */
final class Dessin {

    static final ResourceLocation COULE = ResourceLocation.withDefaultNamespace("block/water_flow");
    static final ResourceLocation DORMANTE = ResourceLocation.withDefaultNamespace("block/water_still");
    static final ResourceLocation BLANC = ResourceLocation.fromNamespaceAndPath(
            "moreblock_bathroom", "block/luxe/blanc");
    /**
     * Packed light with both block and sky light at 15, the full-brightness value.
     */
    static final int PLEINE = 0x00F000F0;

    private Dessin() {
    }

    static TextureAtlasSprite feuille(ResourceLocation nom) {
        // Sprites come from the block atlas, so any name passed here has to be a texture stitched
        // into that atlas.
        return Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(nom);
    }

    /** Repère local d'une forme, en seizièmes de bloc, ramené dans le monde selon l'orientation. */
    static Vector3f point(Direction face, double x, double y, double z) {
        // Only x and z go through the facing conversion; y is just divided by 16, so heights do
        // not depend on the orientation.
        double[] xz = Formes.versLeMonde(x / 16, z / 16, face);
        return new Vector3f((float) xz[0], (float) (y / 16), (float) xz[1]);
    }

    /** Direction d'une forme : point converti, origine convertie retirée. */
    static Vector3f sens(Direction face, double x, double y, double z) {
        // Subtracting the converted origin cancels any offset the conversion adds to every point,
        // leaving only the change of direction.
        Vector3f o = point(face, 0, 0, 0);
        return point(face, x, y, z).sub(o);
    }

    /**
     * Couleur de l'eau du biome, éclaircie vers le blanc selon {@code clair}.
     */
    static float[] couleurEau(Level niveau, BlockPos ou, float clair) {
        // Without a level a fixed colour is used in place of the biome sample.
        int c = niveau != null ? BiomeColors.getAverageWaterColor(niveau, ou) : 0x3F76E4;
        // Each channel is scaled to 0..1 and blended toward white: with clair 0.55, a channel of
        // 255 gives 1.0 and a channel of 0 gives 0.55.
        return new float[] {
                clair + (1 - clair) * ((c >> 16) & 0xFF) / 255f,
                clair + (1 - clair) * ((c >> 8) & 0xFF) / 255f,
                clair + (1 - clair) * (c & 0xFF) / 255f
        };
    }

    /**
     * Dessine un ruban entre deux centres, élargi de part et d'autre par {@code cote}, déjà
     * dimensionné à la moitié de la largeur ; visible des deux côtés si {@code deuxFaces}.
     */
    static void ruban(VertexConsumer t, PoseStack.Pose pose, Vector3f a, Vector3f b,
                      Vector3f cote, float u0, float u1, float v0, float v1,
                      float[] rvb, float alpha, int lumiere, boolean deuxFaces) {
        Vector3f a0 = new Vector3f(a).sub(cote);
        Vector3f a1 = new Vector3f(a).add(cote);
        Vector3f b0 = new Vector3f(b).sub(cote);
        Vector3f b1 = new Vector3f(b).add(cote);
        // The normal is perpendicular to both the segment and the side; when they are parallel or
        // zero its length falls to about zero and straight up is used, since normalising would
        // fail.
        Vector3f n = new Vector3f(b).sub(a).cross(cote);
        if (n.lengthSquared() > 1.0e-12f) {
            n.normalize();
        } else {
            n.set(0, 1, 0);
        }
        // The corners go a0, b0, b1, a1, with u0 on the minus side and v0 at a.
        sommet(t, pose, a0, u0, v0, rvb, alpha, lumiere, n);
        sommet(t, pose, b0, u0, v1, rvb, alpha, lumiere, n);
        sommet(t, pose, b1, u1, v1, rvb, alpha, lumiere, n);
        sommet(t, pose, a1, u1, v0, rvb, alpha, lumiere, n);
        if (deuxFaces) {
            // The back face reuses the corners in reverse winding with the opposite normal so it
            // survives face culling.
            n.negate();
            sommet(t, pose, a1, u1, v0, rvb, alpha, lumiere, n);
            sommet(t, pose, b1, u1, v1, rvb, alpha, lumiere, n);
            sommet(t, pose, b0, u0, v1, rvb, alpha, lumiere, n);
            sommet(t, pose, a0, u0, v0, rvb, alpha, lumiere, n);
        }
    }

    /**
     * Ruban à plat, une seule face : le côté est la perpendiculaire horizontale du segment.
     */
    static void sol(VertexConsumer t, PoseStack.Pose pose, Vector3f a, Vector3f b, float demi,
                    float u0, float u1, float v0, float v1, float[] rvb, float alpha, int lumiere) {
        Vector3f d = new Vector3f(b).sub(a);
        // Rotating the direction a quarter turn in the horizontal plane gives a flat side vector;
        // a vertical or zero segment leaves nothing to widen, so nothing is drawn.
        Vector3f cote = new Vector3f(-d.z, 0, d.x);
        if (cote.lengthSquared() < 1.0e-12f) {
            return;
        }
        cote.normalize(demi);
        // When the test holds, the side is flipped and the u bounds are swapped together, so the
        // texture stays attached to the same edge.
        if (d.z * cote.x - d.x * cote.z < 0) {
            cote.negate();
            float u = u0;
            u0 = u1;
            u1 = u;
        }
        ruban(t, pose, a, b, cote, u0, u1, v0, v1, rvb, alpha, lumiere, false);
    }

    static void sommet(VertexConsumer t, PoseStack.Pose pose, Vector3f p, float u, float v,
                       float[] rvb, float alpha, int lumiere, Vector3f n) {
        // The attributes are set in the vertex format's order, and the normal is transformed by
        // the pose so it turns along with the positions.
        t.addVertex(pose, p.x, p.y, p.z)
                .setColor(rvb[0], rvb[1], rvb[2], alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(lumiere)
                .setNormal(pose, n.x, n.y, n.z);
    }

    /** Couleur de la teinte {@code h} (en tours), désaturée selon {@code saturation}. */
    static float[] teinte(double h, float saturation) {
        // Only the fractional part is kept, so hue 1.25 behaves like 0.25.
        h -= Math.floor(h);
        // Each channel is a clamped triangle wave over the six sextants of the hue; at h = 1/3
        // this gives r 0, g 1 and b 0.
        float r = (float) Math.abs(h * 6 - 3) - 1;
        float g = 2 - (float) Math.abs(h * 6 - 2);
        float b = 2 - (float) Math.abs(h * 6 - 4);
        // Lowering saturation lifts every channel toward 1: at 0.75, hue 1/3 becomes r 0.25, g 1,
        // b 0.25.
        r = 1 - saturation + saturation * Math.max(0, Math.min(1, r));
        g = 1 - saturation + saturation * Math.max(0, Math.min(1, g));
        b = 1 - saturation + saturation * Math.max(0, Math.min(1, b));
        return new float[] {r, g, b};
    }
}
