// Doublure de Minecraft : le monde du serveur, plat (pierre jusqu'à y 63).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    // Ce que le réseau porte au client, qu'il relève à son tic : les cases changées, puis sons et particules.
    private final Set<BlockPos> changed = new LinkedHashSet<>();
    private final List<Consumer<ClientLevel>> sent = new ArrayList<>();

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    protected BlockState generate(BlockPos pos) {
        return pos.getY() <= 63 && pos.getY() >= getMinBuildHeight() ? Blocks.STONE.defaultBlockState() : super.generate(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!super.setBlock(pos, state, flags)) return false;
        changed.add(pos.immutable());
        return true;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changed.add(pos.immutable());
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        for (ScheduledTick tick : scheduled) {
            if (tick.block() == block && tick.pos().equals(pos)) return;
        }
        scheduled.add(new ScheduledTick(pos.immutable(), block, getGameTime() + delay));
    }

    @Override
    public void tick() {
        super.tick();
        List<ScheduledTick> due = new ArrayList<>();
        scheduled.removeIf(tick -> tick.due() <= getGameTime() && due.add(tick));
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (state.is(tick.block())) state.tick(this, tick.pos(), random);
        }
    }

    // Le joueur nommé entend déjà le son chez lui ; sans joueur, il part vers le client.
    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (player == null) sent.add(client -> client.playLocalSound(pos, sound, source, volume, pitch, false));
    }

    // Aucune : une particule qui part à la vitesse (dx, dy, dz) × speed ; sinon count particules
    // éparpillées autour du point selon (dx, dy, dz). Rend le nombre de joueurs servis.
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        sent.add(client -> {
            RandomSource r = client.random;
            if (count == 0) client.addParticle(particle, x, y, z, dx * speed, dy * speed, dz * speed);
            for (int i = 0; i < count; i++) {
                client.addParticle(particle, x + r.nextGaussian() * dx, y + r.nextGaussian() * dy, z + r.nextGaussian() * dz,
                        r.nextGaussian() * speed, r.nextGaussian() * speed, r.nextGaussian() * speed);
            }
        });
        return 1;
    }

    // Hôte : le client relève les cases changées depuis son dernier tic…
    public List<BlockPos> takeChanges() {
        List<BlockPos> cases = List.copyOf(changed);
        changed.clear();
        return cases;
    }

    // … puis les sons et particules envoyés.
    public List<Consumer<ClientLevel>> takeSent() {
        List<Consumer<ClientLevel>> envoi = List.copyOf(sent);
        sent.clear();
        return envoi;
    }
}
