// Doublure de Minecraft : un monde, qui garde lui-même ses blocs, ses entités et son temps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, Integer> lights = new HashMap<>();
    private final AuxiliaryLightManager lightManager = new AuxiliaryLightManager() {
        @Override
        public void setLightAt(BlockPos pos, int light) {
            // One light map serves the whole world here, where NeoForge keeps one per chunk.
            if (light > 0) lights.put(pos.immutable(), light);
            else lights.remove(pos);
        }

        @Override
        public int getLightAt(BlockPos pos) {
            return lights.getOrDefault(pos, 0);
        }
    };
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    /**
     * Every position shares this one biome, unlike Minecraft, where the biome varies by place.
     */
    private final Holder<Biome> biome = Holder.direct(new Biome());
    private long gameTime;
    private long dayTime;
    private int updateDepth;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    // Hôte : ce qui se trouve là où rien n'a été posé.
    protected BlockState generate(BlockPos pos) {
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : generate(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        pos = pos.immutable();
        blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (!state.hasBlockEntity() || !state.is(old.getBlock()))) {
            removeBlockEntity(pos);
            be = null;
        } else if (be != null) {
            be.setBlockState(state);
        }
        if (be == null && state.hasBlockEntity() && state.getBlock() instanceof EntityBlock entityBlock) {
            be = entityBlock.newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
                be.onLoad();
            }
        }
        state.onPlace(this, pos, old, false);
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        // Only shape updates reach the neighbours, and flag 1 sends no neighbour notifications
        // here, unlike Minecraft.
        if ((flags & 16) == 0 && updateDepth < 512) updateNeighbourShapes(pos, state, flags);
        return true;
    }

    // Les six voisins revoient leur forme ; celui qui devient de l'air est cassé.
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        updateDepth++;
        try {
            for (Direction side : Direction.values()) {
                BlockPos near = pos.relative(side);
                BlockState before = getBlockState(near);
                BlockState after = before.updateShape(side.getOpposite(), state, this, near, pos);
                if (after == before) continue;
                if (after.isAir()) destroyBlock(near, !isClientSide && (flags & 32) == 0);
                else setBlock(near, after, flags & ~32);
            }
        } finally {
            updateDepth--;
        }
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), isMoving ? 67 : 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        return destroyBlock(pos, drop, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos));
        // Always leaves air, ignores the breaker and plays no break event, while Minecraft puts
        // the block's fluid back, such as water in a waterlogged block.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /**
     * Scheduled ticks are dropped, so a block's scheduled tick never runs here, unlike Minecraft.
     */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    /**
     * Always succeeds and fires no spawn events, unlike Minecraft, which can refuse an entity.
     */
    public boolean addFreshEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities(null, box, type::isInstance)) found.add(type.cast(entity));
        return found;
    }

    // Hôte : un pas du monde.
    public void tick() {
        gameTime++;
        if (gameRules.getRule(GameRules.RULE_DAYLIGHT).get()) dayTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (blockEntities.get(be.getBlockPos()) == be) tickBlockEntity(be);
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = getBlockState(be.getBlockPos());
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    @Override
    public AuxiliaryLightManager getAuxLightManager(BlockPos pos) {
        return lightManager;
    }

    /**
     * Weather never happens here, so rain and thunder are always reported as false.
     */
    public boolean isRaining() {
        return false;
    }

    public boolean isThundering() {
        return false;
    }

    // Sons, particules et évènements : rien à faire sans joueur humain.
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xs, double ys, double zs) {
    }

    public void levelEvent(int type, BlockPos pos, int data) {
    }

    public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {
    }

    /**
     * No client is told of block changes here, unlike a Minecraft server world.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
    }
}
