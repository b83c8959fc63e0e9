// Doublure de Minecraft : les mains du joueur côté client, qui agissent chez lui puis envoient le geste au serveur.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Le clic droit sur un bloc : joué d'abord dans le monde du client, puis par le joueur du serveur. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = ServerPlayerGameMode.jouerLeClic(player, player.level(), player.getItemInHand(hand), hand, hit);
        ServerPlayer server = minecraft.getSingleplayerServer().getPlayerList().getPlayer(player.getUUID());
        server.gameMode.useItemOn(server, server.serverLevel(), server.getItemInHand(hand), hand, hit);
        // Le serveur renvoie la case cliquée et celle de devant : ce que le client a prévu de travers s'y corrige.
        for (BlockPos pos : new BlockPos[] {hit.getBlockPos(), hit.getBlockPos().relative(hit.getDirection())}) {
            BlockState state = server.serverLevel().getBlockState(pos);
            server.serverLevel().sendBlockUpdated(pos, state, state, 3);
        }
        return result;
    }
}
