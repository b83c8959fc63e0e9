package com.torvelor.client;

import com.torvelor.eau.BaignoireBlock;
import com.torvelor.eau.EauBlockEntity;
import com.torvelor.eau.Robinetterie;
import com.torvelor.piece.Formes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Le jet de chaque robinet ouvert, animé. */
public class EauRenderer<T extends EauBlockEntity> implements BlockEntityRenderer<T> {

    private static final ResourceLocation COULE =
            ResourceLocation.withDefaultNamespace("block/water_flow");

    public EauRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void render(T eau, float partiel, PoseStack pile, MultiBufferSource tampons,
                       int lumiere, int recouvrement) {
        var etat = eau.getBlockState();
        // La surface de l'eau d'une baignoire remplie.
        if (etat.getBlock() instanceof BaignoireBlock && eau.niveau() > 0)
            surface(eau, etat, pile, tampons, lumiere);
        // The bath surface is drawn even when the tap is closed. Only the stream needs it open.
        if (!eau.ouvert() || !(etat.getBlock() instanceof Robinetterie robinet)) return;
        if (robinet.pluie()) {
            pluie(eau, etat, robinet, partiel, pile, tampons, lumiere);
            return;
        }
        var face = etat.getValue(HorizontalDirectionalBlock.FACING);
        var bec = robinet.bec(etat);
        var xz = Formes.versLeMonde(bec.x / 16, bec.z / 16, face);
        float haut = (float) (bec.y / 16);
        // Le filet descend jusqu'au fond donné par l'organe.
        float bas = (float) (robinet.fond(etat, eau) / 16);
        // filet is the stream width in pixels. /32 gives the half-width in blocks, so 2 px gives
        // 0.0625.
        float demi = (float) (robinet.filet() / 32);

        TextureAtlasSprite eauQuiCoule = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(COULE);
        int couleur = eau.getLevel() != null ? BiomeColors.getAverageWaterColor(eau.getLevel(), eau.getBlockPos()) : 0x3F76E4;
        // Each channel is mapped into 0.4–1.0, so the stream is never darker than 40 %: 0 gives
        // 0.4 and 255 gives 1.0.
        float r = 0.4f + 0.6f * ((couleur >> 16) & 0xFF) / 255f;
        float g = 0.4f + 0.6f * ((couleur >> 8) & 0xFF) / 255f;
        float b = 0.4f + 0.6f * (couleur & 0xFF) / 255f;

        VertexConsumer tampon = tampons.getBuffer(Sheets.translucentCullBlockSheet());
        var pose = pile.last();
        float x = (float) xz[0];
        float z = (float) xz[1];
        // Only the middle fifth of the sprite's width is sampled.
        float u0 = eauQuiCoule.getU(0.4f), u1 = eauQuiCoule.getU(0.6f);
        // The texture takes two sprite heights per block of fall, capped at one sprite. A
        // 0.3-block drop samples 0.6 of it.
        float v0 = eauQuiCoule.getV(0f), v1 = eauQuiCoule.getV(Math.min(1f, (haut - bas) * 2f));
        // Les quatre pans du filet, leur normale horizontale.
        float[][] cotes = {
                {x + demi, z - demi, x - demi, z - demi, 0, -1},
                {x + demi, z + demi, x + demi, z - demi, 1, 0},
                {x - demi, z + demi, x + demi, z + demi, 0, 1},
                {x - demi, z - demi, x - demi, z + demi, -1, 0}
        };
        // The sheet culls back faces, so the top-start, bottom-start, bottom-end, top-end order
        // decides which side of each side face shows.
        for (float[] c : cotes) {
            sommet(tampon, pose, c[0], haut, c[1], u0, v0, r, g, b, lumiere, c[4], c[5]);
            sommet(tampon, pose, c[0], bas, c[1], u0, v1, r, g, b, lumiere, c[4], c[5]);
            sommet(tampon, pose, c[2], bas, c[3], u1, v1, r, g, b, lumiere, c[4], c[5]);
            sommet(tampon, pose, c[2], haut, c[3], u1, v0, r, g, b, lumiere, c[4], c[5]);
        }
    }

    @Override
    public AABB getRenderBoundingBox(T eau) {
        // Le jet déborde de la boîte de l'organe : la boîte de rendu est élargie d'un bloc.
        return new AABB(eau.getBlockPos()).inflate(1);
    }

    /** Gouttes par pomme de douche. */
    private static final int GOUTTES = 44;
    /** Vitesse de chute, en pixels par tick. */
    private static final float CHUTE = 3.2f;
    /** Longueur d'une goutte, en pixels. */
    private static final float LONGUEUR = 3.4f;

    /**
     * La chute d'une pomme de douche : des gouttes qui descendent sans cesse. Chaque goutte a son
     * angle, son rayon et son rythme tirés d'une graine fixée par la position du bloc, et sa
     * hauteur se donne par le temps du monde.
     */
    private void pluie(T eau, BlockState etat,
                       Robinetterie robinet, float partiel, PoseStack pile,
                       MultiBufferSource tampons, int lumiere) {
        var face = etat.getValue(HorizontalDirectionalBlock.FACING);
        var pomme = robinet.bec(etat);
        // La chute part un peu sous le bec de la pomme.
        float haut = (float) pomme.y - 0.45f;
        float bas = (float) robinet.fond(etat, eau);
        float course = haut - bas;
        // The modulo keeps t small enough for float precision in t * vitesse. The drops jump once
        // every 100,000 ticks.
        long temps = eau.getLevel() == null ? 0 : eau.getLevel().getGameTime() % 100_000L;
        float t = temps + partiel;

        TextureAtlasSprite eauQuiCoule = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(COULE);
        int couleur = eau.getLevel() != null
                ? BiomeColors.getAverageWaterColor(eau.getLevel(), eau.getBlockPos()) : 0x3F76E4;
        float r = 0.55f + 0.45f * ((couleur >> 16) & 0xFF) / 255f;
        float g = 0.55f + 0.45f * ((couleur >> 8) & 0xFF) / 255f;
        float b = 0.55f + 0.45f * (couleur & 0xFF) / 255f;

        VertexConsumer tampon = tampons.getBuffer(Sheets.translucentCullBlockSheet());
        var pose = pile.last();
        float u0 = eauQuiCoule.getU(0.45f), u1 = eauQuiCoule.getU(0.55f);
        float v0 = eauQuiCoule.getV(0), v1 = eauQuiCoule.getV(0.4f);
        float demi = 0.006875f; // La demi-largeur d'une goutte, plus fine qu'un filet

        // Seeding with the position replays the same sequence every frame, so each drop keeps its
        // angle, radius and speed. The draw order below must not change.
        var hasard = new Random(eau.getBlockPos().asLong());
        for (int i = 0; i < GOUTTES; i++) {
            // L'angle s'étale sur tout le tour ; le rayon en racine carrée remplit le disque au
            // lieu d'en serrer le bord.
            double angle = hasard.nextDouble() * Math.PI * 2;
            // Radius is at most 3.3 px around the spout.
            double rayon = Math.sqrt(hasard.nextDouble()) * 3.3;
            // Speed is 2.72–3.68 px per tick.
            float vitesse = CHUTE * (0.85f + hasard.nextFloat() * 0.3f);
            // Each drop's phase is spread over the whole fall so they do not all fall in step.
            float decalage = hasard.nextFloat() * course;
            double[] xz = Formes.versLeMonde(
                    (pomme.x + Math.cos(angle) * rayon) / 16,
                    (pomme.z + Math.sin(angle) * rayon) / 16, face);
            // La tête descend de la pomme au fond, la queue la suit, bornée au fond.
            float tete = haut - ((t * vitesse + decalage) % course);
            // The tail is clamped to the floor so a drop never passes through it.
            float queue = Math.max(bas, tete - LONGUEUR);
            if (tete <= bas) continue;
            float y1 = tete / 16, y0 = queue / 16;
            float x = (float) xz[0], z = (float) xz[1];
            // Deux plans croisés, chacun tracé dans les deux sens.
            for (int k = 0; k < 2; k++) {
                // k = 0 is the plane along x and k = 1 the plane along z. demi is in blocks, about
                // 0.11 px.
                float dx = k == 0 ? demi : 0, dz = k == 0 ? 0 : demi;
                // Each plane is drawn in both directions with a mirrored normal so the cull sheet
                // shows it from either side.
                for (int sens = 0; sens < 2; sens++) {
                    float sx = sens == 0 ? dx : -dx, sz = sens == 0 ? dz : -dz;
                    sommet(tampon, pose, x - sx, y1, z - sz, u0, v0, r, g, b, lumiere, sz, -sx);
                    sommet(tampon, pose, x - sx, y0, z - sz, u0, v1, r, g, b, lumiere, sz, -sx);
                    sommet(tampon, pose, x + sx, y0, z + sz, u1, v1, r, g, b, lumiere, sz, -sx);
                    sommet(tampon, pose, x + sx, y1, z + sz, u1, v0, r, g, b, lumiere, sz, -sx);
                }
            }
        }
    }

    /** La texture de l'eau dormante. */
    private static final ResourceLocation DORMANTE =
            ResourceLocation.withDefaultNamespace("block/water_still");
    /** Nombre de pas le long du contour de la surface. */
    private static final int SEGMENTS = 48;

    /**
     * La surface du liquide : un éventail plat à la hauteur du niveau courant, dont le contour
     * (une superellipse) s'interpole entre celui du fond et celui de la lèvre de la cuve.
     */
    private void surface(EauBlockEntity eau, BlockState etat,
                         PoseStack pile, MultiBufferSource tampons, int lumiere) {
        var cuve = ((BaignoireBlock) etat.getBlock()).cuve();
        double[] bas = cuve.bas(), haut = cuve.haut();
        double cz = cuve.cz(), y = cuve.hauteurDeLEau(eau.niveau());
        // t is 0 at the bottom of the tub and 1 at its lip.
        double t = (y - cuve.fond()) / (cuve.levre() - cuve.fond());
        // La surface s'arrête un peu en-deçà de la paroi.
        final double RECUL = 0.08;
        // Indices 0 and 1 are the half-axes, 2 the exponent and 3 the centre x. All are
        // interpolated linearly in t. The half-axes are pulled in by 0.08 px.
        double a = bas[0] + (haut[0] - bas[0]) * t - RECUL, b = bas[1] + (haut[1] - bas[1]) * t - RECUL;
        double e = bas[2] + (haut[2] - bas[2]) * t, cx = bas[3] + (haut[3] - bas[3]) * t;
        var face = etat.getValue(HorizontalDirectionalBlock.FACING);

        TextureAtlasSprite dormante = Minecraft.getInstance()
                .getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(DORMANTE);
        int couleur = eau.getLevel() != null
                ? BiomeColors.getAverageWaterColor(eau.getLevel(), eau.getBlockPos()) : 0x3F76E4;
        // La couleur propre de l'eau l'emporte sur celle du biome.
        if (eau.couleur() != -1) couleur = eau.couleur();
        // Channels are mapped into 0.25–1.0, a stronger tint than the stream gets.
        float r = 0.25f + 0.75f * ((couleur >> 16) & 0xFF) / 255f;
        float g = 0.25f + 0.75f * ((couleur >> 8) & 0xFF) / 255f;
        float b2 = 0.25f + 0.75f * (couleur & 0xFF) / 255f;

        VertexConsumer tampon = tampons.getBuffer(
                Sheets.translucentCullBlockSheet());
        var pose = pile.last();
        float hy = (float) (y / 16);
        var centre = Formes.versLeMonde(cx / 16, cz / 16, face);
        // Le contour de la surface, une superellipse d'exposant e, ramené dans le monde.
        float[][] bord = new float[SEGMENTS][];
        for (int k = 0; k < SEGMENTS; k++) {
            double ang = 2 * Math.PI * k / SEGMENTS;
            double c = Math.cos(ang), sn = Math.sin(ang);
            // With exponent 2/e, e = 2 gives a plain ellipse. e = 4 gives 0.5 and pushes the
            // corners out toward a rectangle.
            double px = cx + a * Math.copySign(Math.pow(Math.abs(c), 2.0 / e), c);
            double pz = cz + b * Math.copySign(Math.pow(Math.abs(sn), 2.0 / e), sn);
            double[] xz = Formes.versLeMonde(px / 16, pz / 16, face);
            bord[k] = new float[]{(float) xz[0], (float) xz[1]};
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float minZ = Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        for (float[] p : bord) {
            minX = Math.min(minX, p[0]); maxX = Math.max(maxX, p[0]);
            minZ = Math.min(minZ, p[1]); maxZ = Math.max(maxZ, p[1]);
        }
        // Rim bounding box as minX, width, minZ, depth. The texture is stretched across it once.
        float[] emprise = {minX, maxX - minX, minZ, maxZ - minZ};
        for (int k = 0; k < SEGMENTS; k++) {
            float[] p1 = bord[k];
            float[] p2 = bord[(k + 1) % SEGMENTS];
            // Le triangle tourne dans le sens qui le rend visible d'en haut.
            float cxw = (float) centre[0], czw = (float) centre[1];
            // Twice the signed area of centre, p1, p2. Its sign picks the vertex order.
            float aire = (p1[0] - cxw) * (p2[1] - czw) - (p1[1] - czw) * (p2[0] - cxw);
            float[] q1 = aire < 0 ? p1 : p2, q2 = aire < 0 ? p2 : p1;
            // Un quad dégénéré : le dernier sommet répété en fait un triangle.
            surfaceSommet(tampon, pose, dormante, emprise, cxw, hy, czw, r, g, b2, lumiere);
            surfaceSommet(tampon, pose, dormante, emprise, q1[0], hy, q1[1], r, g, b2, lumiere);
            surfaceSommet(tampon, pose, dormante, emprise, q2[0], hy, q2[1], r, g, b2, lumiere);
            surfaceSommet(tampon, pose, dormante, emprise, q2[0], hy, q2[1], r, g, b2, lumiere);
        }
    }

    /** Un sommet de surface, à demi transparent, la texture étalée sur l'emprise du contour. */
    private static void surfaceSommet(VertexConsumer tampon, PoseStack.Pose pose, TextureAtlasSprite feuille,
                                      float[] emprise, float x, float y, float z,
                                      float r, float g, float b, int lumiere) {
        float u = feuille.getU((x - emprise[0]) / emprise[1]);
        float v = feuille.getV((z - emprise[2]) / emprise[3]);
        // The surface alpha is 0.72, against 0.88 for streams and drops.
        tampon.addVertex(pose, x, y, z).setColor(r, g, b, 0.72f).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(lumiere).setNormal(pose, 0, 1, 0);
    }

    /**
     * Vertex for streams and drops: the normal is always horizontal.
     */
    private static void sommet(VertexConsumer tampon, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, float r, float g, float b, int lumiere,
                               float nx, float nz) {
        tampon.addVertex(pose, x, y, z).setColor(r, g, b, 0.88f).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(lumiere).setNormal(pose, nx, 0, nz);
    }
}
