package com.torvelor;

import com.torvelor.matiere.Habillage;
import com.torvelor.piece.PieceBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/**
 * La partie des tests : le jeu chargé et lancé une fois par JVM, comme Main le lance, et les mains
 * du joueur passées par le mode de jeu du serveur.
 */
final class Jeu {
    /**
     * The game is built once, in the static block, after the mods load. Every test then shares the
     * same world, server and player.
     */
    static final Minecraft MC;
    private static int zones;

    static {
        ModLoader.charger();
        MC = new Minecraft(new IntegratedServer());
    }

    private Jeu() {}

    static ServerLevel monde() {
        return MC.getSingleplayerServer().overworld();
    }

    static ServerPlayer joueur() {
        // Only the first player is used, which is the single-player one.
        return MC.getSingleplayerServer().getPlayerList().getPlayers().get(0);
    }

    /** Un coin de sol neuf (le bloc d'air posé sur la pierre), loin des scènes ; le joueur y est mené, face au sud. */
    static BlockPos zone() {
        // Each zone lies 32 blocks further east, so scenes stay apart. The third call gives x
        // 1064.
        BlockPos ou = new BlockPos(1000 + 32 * zones++, 64, 1000);
        // The player stands a block and a half north of the cell, at yaw 0, facing south. That is
        // why pieces placed here face NORTH.
        joueur().teleportTo(monde(), ou.getX() + 0.5, 64, ou.getZ() - 1.5, 0, 0);
        return ou;
    }

    /** Un clic droit sur la face donnée du bloc, au point donné, l'objet en main. */
    static InteractionResult clic(ItemStack tenu, BlockPos ou, Direction face, Vec3 point) {
        // The same stack is held and used, so tests can check its count after the click.
        joueur().setItemInHand(InteractionHand.MAIN_HAND, tenu);
        return joueur().gameMode.useItemOn(joueur(), monde(), tenu, InteractionHand.MAIN_HAND,
                new BlockHitResult(point, face, ou, false));
    }

    /** Un clic droit au milieu de la face donnée. */
    static InteractionResult clic(ItemStack tenu, BlockPos ou, Direction face) {
        // The point is the block centre plus half a step along the face normal. UP gives the
        // middle of the top face.
        return clic(tenu, ou, face, Vec3.atCenterOf(ou).add(face.getStepX() / 2.0, face.getStepY() / 2.0, face.getStepZ() / 2.0));
    }

    /** Pose l'objet sur le sol sous {@code ou}, comme le joueur clique le dessus du bloc d'en dessous. */
    static InteractionResult poser(ItemLike objet, BlockPos ou) {
        return clic(new ItemStack(objet), ou.below(), Direction.UP);
    }

    /** Casse le bloc à la main (créatif : rien ne tombe ; survie : le butin). */
    static boolean casser(BlockPos ou) {
        return joueur().gameMode.destroyBlock(ou);
    }

    /** Les objets tombés autour d'une place. */
    static List<ItemEntity> auSol(BlockPos ou, double rayon) {
        return monde().getEntitiesOfClass(ItemEntity.class, new AABB(ou).inflate(rayon));
    }

    /** Un point de la case, en fractions de bloc. */
    static Vec3 point(BlockPos ou, double x, double y, double z) {
        return Vec3.atLowerCornerOf(ou).add(x, y, z);
    }

    /** Le joueur tourne le regard vers ce point, sans bouger. */
    static void viser(Vec3 cible) {
        ServerPlayer j = joueur();
        Vec3 d = cible.subtract(j.getEyePosition());
        // Yaw comes from atan2(-dx, dz), so a target due south gives 0. Pitch is positive when the
        // target is below the eyes.
        j.teleportTo(monde(), j.getX(), j.getY(), j.getZ(), (float) Math.toDegrees(Math.atan2(-d.x, d.z)),
                (float) Math.toDegrees(-Math.atan2(d.y, Math.hypot(d.x, d.z))));
    }

    /** L'habillage de la pièce posée là, côté serveur. */
    static Habillage habillage(BlockPos ou) {
        // The cast fails if the cell does not hold a piece block entity.
        return ((PieceBlockEntity) monde().getBlockEntity(ou)).habillage();
    }

    /** La lumière que donne le bloc posé là, côté serveur. */
    static int lumiere(BlockPos ou) {
        return monde().getBlockState(ou).getLightEmission(monde(), ou);
    }

    /** N tours de la boucle du jeu : le serveur, le client, une frame. */
    static void tics(int n) {
        for (int i = 0; i < n; i++) MC.runTick();
    }
}
