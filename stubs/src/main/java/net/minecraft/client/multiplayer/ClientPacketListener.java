// Doublure de Minecraft : la connexion du client, qui relève à chaque tic ce que le serveur intégré lui envoie.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Connection connection = new Connection();

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.of();
    }

    /**
     * Hôte : ce que le réseau apporterait. Le joueur suit celui du serveur (place, regard, mains) ;
     * chaque case changée prend l'état du serveur, et son entité de bloc en reçoit les données :
     * toutes à sa naissance, le paquet de mise à jour ensuite ; puis les sons et les particules.
     */
    public void receive(MinecraftServer server) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        LocalPlayer player = mc.player;
        ServerPlayer from = server.getPlayerList().getPlayers().get(0);
        player.setUUID(from.getUUID());
        player.moveTo(from.getX(), from.getY(), from.getZ(), from.getYRot(), from.getXRot());
        player.setShiftKeyDown(from.isShiftKeyDown());
        player.getAbilities().instabuild = from.getAbilities().instabuild;
        Inventory mine = player.getInventory(), theirs = from.getInventory();
        for (int i = 0; i < mine.items.size(); i++) mine.items.set(i, theirs.items.get(i).copy());
        mine.offhand.set(0, theirs.offhand.get(0).copy());
        mine.selected = theirs.selected;

        ServerLevel source = server.overworld();
        for (BlockPos pos : source.takeChanges()) {
            BlockEntity before = level.getBlockEntity(pos);
            level.setBlock(pos, source.getBlockState(pos), 19);
            BlockEntity sent = source.getBlockEntity(pos), be = level.getBlockEntity(pos);
            if (sent == null || be == null) continue;
            if (be != before) be.handleUpdateTag(sent.getUpdateTag(RegistryAccess.EMPTY).copy(), RegistryAccess.EMPTY);
            else if (sent.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
                be.onDataPacket(connection, packet, RegistryAccess.EMPTY);
            }
        }
        source.takeSent().forEach(effect -> effect.accept(level));
    }
}
