/*
 * Draws a column's water effects each frame from a JSON set of markers chosen by the block state,
 * with every position given in sixteenths of a block relative to the block's facing. render reads
 * the markers, then always draws the LED ring, which fades according to colonne.chaleur, and only
 * when the column is open adds rain strands, a falling sheet and parabolic jets, each tinted with
 * the biome water colour. Rain and jets share one Random seeded from the block position and
 * reseeded every frame, so their layout stays the same from frame to frame and only time moves the
 * drops. All geometry goes into a single translucent buffer through the Dessin helpers.
 */
package com.torvelor.luxe.client;

import com.torvelor.luxe.ColonneBlock;
import com.torvelor.luxe.ColonneBlockEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

/**
 * Rendu d'une colonne : lampe LED, puis pluie, lame ou jets lorsqu'elle est ouverte.
 */
public class ColonneRenderer implements BlockEntityRenderer<ColonneBlockEntity> {

    /** Nombre de brins de pluie. */
    private static final int GOUTTES = 110;
    /** Vitesse de chute de base. */
    private static final float CHUTE = 3.8f;
    /** Longueur d'un brin. */
    private static final float TRAIT = 4.2f;

    public ColonneRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void render(ColonneBlockEntity colonne, float partiel, PoseStack pile,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = colonne.getBlockState();
        if (!(etat.getBlock() instanceof ColonneBlock bloc) || colonne.getLevel() == null) {
            return;
        }
        JsonObject reperes = ReperesLuxe.de(bloc.reperes(etat));
        if (reperes == null) {
            return;
        }
        Direction face = etat.getValue(HorizontalDirectionalBlock.FACING);
        // Game time is wrapped at 240000 ticks before the partial tick is added, which keeps the
        // float small enough that the fraction still counts; the wrap makes the motion jump once
        // per cycle.
        float temps = (colonne.getLevel().getGameTime() % 240000L) + partiel;
        VertexConsumer t = tampons.getBuffer(Sheets.translucentCullBlockSheet());
        PoseStack.Pose pose = pile.last();

        if (reperes.has("led")) {
            // The LED is drawn before the open test so it can keep glowing and fade out after the
            // column closes.
            led(reperes.getAsJsonObject("led"), colonne, face, temps, t, pose);
        }
        if (!colonne.ouvert()) {
            return;
        }
        float[] eau = Dessin.couleurEau(colonne.getLevel(), colonne.getBlockPos(), 0.55f);
        // Graine stable, propre à la position du bloc.
        Random hasard = new Random(colonne.getBlockPos().asLong());
        if (reperes.has("pluie")) {
            pluie(reperes.getAsJsonObject("pluie"), face, temps, hasard, eau, lumiere, t, pose);
        }
        if (reperes.has("lame")) {
            lame(reperes.getAsJsonObject("lame"), face, temps, eau, lumiere, t, pose);
        }
        if (reperes.has("jets")) {
            jets(reperes.getAsJsonArray("jets"), face, temps, hasard, eau, lumiere, t, pose);
        }
    }

    /**
     * Brins de pluie tombant d'un disque ou d'une grille, chacun avec sa vitesse, son décalage
     * et sa dérive.
     */
    private void pluie(JsonObject pluie, Direction face, float temps, Random hasard,
                       float[] eau, int lumiere, VertexConsumer t, PoseStack.Pose pose) {
        // The markers must hold forme, cx, cz, a, b and y; a and b are the half-extents of the
        // disc or grid along local x and z, and y is the height strands fall from.
        boolean rond = "rond".equals(pluie.get("forme").getAsString());
        double cx = pluie.get("cx").getAsDouble();
        double cz = pluie.get("cz").getAsDouble();
        double a = pluie.get("a").getAsDouble();
        double b = pluie.get("b").getAsDouble();
        float haut = (float) pluie.get("y").getAsDouble();
        // The fall length equals the start height, so a strand travels down to the block's floor
        // and then wraps back to the top.
        float course = haut;
        TextureAtlasSprite coule = Dessin.feuille(Dessin.COULE);
        float u0 = coule.getU(0.45f);
        float u1 = coule.getU(0.55f);
        float v0 = coule.getV(0f);
        float v1 = coule.getV(0.35f);
        // Half-width in blocks, since it is applied after Dessin.point has converted to block
        // units.
        float demi = 0.005625f;
        for (int i = 0; i < GOUTTES; i++) {
            double x, z;
            if (rond) { // disque uniforme : racine carrée du rayon
                double ang = hasard.nextDouble() * Math.PI * 2.0;
                // Taking the square root of the radius spreads strands evenly over the area; a
                // plain uniform radius would bunch them near the centre.
                double r = Math.sqrt(hasard.nextDouble());
                x = cx + Math.cos(ang) * r * a;
                z = cz + Math.sin(ang) * r * b;
            } else {
                int n = 9;
                int k = i % (n * n); // la grille 9×9 se répète au-delà de 81 brins
                // Cell column k % 9 and row k / 9 are centred with +0.5 and jittered by up to 0.15
                // of a cell; for example k = 10 gives column 1 and row 1, so x is near cx - a +
                // 2a·1.5/9.
                x = cx - a + 2.0 * a * (k % n + 0.5 + (hasard.nextDouble() - 0.5) * 0.3) / n;
                z = cz - b + 2.0 * b * (k / n + 0.5 + (hasard.nextDouble() - 0.5) * 0.3) / n;
            }
            // Speed ranges from 0.88 to 1.12 times CHUTE, in sixteenths per tick.
            float vitesse = CHUTE * (0.88f + hasard.nextFloat() * 0.24f);
            float decalage = hasard.nextFloat() * course;
            double ecart = (hasard.nextDouble() - 0.5) * 0.05;
            double ecartZ = (hasard.nextDouble() - 0.5) * 0.05;
            // Example: haut 12, temps 10, vitesse 3.8, decalage 0 gives 38 % 12 = 2, so the head
            // sits at 10 and the tail at 5.8, which is TRAIT lower.
            float tete = haut - ((temps * vitesse + decalage) % course);
            float queue = Math.max(0f, tete - TRAIT);
            // All random values for this strand have already been drawn, so skipping here keeps
            // the later strands and the jets on the same sequence.
            if (tete <= 0f) {
                continue;
            }
            // La dérive croît avec la distance parcourue depuis le haut.
            Vector3f pt = Dessin.point(face, x + ecart * (haut - tete), tete, z + ecartZ * (haut - tete));
            Vector3f pq = Dessin.point(face, x + ecart * (haut - queue), queue, z + ecartZ * (haut - queue));
            croix(t, pose, pt, pq, demi, u0, u1, v0, v1, eau, 0.7f, lumiere);
        }
    }

    /** Deux rubans croisés : le brin reste visible sous n'importe quel angle. */
    private static void croix(VertexConsumer t, PoseStack.Pose pose, Vector3f haut, Vector3f bas,
                              float demi, float u0, float u1, float v0, float v1, float[] eau,
                              float alpha, int lumiere) {
        // The helper axis is switched to x when the segment is more than 90% vertical, so the
        // cross product never comes from nearly parallel vectors.
        Vector3f d = new Vector3f(bas).sub(haut);
        Vector3f aide = Math.abs(d.y) > 0.9f * d.length()
                ? new Vector3f(1, 0, 0)
                : new Vector3f(0, 1, 0);
        Vector3f c1 = new Vector3f(d).cross(aide).normalize(demi);
        // c2 is perpendicular to both the segment and c1, so the two ribbons cross at a right
        // angle around the segment's axis.
        Vector3f c2 = new Vector3f(d).cross(c1).normalize(demi);
        Dessin.ruban(t, pose, haut, bas, c1, u0, u1, v0, v1, eau, alpha, lumiere, true);
        Dessin.ruban(t, pose, haut, bas, c2, u0, u1, v0, v1, eau, alpha, lumiere, true);
    }

    /**
     * Lame d'eau en nappe : {@code elan} la projette vers l'avant selon la racine carrée de la
     * hauteur de chute, et elle se resserre en descendant.
     */
    private void lame(JsonObject lame, Direction face, float temps, float[] eau, int lumiere,
                      VertexConsumer t, PoseStack.Pose pose) {
        // The sheet spans x1 to x2 at depth z and falls from height y down to 0; elan sets how far
        // it is thrown toward decreasing z.
        double x1 = lame.get("x1").getAsDouble();
        double x2 = lame.get("x2").getAsDouble();
        double y0 = lame.get("y").getAsDouble();
        double z0 = lame.get("z").getAsDouble();
        double elan = lame.get("elan").getAsDouble();
        TextureAtlasSprite coule = Dessin.feuille(Dessin.COULE);
        // Découpée en tranches horizontales et en bandes verticales pour suivre la courbe.
        int tranches = 14;
        int bandes = 6;
        for (int k = 0; k < bandes; k++) {
            for (int i = 0; i < tranches; i++) {
                double s1 = y0 * i / tranches;
                double s2 = y0 * (i + 1) / tranches;
                // The offset grows with the square root of the drop: with elan 0.5 and a drop of
                // 16 sixteenths, z moves by 16·0.5·1 = 8 sixteenths.
                double za = z0 - 16 * elan * Math.sqrt(s1 / 16);
                double zb = z0 - 16 * elan * Math.sqrt(s2 / 16);
                // The sheet narrows by 0.06 sixteenths on each side per sixteenth of drop, so a 16
                // drop narrows each edge by 0.96.
                double serreA = 0.06 * s1, serreB = 0.06 * s2;
                // The top and bottom rows of each slice are split into the same six bands, so
                // neighbouring quads share their edges.
                double xa1 = x1 + serreA + (x2 - x1 - 2 * serreA) * k / bandes;
                double xa2 = x1 + serreA + (x2 - x1 - 2 * serreA) * (k + 1) / bandes;
                double xb1 = x1 + serreB + (x2 - x1 - 2 * serreB) * k / bandes;
                double xb2 = x1 + serreB + (x2 - x1 - 2 * serreB) * (k + 1) / bandes;
                Vector3f a1 = Dessin.point(face, xa1, y0 - s1, za);
                Vector3f a2 = Dessin.point(face, xa2, y0 - s1, za);
                Vector3f b1 = Dessin.point(face, xb1, y0 - s2, zb);
                Vector3f b2 = Dessin.point(face, xb2, y0 - s2, zb);
                // The bands cover the left half of the flow texture, and v advances one full
                // texture height per 48 sixteenths of drop.
                float u0 = coule.getU(0.5f * k / bandes);
                float u1 = coule.getU(0.5f * (k + 1) / bandes);
                float v0 = coule.getV((float) (s1 / 48.0));
                float v1 = coule.getV((float) (s2 / 48.0));
                // Opacity rises from 0.55 at the top toward 0.8 near the bottom.
                float alpha = (float) (0.55 + 0.25 * s1 / y0);
                quad(t, pose, a1, b1, b2, a2, u0, u1, v0, v1, eau, alpha, lumiere);
            }
        }
    }

    /** Quad deux faces dont les normales suivent la pente de la lame. */
    private static void quad(VertexConsumer t, PoseStack.Pose pose,
                             Vector3f a1, Vector3f b1, Vector3f b2, Vector3f a2,
                             float u0, float u1, float v0, float v1,
                             float[] eau, float alpha, int lumiere) {
        // The normal comes from the cross product of the two diagonals, so it follows the slope of
        // this slice of the sheet.
        Vector3f n = new Vector3f(b2).sub(a1).cross(new Vector3f(a2).sub(b1)).normalize();
        Dessin.sommet(t, pose, a1, u0, v0, eau, alpha, lumiere, n);
        Dessin.sommet(t, pose, b1, u0, v1, eau, alpha, lumiere, n);
        Dessin.sommet(t, pose, b2, u1, v1, eau, alpha, lumiere, n);
        Dessin.sommet(t, pose, a2, u1, v0, eau, alpha, lumiere, n);
        // The second face repeats the corners in reverse order with the normal flipped, so it
        // shows from behind despite the culling sheet.
        n.negate();
        Dessin.sommet(t, pose, a2, u1, v0, eau, alpha, lumiere, n);
        Dessin.sommet(t, pose, b2, u1, v1, eau, alpha, lumiere, n);
        Dessin.sommet(t, pose, b1, u0, v1, eau, alpha, lumiere, n);
        Dessin.sommet(t, pose, a1, u0, v0, eau, alpha, lumiere, n);
    }

    /**
     * Trois filets paraboliques par buse, arrêtés quand ils passent sous le bas du bloc.
     */
    private void jets(JsonArray buses, Direction face, float temps, Random hasard,
                      float[] eau, int lumiere, VertexConsumer t, PoseStack.Pose pose) {
        TextureAtlasSprite coule = Dessin.feuille(Dessin.COULE);
        float demi = 0.0075f;
        for (JsonElement e : buses) {
            JsonArray b = e.getAsJsonArray();
            // Each nozzle is an [x, y, z] array in sixteenths.
            double x0 = b.get(0).getAsDouble(), y0 = b.get(1).getAsDouble(), z0 = b.get(2).getAsDouble();
            for (int f = 0; f < 3; f++) {
                // The three jets fan out by -0.12, 0 and +0.12 sideways per unit of travel, each
                // jittered by up to ±0.025.
                double ouverture = (f - 1) * 0.12 + (hasard.nextDouble() - 0.5) * 0.05;
                // The starting slope lies between -0.024 and 0.056, so most jets rise slightly
                // before falling.
                double monte = (hasard.nextDouble() - 0.3) * 0.08;
                double portee = 7.5 + hasard.nextDouble() * 2.0;
                Vector3f avant = null;
                int pas = 10;
                for (int i = 0; i <= pas; i++) {
                    // The path is y0 + monte·d - 0.045·d²: for example y0 8, monte 0 and d 9.5
                    // give about 3.94.
                    double d = portee * i / pas, y = y0 + monte * d - 0.045 * d * d;
                    // A jet stops at its first sample below the block's floor; its three random
                    // values were already drawn, so the next jets keep the same values.
                    if (y < 0) {
                        break;
                    }
                    Vector3f p = Dessin.point(face, x0 + ouverture * d, y, z0 - d);
                    // A segment is drawn only once there is a previous point, so n samples make n
                    // - 1 segments along the first half of the texture.
                    if (avant != null) {
                        croix(t, pose, avant, p, demi, coule.getU(0.45f), coule.getU(0.55f),
                                coule.getV(0.5f * (i - 1) / pas), coule.getV(0.5f * i / pas), eau, 0.75f, lumiere);
                    }
                    avant = p;
                }
            }
        }
    }

    /**
     * Anneau lumineux aux teintes tournantes, en pleine lumière, entouré d'un halo plus faible.
     */
    private void led(JsonObject led, ColonneBlockEntity colonne, Direction face, float temps,
                     VertexConsumer t, PoseStack.Pose pose) {
        // Ouverte, la lampe s'allume vite avec la chaleur ; fermée, elle s'éteint à mesure
        // que la chaleur retombe.
        float eclat = colonne.ouvert()
                ? Math.min(1f, colonne.chaleur * 6f + 0.2f)
                : Math.max(0f, colonne.chaleur * 3f - 2f);
        // Example: with chaleur 0.9 a closed column still shows brightness 0.7, while an open one
        // is already at 0.2 with chaleur 0.
        if (eclat <= 0.01f) {
            return;
        }
        double cx = led.get("cx").getAsDouble();
        double cz = led.get("cz").getAsDouble();
        // The ring is set 0.03 sixteenths below the marker height.
        double y = led.get("y").getAsDouble() - 0.03;
        double r1 = led.get("r1").getAsDouble(), r2 = led.get("r2").getAsDouble();
        TextureAtlasSprite blanc = Dessin.feuille(Dessin.BLANC);
        float u = blanc.getU(0.5f), v = blanc.getV(0.5f);
        // The hue turns once every 600 ticks, and the sine term shifts it by up to 0.08 of a turn
        // around the ring.
        double base = temps / 600.0;
        int n = 56;
        for (int k = 0; k < n; k++) {
            double t1 = Math.PI * 2 * k / n, t2 = Math.PI * 2 * (k + 1) / n;
            float[] c = Dessin.teinte(base + 0.08 * Math.sin(t1), 0.75f);
            // PLEINE light lets the ring glow at full brightness whatever the surrounding light.
            anneau(t, pose, face, cx, cz, y, r1, r2, t1, t2, u, v, c, eclat, Dessin.PLEINE);
            // Halo : second anneau plus large et plus transparent, juste en dessous.
            anneau(t, pose, face, cx, cz, y - 0.02, r2, r2 + 1.2, t1, t2, u, v, c, 0.25f * eclat, Dessin.PLEINE);
        }
    }

    /** Segment d'anneau horizontal, visible par-dessus comme par-dessous. */
    private static void anneau(VertexConsumer t, PoseStack.Pose pose, Direction face,
                               double cx, double cz, double y, double r1, double r2,
                               double t1, double t2, float u, float v, float[] c,
                               float alpha, int lumiere) {
        // Corners a and b lie on the inner and outer radius at t1, d and e on the outer and inner
        // radius at t2.
        Vector3f a = Dessin.point(face, cx + r1 * Math.cos(t1), y, cz + r1 * Math.sin(t1));
        Vector3f b = Dessin.point(face, cx + r2 * Math.cos(t1), y, cz + r2 * Math.sin(t1));
        Vector3f d = Dessin.point(face, cx + r2 * Math.cos(t2), y, cz + r2 * Math.sin(t2));
        Vector3f e = Dessin.point(face, cx + r1 * Math.cos(t2), y, cz + r1 * Math.sin(t2));
        Vector3f bas = new Vector3f(0, -1, 0);
        Vector3f haut = new Vector3f(0, 1, 0);
        Dessin.sommet(t, pose, a, u, v, c, alpha, lumiere, bas);
        Dessin.sommet(t, pose, b, u, v, c, alpha, lumiere, bas);
        Dessin.sommet(t, pose, d, u, v, c, alpha, lumiere, bas);
        Dessin.sommet(t, pose, e, u, v, c, alpha, lumiere, bas);
        // The same four corners in reverse order with an upward normal make the top face.
        Dessin.sommet(t, pose, e, u, v, c, alpha, lumiere, haut);
        Dessin.sommet(t, pose, d, u, v, c, alpha, lumiere, haut);
        Dessin.sommet(t, pose, b, u, v, c, alpha, lumiere, haut);
        Dessin.sommet(t, pose, a, u, v, c, alpha, lumiere, haut);
    }

    /** Boîte de rendu étendue de deux blocs vers le haut et d'un demi-bloc tout autour. */
    @Override
    public AABB getRenderBoundingBox(ColonneBlockEntity colonne) {
        // For a block at the origin this gives x and z from -0.5 to 1.5 and y from -0.5 to 3.5, so
        // effects above the block stay drawn when the block itself leaves the view.
        return new AABB(colonne.getBlockPos()).expandTowards(0, 2, 0).inflate(0.5);
    }
}
