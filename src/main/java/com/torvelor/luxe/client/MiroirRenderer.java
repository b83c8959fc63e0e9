/*
 * Draws a mirror block entity from per-model markers read as JSON through ReperesLuxe, under a key
 * built from the block's nom(). On each frame, render first updates and draws the fog layer
 * (buee). While the ALLUME state is set, it then draws each LED path grown with the time since
 * switch-on (trait, troncon, ruban) and, after a delay, the clock text (ecran, ecrire). Timing
 * state lives on the block entity: allumeA holds the switch-on time, vu the time of the last fog
 * pass and buee the current fog opacity. All quads go into one translucent, culled block-sheet
 * buffer, so vertex winding decides which side shows.
 */
package com.torvelor.luxe.client;

import com.torvelor.luxe.MiroirBlockEntity;
import com.torvelor.luxe.MiroirLuxeBlock;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Rendu du miroir : les LED qui s'allument le long de leur chemin, le réveil numérique une fois
 * le miroir allumé, et la buée posée sur la glace.
 */
public class MiroirRenderer implements BlockEntityRenderer<MiroirBlockEntity> {

    static final ResourceLocation LUEUR = ResourceLocation.fromNamespaceAndPath("moreblock_bathroom", "block/luxe/lueur");
    static final ResourceLocation BUEE = ResourceLocation.fromNamespaceAndPath("moreblock_bathroom", "block/luxe/buee");

    /** Blanc chaud. */
    private static final float[] CHAUD = {1.0F, 0.93F, 0.82F};

    /**
     * Takes nothing from the context; every piece of per-mirror state is kept on the block entity
     * itself.
     */
    public MiroirRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void render(MiroirBlockEntity miroir, float partiel, PoseStack pile, MultiBufferSource tampons,
            int lumiere, int recouvrement) {
        BlockState etat = miroir.getBlockState();
        Level niveau = miroir.getLevel();
        if (!(etat.getBlock() instanceof MiroirLuxeBlock bloc) || niveau == null) {
            return;
        }
        // With no readable marker JSON for this model nothing is drawn at all, fog included.
        JsonObject reperes = ReperesLuxe.de("luxe_miroir_" + bloc.nom());
        if (reperes == null) {
            return;
        }
        Direction face = etat.getValue(HorizontalDirectionalBlock.FACING);
        // Time in ticks with the partial tick added, so LED growth and fades move smoothly between
        // ticks.
        double maintenant = niveau.getGameTime() + partiel;
        boolean allume = etat.getValue(MiroirLuxeBlock.ALLUME);
        // The switch-on time is stamped once, on the first frame that sees the lit state, and
        // reset to -1 as soon as the state goes dark, so relighting restarts every LED animation
        // from zero.
        if (allume && miroir.allumeA < 0) {
            miroir.allumeA = maintenant;
        } else if (!allume) {
            miroir.allumeA = -1;
        }

        VertexConsumer tampon = tampons.getBuffer(Sheets.translucentCullBlockSheet());
        PoseStack.Pose pose = pile.last();
        // Fog is updated and drawn whether or not the mirror is lit.
        buee(miroir, reperes, face, maintenant, lumiere, tampon, pose);
        if (allume) {
            double t = maintenant - miroir.allumeA;
            // Les LED dans l'ordre du fichier : la dernière dessinée recouvre les précédentes.
            for (JsonElement e : reperes.getAsJsonArray("leds")) {
                trait(e.getAsJsonObject(), face, t, tampon, pose);
            }
            // Le réveil apparaît 20 ticks après l'allumage, en fondu sur 15 ticks.
            if (reperes.has("ecran") && t > 20) {
                // For instance t = 27.5 gives a fade of (27.5 - 20) / 15 = 0.5; from t = 35 on the
                // clock stays fully opaque.
                ecran(reperes.getAsJsonObject("ecran"), miroir, face,
                        (float) Math.min(1, (t - 20) / 15), pile, tampons);
            }
        }
    }

    // ---------------------------------------------------------------------------------
    // Les LED qui s'allument, le réveil et la buée
    // ---------------------------------------------------------------------------------

    /** Une LED : la partie allumée de son chemin, avec son halo et une étincelle en tête. */
    private void trait(JsonObject led, Direction face, double t, VertexConsumer tampon, PoseStack.Pose pose) {
        // Each LED starts at its own offset t0 after switch-on and takes d ticks to cover its
        // path; d is held at 1 or more so the division never hits zero. Example: t0 = 10, d = 20
        // and t = 20 give avance = 0.5, half the path lit.
        double t0 = led.get("t0").getAsDouble();
        double duree = Math.max(1, led.get("d").getAsDouble());
        double avance = Math.max(0, Math.min(1, (t - t0) / duree));
        if (avance <= 0) {
            return;
        }
        // Surbrillance qui s'estompe sur 8 ticks une fois le chemin complet.
        double apres = t - t0 - duree;
        // Example: 4 ticks after completion eclat = 1 + 0.6 × (1 - 4/8) = 1.3, so the halo alpha
        // becomes 0.715 while the white stroke stays capped at 1; from 8 ticks on eclat is back to
        // 1.
        float eclat = apres > 0 ? 1 + 0.6F * (float) Math.max(0, 1 - apres / 8) : 1;
        List<Vector3f> chemin = new ArrayList<>();
        for (JsonElement p : led.getAsJsonArray("chemin")) {
            JsonArray a = p.getAsJsonArray();
            chemin.add(new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()));
        }
        // Only the lit fraction of the path goes on to be drawn.
        List<Vector3f> allume = troncon(chemin, avance);
        float largeur = led.get("largeur").getAsFloat();
        float lueur = led.get("lueur").getAsFloat();
        TextureAtlasSprite blanc = Dessin.feuille(Dessin.BLANC);
        TextureAtlasSprite halo = Dessin.feuille(LUEUR);
        // Le halo, puis le tracé blanc par-dessus.
        ruban(allume, face, largeur + 2 * lueur, 0, halo, CHAUD, Math.min(1, 0.55F * eclat), tampon, pose);
        if (largeur > 0) {
            // The small negative offset pulls the white stroke slightly toward the front of the
            // halo so the two do not fight in depth; the spark below sits further forward still.
            ruban(allume, face, largeur, -0.01F, blanc, new float[]{1, 1, 0.97F}, Math.min(1, eclat), tampon, pose);
        }
        // Étincelle sur le dernier segment tant que le chemin progresse.
        if (avance < 1 && !allume.isEmpty()) {
            // The head is the cut point returned by troncon, and the step back to the point before
            // it gives the direction of travel; a single-point path reuses the head, which makes
            // the direction zero and skips the spark.
            Vector3f tete = allume.get(allume.size() - 1);
            Vector3f avant = allume.size() > 1 ? allume.get(allume.size() - 2) : tete;
            Vector3f d = new Vector3f(tete).sub(avant);
            if (d.lengthSquared() > 1.0E-8F) {
                // The spark is a short segment ending at the head, at least 1.2 long, or three
                // stroke widths if that is more.
                d.normalize(Math.max(1.2F, largeur * 3));
                List<Vector3f> etincelle = List.of(new Vector3f(tete).sub(d), new Vector3f(tete));
                ruban(etincelle, face, largeur + lueur * 1.5F + 1, -0.02F, halo,
                        new float[]{1, 1, 1}, 1, tampon, pose);
            }
        }
    }

    /** Coupe un polyligne à la fraction demandée de sa longueur. */
    private static List<Vector3f> troncon(List<Vector3f> chemin, double f) {
        // The path must hold at least one point, since the first point is always kept. Example:
        // (0,0,0), (4,0,0), (4,3,0) with f = 0.5 gives total 7 and reste 3.5, which ends inside
        // the first segment at 3.5/4 of it, returning (0,0,0) and (3.5,0,0).
        double total = 0;
        for (int i = 1; i < chemin.size(); i++) {
            total += chemin.get(i).distance(chemin.get(i - 1));
        }
        double reste = total * f;
        List<Vector3f> sortie = new ArrayList<>();
        sortie.add(chemin.get(0));
        // With f = 0 the loop never runs and a single point comes back, which ruban then declines
        // to draw.
        for (int i = 1; i < chemin.size() && reste > 0; i++) {
            Vector3f a = chemin.get(i - 1);
            Vector3f b = chemin.get(i);
            float l = a.distance(b);
            // Whole segments are kept while the remaining length covers them; the first segment
            // that does not fit is cut at the remaining distance, and setting reste to 0 ends the
            // loop.
            if (l <= reste) {
                sortie.add(b);
                reste -= l;
            } else {
                sortie.add(new Vector3f(a).lerp(b, (float) (reste / l)));
                reste = 0;
            }
        }
        return sortie;
    }

    // ---------------------------------------------------------------------------------
    // Le ruban le long d'un chemin
    // ---------------------------------------------------------------------------------

    /**
     * Ruban de largeur constante le long d'un chemin donné dans le repère de la façade : un
     * quadrilatère par segment, tourné vers l'avant, élargi aux coudes pour garder sa largeur.
     */
    private static void ruban(List<Vector3f> chemin, Direction face, float largeur, float recul,
            TextureAtlasSprite feuille, float[] couleur, float alpha, VertexConsumer tampon, PoseStack.Pose pose) {
        int n = chemin.size();
        if (n < 2 || largeur <= 0) {
            return;
        }
        float demi = largeur / 2;
        // Paths lie in the facade frame, where -z points out of the mirror.
        Vector3f devant = new Vector3f(0, 0, -1);
        // Un chemin fermé raccorde les normales de sa tête et de sa queue.
        boolean boucle = chemin.get(0).distance(chemin.get(n - 1)) < 0.001F && n > 2;
        Vector3f[] normales = new Vector3f[n - 1];
        for (int i = 0; i < n - 1; i++) {
            Vector3f d = new Vector3f(chemin.get(i + 1)).sub(chemin.get(i));
            // Crossing the direction with -z gives the in-plane perpendicular, for example (1,0,0)
            // gives (0,1,0); zero-length segments get null and are skipped when drawing.
            normales[i] = d.lengthSquared() < 1.0E-10F ? null : d.cross(devant).normalize();
        }
        Vector3f[] cotes = new Vector3f[n];
        for (int i = 0; i < n; i++) {
            // An end of an open path has only one neighbouring segment, so that normal is used on
            // both sides; a point with no usable segment at all gets a zero offset.
            Vector3f avant = i > 0 ? normales[i - 1] : boucle ? normales[n - 2] : null;
            Vector3f apres = i < n - 1 ? normales[i] : boucle ? normales[0] : null;
            if (avant == null) avant = apres;
            if (apres == null) apres = avant;
            if (avant == null) {
                cotes[i] = new Vector3f();
                continue;
            }
            Vector3f m = new Vector3f(avant).add(apres);
            // When the two normals cancel out because the path doubles back, the bisector falls
            // back to the following normal.
            if (m.lengthSquared() < 1.0E-6F) m.set(apres);
            m.normalize();
            // Miter: the half-width is divided by the cosine between bisector and normal so the
            // ribbon keeps its width through bends; at a right angle that cosine is about 0.707,
            // giving 1.41 × demi, and the 0.5 floor caps the offset at twice the half-width on
            // sharper turns.
            cotes[i] = m.mul(demi / Math.max(0.5F, m.dot(apres)));
        }
        // Every vertex shares one normal, pointing out of the facade as turned to the block's
        // facing.
        Vector3f n0 = Dessin.sens(face, 0, 0, -1).normalize();
        float u0 = feuille.getU(0);
        float u1 = feuille.getU(1);
        // u runs from one side of the ribbon to the other while v stays on the sprite's middle
        // row, so the texture is sampled across the width only.
        float v = feuille.getV(0.5F);
        for (int i = 0; i < n - 1; i++) {
            if (normales[i] == null) continue;
            Vector3f a = chemin.get(i);
            Vector3f b = chemin.get(i + 1);
            Vector3f[] coins = {
                    new Vector3f(a).sub(cotes[i]), new Vector3f(b).sub(cotes[i + 1]),
                    new Vector3f(b).add(cotes[i + 1]), new Vector3f(a).add(cotes[i])
            };
            float[] u = {u0, u0, u1, u1};
            Vector3f nor = new Vector3f(coins[2]).sub(coins[0]).cross(new Vector3f(coins[3]).sub(coins[1]));
            // The culled buffer shows only one winding, so a quad whose cross product points
            // toward +z is emitted in reverse order to face the front.
            boolean inverse = nor.z > 0;
            for (int k = 0; k < 4; k++) {
                int j = inverse ? 3 - k : k;
                Vector3f c = coins[j];
                Dessin.sommet(tampon, pose, Dessin.point(face, c.x, c.y, c.z + recul),
                        u[j], v, couleur, alpha, Dessin.PLEINE, n0);
            }
        }
    }

    private void buee(MiroirBlockEntity miroir, JsonObject reperes, Direction face, double maintenant,
            int lumiere, VertexConsumer tampon, PoseStack.Pose pose) {
        // Les miroirs marqués « anti_buee » ne s'embuent jamais.
        if (reperes.has("anti_buee")) {
            return;
        }
        // Temps écoulé depuis la dernière passe, plafonné à 5 ticks.
        float pas = miroir.vu < 0 ? 0 : (float) Math.max(0, Math.min(5, maintenant - miroir.vu));
        miroir.vu = maintenant;
        // The steam level from VapeurClient is rescaled so that 0.25 maps to 0 and 1 maps to 1;
        // 0.625 gives 0.5, and anything below 0.25 makes the fog clear toward 0.
        float cible = Math.max(0, (VapeurClient.bueePres(miroir.getBlockPos()) - 0.25F) / 0.75F);
        // La buée se forme plus vite qu'elle ne s'efface.
        miroir.buee = miroir.buee < cible
                ? Math.min(cible, miroir.buee + pas / 400)
                : Math.max(cible, miroir.buee - pas / 1400);
        // The fog level is also the alpha of every fog vertex, so nearly clear fog is skipped
        // outright.
        if (miroir.buee < 0.01F) {
            return;
        }

        // The glass outline is read in order from the markers, and its points are averaged into
        // the centre from which the triangle fan is built.
        JsonArray contour = reperes.getAsJsonArray("glace");
        int n = contour.size();
        Vector3f centre = new Vector3f();
        Vector3f[] pts = new Vector3f[n];
        for (int i = 0; i < n; i++) {
            JsonArray a = contour.get(i).getAsJsonArray();
            // Léger décalage en profondeur par rapport à la glace.
            pts[i] = new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat() - 0.03F);
            centre.add(pts[i]);
        }
        centre.div(n);
        TextureAtlasSprite voile = Dessin.feuille(BUEE);
        // The outline's bounding box maps the texture onto the glass; positions are measured from
        // maxX and maxY, so u and v grow toward lower x and y.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (Vector3f q : pts) {
            minX = Math.min(minX, q.x); maxX = Math.max(maxX, q.x);
            minY = Math.min(minY, q.y); maxY = Math.max(maxY, q.y);
        }
        float[] gris = {1, 1, 1};
        Vector3f nn = Dessin.sens(face, 0, 0, -1).normalize();
        // Light is sampled at the block the mirror faces rather than taken from the mirror's own
        // packed light, so the fog takes the brightness in front of the glass.
        int lu = LevelRenderer.getLightColor(miroir.getLevel(), miroir.getBlockPos().relative(face));
        for (int i = 0; i < n; i++) {
            // Éventail de triangles depuis le centre, enroulés vers l'avant ; le quatrième sommet
            // répète le troisième.
            Vector3f a = pts[i];
            Vector3f b = pts[(i + 1) % n];
            Vector3f[] tri = {centre, a, b};
            Vector3f nor = new Vector3f(a).sub(centre).cross(new Vector3f(b).sub(centre));
            if (nor.z > 0) {
                tri = new Vector3f[]{centre, b, a};
            }
            for (int k = 0; k < 4; k++) {
                // Repeating the third vertex turns the quad the buffer expects into a triangle.
                Vector3f c = tri[Math.min(k, 2)];
                float u = voile.getU((maxX - c.x) / (maxX - minX));
                float v = voile.getV((maxY - c.y) / (maxY - minY));
                Dessin.sommet(tampon, pose, Dessin.point(face, c.x, c.y, c.z),
                        u, v, gris, miroir.buee, lu, nn);
            }
        }
    }

    // ---------------------------------------------------------------------------------
    // Le réveil numérique imprimé dans la glace
    // ---------------------------------------------------------------------------------

    /** L'heure du jeu, le temps qu'il fait, la température et le jour, imprimés dans la glace. */
    private void ecran(JsonObject e, MiroirBlockEntity miroir, Direction face, float fondu,
            PoseStack pile, MultiBufferSource tampons) {
        Level niveau = miroir.getLevel();
        BlockPos ou = miroir.getBlockPos();
        // Le jour commence à 6 h, à raison de 1000 ticks par heure.
        long jour = niveau.getDayTime();
        long dansLeJour = jour % 24000L;
        int heures = (int) ((dansLeJour / 1000 + 6) % 24);
        int minutes = (int) (dansLeJour % 1000 * 60 / 1000);
        // Night here is the span from 12500 up to, but not including, 23500 within the day.
        boolean nuit = dansLeJour >= 12500 && dansLeJour < 23500;
        Biome biome = niveau.getBiome(ou).value();
        boolean neige = biome.coldEnoughToSnow(ou);
        String temps;
        String icone;
        if (niveau.isThundering()) {
            temps = "orage";
            icone = "\u26A1";
        } else if (niveau.isRaining()) {
            temps = neige ? "neige" : "pluie";
            icone = neige ? "\u2744" : "\u2602";
        } else {
            temps = nuit ? "nuit" : "soleil";
            icone = nuit ? "\u263D" : "\u2600";
        }
        // Température approximative d'après le biome, plus froide la nuit et sous la pluie.
        float t = biome.getBaseTemperature();
        // Example: a base temperature of 0.8 gives -4 + 22.4 = 18.4 °C and 2.0 gives 36 °C; night
        // and rain together take 8 more off.
        double celsius = t <= 1 ? -4 + 28 * t : 24 + 12 * (t - 1);
        if (nuit) {
            celsius -= 5;
        }
        if (niveau.isRaining()) {
            celsius -= 3;
        }
        // Alpha follows the fade but is kept at 4 or more, because Font treats a colour whose top
        // six bits are all zero as fully opaque, which would make the start of the fade flash at
        // full strength.
        int alpha = Math.max(4, (int) (255 * fondu)) << 24;
        int blanc = alpha | 0xF4F8FF;
        int bleu = alpha | 0x9FD8FF;
        Font police = Minecraft.getInstance().font;

        // Lignes centrées sur la largeur du cadre, posées en partant du haut.
        double x2 = e.get("x2").getAsDouble();
        double y2 = e.get("y2").getAsDouble();
        double x1 = e.get("x1").getAsDouble();
        double z = e.get("z").getAsDouble();

        pile.pushPose();
        pile.translate(0.5, 0, 0.5);
        // Tourne selon la façade du bloc.
        pile.mulPose(Axis.YP.rotationDegrees(-face.toYRot() + 180));
        pile.translate(-0.5, 0, -0.5);
        // The text origin is placed at (x2, y2), and after the half-turn below local x runs toward
        // x1, so a line of width l is centred by starting it (largeur - l) / 2 in.
        pile.translate(x2 / 16, y2 / 16, z / 16);
        // Demi-tour pour que le texte se lise depuis l'avant de la glace.
        pile.mulPose(Axis.YP.rotationDegrees(180));

        float largeur = (float) (x2 - x1) / 16;
        // The colon blinks, showing for 10 game ticks and then giving way to a space for 10.
        boolean bat = niveau.getGameTime() / 10 % 2 == 0;
        String heure = String.format(bat ? "%02d:%02d" : "%02d %02d", heures, minutes);
        float grand = 0.15F / 7;
        float l = police.width(heure) * grand;
        ecrire(police, pile, tampons, heure, (largeur - l) / 2, 0, grand, blanc);

        // The line offsets passed to ecrire are in block units, measured downward from the top of
        // the frame.
        float moyen = 0.0875F / 7;
        String ligne = icone + " " + Math.round(celsius) + "\u00B0C";
        l = police.width(ligne) * moyen;
        ecrire(police, pile, tampons, ligne, (largeur - l) / 2, 0.2125F, moyen, bleu);

        float petit = 0.059375F / 7;
        String mot = Component.translatable("luxe.moreblock_bathroom.meteo." + temps).getString();
        l = police.width(mot) * petit;
        ecrire(police, pile, tampons, mot, (largeur - l) / 2, 0.3375F, petit, blanc);

        String quantieme = Component.translatable("luxe.moreblock_bathroom.jour",
                jour / 24000L + 1).getString();
        l = police.width(quantieme) * petit;
        ecrire(police, pile, tampons, quantieme, (largeur - l) / 2, 0.425F, petit, alpha | 0xB8C4D0);
        pile.popPose();
    }

    /** Écrit une ligne de texte à pleine luminosité, à la position et à l'échelle données. */
    private static void ecrire(Font police, PoseStack pile, MultiBufferSource tampons, String texte,
            float x, float y, float echelle, int couleur) {
        pile.pushPose();
        // y is negated so offsets grow downward, and the scale flips Y again because glyph
        // coordinates grow downward while block space grows upward.
        pile.translate(x, -y, 0);
        pile.scale(echelle, -echelle, echelle);
        Matrix4f m = pile.last().pose();
        // Polygon-offset mode keeps the text from depth-fighting with the glass; the text has no
        // drop shadow and no background colour.
        police.drawInBatch(texte, 0, 0, couleur, false, m, tampons, Font.DisplayMode.POLYGON_OFFSET, 0, Dessin.PLEINE);
        pile.popPose();
    }

    @Override
    public AABB getRenderBoundingBox(MiroirBlockEntity miroir) {
        // The box is grown by 2 blocks on every side so the renderer is not culled while drawing
        // that reaches past the mirror's own block is in view.
        return new AABB(miroir.getBlockPos()).inflate(2);
    }
}
