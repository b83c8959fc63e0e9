// Doublure de Minecraft : les mains du joueur côté client, qui agissent chez lui puis envoient le geste au serveur.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Le clic droit sur un bloc : joué d'abord dans le monde du client, puis par le joueur du serveur. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = useHere(player, hand, hit);
        ServerPlayer server = minecraft.getSingleplayerServer().getPlayerList().getPlayer(player.getUUID());
        server.gameMode.useItemOn(server, server.serverLevel(), server.getItemInHand(hand), hand, hit);
        // Le serveur renvoie la case cliquée et celle de devant : ce que le client a prévu de travers s'y corrige.
        for (BlockPos pos : new BlockPos[] {hit.getBlockPos(), hit.getBlockPos().relative(hit.getDirection())}) {
            BlockState state = server.serverLevel().getBlockState(pos);
            server.serverLevel().sendBlockUpdated(pos, state, state, 3);
        }
        return result;
    }

    // Comme le serveur : l'évènement, le bloc avec l'objet, le bloc à main nue, puis l'objet.
    private InteractionResult useHere(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.level();
        ItemStack stack = player.getItemInHand(hand);
        BlockPos pos = hit.getBlockPos();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return event.getCancellationResult();
        if (!(player.isShiftKeyDown() && !stack.isEmpty())) {
            BlockState state = level.getBlockState(pos);
            ItemInteractionResult used = state.useItemOn(stack, level, player, hand, hit);
            if (used.consumesAction()) return used.result();
            if (used == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) return result;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hit));
        if (player.isCreative()) stack.setCount(count);
        return result;
    }
}
