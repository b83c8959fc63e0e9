package com.torvelor.luxe.client;

import com.torvelor.luxe.ReceveurLuxeBlock;
import com.torvelor.luxe.SolBlockEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Le receveur mouillé : tant qu'une douche ouverte se trouve juste au-dessus
 * (à deux blocs près), le sol se mouille peu à peu, puis sèche plus lentement
 * une fois l'eau coupée. On dessine les rigoles, le caniveau s'il y en a un,
 * et une fine nappe dormante sur le dessus.
 */
public class SolRenderer implements BlockEntityRenderer<SolBlockEntity> {
    /**
     * Time constants in ticks: a full soak takes 30 ticks of running water, and drying from fully
     * wet takes 160 ticks.
     */
    private static final float ARRIVEE = 30.0F;
    private static final float SECHAGE = 160.0F;

    public SolRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void render(SolBlockEntity sol, float partiel, PoseStack pile,
                       MultiBufferSource tampons, int lumiereBloc, int recouvrement) {
        if (sol.getLevel() == null) return;
        double maintenant = sol.getLevel().getGameTime() + partiel;
        // Elapsed ticks since the previous frame, clamped to 0..5 so a long pause cannot jump the
        // wetness in one frame. A negative vu gives a step of 0 on the first frame.
        float pas = sol.vu < 0 ? 0
            : (float) Math.max(0, Math.min(5, maintenant - sol.vu));
        // Stored before any early return so the next frame always measures from this one, even
        // while nothing is drawn.
        sol.vu = maintenant;
        boolean coule = VapeurClient.arrose(sol.getBlockPos());
        // 30 ticks pour mouiller, plus lentement (160 ticks) pour sécher.
        sol.mouille = coule ? Math.min(1f, sol.mouille + pas / ARRIVEE)
            : Math.max(0f, sol.mouille - pas / SECHAGE);
        // Nothing is drawn below 0.005, but wetness keeps decaying on later frames because the
        // update above still runs.
        if (sol.mouille <= 0.005f) return;

        BlockState etat = sol.getBlockState();
        // Le suffixe "_caniveau" choisit les repères de la variante à
        // caniveau, quand le receveur n'a pas de bonde.
        boolean caniveau = etat.getValue(ReceveurLuxeBlock.CANIVEAU)
            && !((ReceveurLuxeBlock) etat.getBlock()).bonde();
        String nom = BuiltInRegistries.BLOCK.getKey(etat.getBlock()).getPath()
            + (caniveau ? "_caniveau" : "");
        JsonObject reperes = ReperesLuxe.de(nom);
        if (reperes == null) return;
        Direction face = etat.getValue(HorizontalDirectionalBlock.FACING);
        int lumiere = LevelRenderer.getLightColor(sol.getLevel(), sol.getBlockPos().above());

        VertexConsumer tampon = tampons.getBuffer(Sheets.translucentCullBlockSheet());
        PoseStack.Pose pose = pile.last();
        // Teinte de l'eau locale, peu chargée.
        float[] eau = Dessin.couleurEau(sol.getLevel(), sol.getBlockPos(), 0.15f);
        // Gutters reach full opacity once wetness hits 0.625 (1 / 1.6), while the top film keeps
        // scaling with the raw wetness.
        float plein = Math.min(1f, sol.mouille * 1.6f); // rigoles à pleine opacité avant le sol entier
        TextureAtlasSprite feuilleCoule = Dessin.feuille(Dessin.COULE);
        double y = reperes.get("y").getAsDouble();
        // Width in pixels to half-width in blocks: a width of 4 gives 4 / 32 = 0.125.
        float demi = (float) (reperes.get("largeur").getAsDouble() / 32.0);
        for (JsonElement e : reperes.getAsJsonArray("rigoles")) {
            JsonArray r = e.getAsJsonArray();
            double x1 = r.get(0).getAsDouble(), z1 = r.get(1).getAsDouble();
            double x2 = r.get(2).getAsDouble(), z2 = r.get(3).getAsDouble();
            // Gutter length in pixels sets how much of the sprite is shown: 8 px maps to V 0.5,
            // and anything from 16 px upward is capped at the full sprite.
            float longueur = (float) Math.hypot(x2 - x1, z2 - z1);
            Vector3f a = Dessin.point(face, x1, y, z1);
            Vector3f b = Dessin.point(face, x2, y, z2);
            Dessin.sol(tampon, pose, a, b, demi,
                feuilleCoule.getU(0f), feuilleCoule.getU(0.5f),
                feuilleCoule.getV(0f), feuilleCoule.getV(Math.min(1f, longueur / 16.0f)),
                eau, 0.78f * plein, lumiere);
        }
        if (reperes.has("caniveau")) {
            JsonObject c = reperes.getAsJsonObject("caniveau");
            double z = (c.get("z1").getAsDouble() + c.get("z2").getAsDouble()) / 2.0;
            // Half the drain's z extent in blocks: z1 12 and z2 16 give a half-width of 0.125
            // around z = 14.
            float d = (float) ((c.get("z2").getAsDouble() - c.get("z1").getAsDouble()) / 32.0);
            double yc = c.get("y").getAsDouble();
            Dessin.sol(tampon, pose, Dessin.point(face, 0, yc, z), Dessin.point(face, 16, yc, z),
                d, feuilleCoule.getU(0f), feuilleCoule.getU(0.5f),
                feuilleCoule.getV(0f), feuilleCoule.getV(0.5f),
                eau, 0.9f * plein, lumiere);
        }
        // Nappe dormante sur le dessus, arrêtée avant le caniveau s'il y en a un.
        TextureAtlasSprite dormante = Dessin.feuille(Dessin.DORMANTE);
        // In the drain variant the film ends at z 12.9 so it stays short of the drain.
        float zMax = caniveau ? 12.9f : 16.0f;
        // Just above the top face at 16, so the film does not coincide with the block's own
        // surface.
        Vector3f p1 = Dessin.point(face, 0, 16.03, 0);
        Vector3f p2 = Dessin.point(face, 0, 16.03, zMax);
        Vector3f p3 = Dessin.point(face, 16, 16.03, zMax);
        Vector3f p4 = Dessin.point(face, 16, 16.03, 0);
        // The film is drawn as a centreline from the z = 0 edge to the far edge, with a half-width
        // of 0.5 block covering the full width.
        Vector3f milieuA = new Vector3f(p1).add(p4).mul(0.5f);
        Vector3f milieuB = new Vector3f(p2).add(p3).mul(0.5f);
        float demiLarge = 0.5f;
        Dessin.sol(tampon, pose, milieuA, milieuB, demiLarge,
            dormante.getU(0f), dormante.getU(1f),
            dormante.getV(0f), dormante.getV(zMax / 16.0f),
            eau, 0.12f * sol.mouille, lumiere);
    }
}
