// Doublure de Minecraft : le monde du serveur, plat (pierre jusqu'à y 63).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ScheduledTick> scheduled = new ArrayList<>();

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

    // Sans client branché au réseau, les particules du serveur ne vont nulle part.
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return 0;
    }
}
