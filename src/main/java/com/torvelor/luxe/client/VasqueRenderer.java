/*
 * Draws a double basin's running water and a warm floor glow that fades in when the local player
 * comes near. Both come from the landmark data for the basin's shape. The glow is updated and
 * drawn before the open check, so it still shows with the tap closed, and it keeps its fade level
 * in the block entity between frames. Each spout draws its stream as two crossed ribbons.
 */
package com.torvelor.luxe.client;

import com.torvelor.luxe.DoubleVasqueBlock;
import com.torvelor.luxe.VasqueBlockEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * La double vasque : un filet d'eau sous chaque bec quand l'eau coule, et
 * une lueur chaude au sol quand le joueur s'approche.
 */
public class VasqueRenderer implements BlockEntityRenderer<VasqueBlockEntity> {

    /**
     * Warm white tint shared by the light strip and the floor glow.
     */
    private static final float[] CHAUD = {1f, 0.90f, 0.76f};

    public VasqueRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void render(VasqueBlockEntity vasque, float partiel, PoseStack pile,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = vasque.getBlockState();
        if (!(etat.getBlock() instanceof DoubleVasqueBlock bloc) || vasque.getLevel() == null) return;
        JsonObject reperes = ReperesLuxe.de("luxe_vasque_" + bloc.forme().nom());
        if (reperes == null) return;
        Direction face = etat.getValue(HorizontalDirectionalBlock.FACING);
        VertexConsumer tampon = tampons.getBuffer(Sheets.translucentCullBlockSheet());
        PoseStack.Pose pose = pile.last();

        // La lueur au sol suit la présence du joueur, même robinet fermé.
        if (reperes.has("lueur_sol"))
            presence(vasque, reperes.getAsJsonObject("lueur_sol"), face, partiel, tampon, pose);

        // Only the streams below this point need running water.
        if (!vasque.ouvert()) return;

        TextureAtlasSprite coule = Dessin.feuille(Dessin.COULE);
        float[] eau = Dessin.couleurEau(vasque.getLevel(), vasque.getBlockPos(), 0.4f);
        // Half-width in blocks of each stream ribbon, about half a pixel either side.
        float demi = 0.55f / 16.0f;
        for (JsonElement e : reperes.getAsJsonArray("becs")) {
            JsonArray b = e.getAsJsonArray();
            double x = b.get(0).getAsDouble();
            double y = b.get(1).getAsDouble(), z = b.get(2).getAsDouble();
            double fond = b.get(3).getAsDouble();
            Vector3f haut = Dessin.point(face, x, y, z), bas = Dessin.point(face, x, fond, z);
            // Texture length follows the drop, capped at the full sprite, so short streams are not
            // stretched. For example, a spout at y 14 over a bottom at 2 uses 12/32 = 0.375 of the
            // sprite.
            float v1 = coule.getV((float) Math.min(1.0, (y - fond) / 32.0));
            // Two side vectors at right angles to each other. With one ribbon along each, the
            // stream still has width when seen edge-on from either axis.
            Vector3f c1 = Dessin.sens(face, 1, 0, 0).normalize(demi), c2 = Dessin.sens(face, 0, 0, 1).normalize(demi);
            Dessin.ruban(tampon, pose, haut, bas, c1, coule.getU(0.4f), coule.getU(0.6f), coule.getV(0), v1, eau, 0.85f, lumiere, true);
            Dessin.ruban(tampon, pose, haut, bas, c2, coule.getU(0.4f), coule.getU(0.6f), coule.getV(0), v1, eau, 0.85f, lumiere, true);
        }
    }

    /** Lueur au sol : monte en 10 ticks quand le joueur est à moins de 3,5
     *  blocs du centre, s'éteint en 60 ticks sinon. Une bande blanche sous
     *  les becs et un halo au sol. */
    private void presence(VasqueBlockEntity vasque, JsonObject l, Direction face,
                          float partiel, VertexConsumer tampon, PoseStack.Pose pose) {
        double maintenant = vasque.getLevel().getGameTime() + partiel;
        // Elapsed ticks since the last frame, clamped to 0..5, so a long pause cannot jump the
        // fade. The first frame, with vu still negative, counts as zero.
        float pas = vasque.vu < 0 ? 0
            : (float) Math.max(0, Math.min(5, maintenant - vasque.vu));
        vasque.vu = maintenant;
        LocalPlayer joueur = Minecraft.getInstance().player;
        Vec3 centre = Vec3.atCenterOf(vasque.getBlockPos());
        // 12.25 is 3.5 squared, so this compares squared distances without a square root.
        boolean pres = joueur != null && joueur.position().distanceToSqr(centre) < 12.25;
        // Fades in over about 10 ticks and out over about 60. At a step of 0.5 tick a frame, that
        // is roughly 20 frames to light fully.
        vasque.presence = pres ? Math.min(1f, vasque.presence + pas / 10f)
            : Math.max(0f, vasque.presence - pas / 60f);
        // Skips drawing once the glow is all but gone.
        if (vasque.presence <= 0.01f) return;

        double x1 = l.get("x1").getAsDouble(), x2 = l.get("x2").getAsDouble();
        double z = l.get("z").getAsDouble(), y = l.get("y").getAsDouble();
        TextureAtlasSprite blanc = Dessin.feuille(Dessin.BLANC);
        TextureAtlasSprite lueur = Dessin.feuille(MiroirRenderer.LUEUR);
        float a = vasque.presence;
        // Une bande blanche sous les becs…
        Dessin.ruban(tampon, pose,
            Dessin.point(face, x1, y, z), Dessin.point(face, x2, y, z),
            Dessin.sens(face, 0, 0, 0.18), blanc.getU(0.5f), blanc.getU(0.5f),
            blanc.getV(0.5f), blanc.getV(0.5f), CHAUD, a, Dessin.PLEINE, true);
        // …et sa lueur au sol, qui déborde de part et d'autre.
        Vector3f debut = Dessin.point(face, x1 - 1.5, 0.03, z - 1.0);
        // The glow spans 1.5 units past each end of the strip and sits one unit toward -z. It is
        // lifted 0.03 so it draws just above the floor.
        Vector3f fin = Dessin.point(face, x2 + 1.5, 0.03, z - 1.0);
        Dessin.sol(tampon, pose, debut, fin, 0.375f,
            lueur.getU(0f), lueur.getU(1f), lueur.getV(0.5f), lueur.getV(0.5f),
            CHAUD, 0.55f * a, Dessin.PLEINE);
    }

    /**
     * Grows the culling box by 1.5 blocks on every side, so the streams and glow keep drawing when
     * the block's own box is off screen.
     */
    @Override
    public AABB getRenderBoundingBox(VasqueBlockEntity vasque) {
        return new AABB(vasque.getBlockPos()).inflate(1.5);
    }
}
