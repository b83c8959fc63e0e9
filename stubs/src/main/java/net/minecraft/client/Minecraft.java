// Doublure de Minecraft : le client, sa boucle et ce qu'il garde des inscriptions des mods.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.tutorial.Tutorial;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final File gameDirectory = new File(".");
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;

    private final IntegratedServer singleplayerServer;
    private final ResourceManager resourceManager = new Ressources();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private final ModelManager modelManager = new ModelManager();
    private final SoundManager soundManager = new SoundManager();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final Tutorial tutorial = new Tutorial();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Camera camera = new Camera();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private boolean running = true;

    public Minecraft(IntegratedServer server) {
        instance = this;
        this.singleplayerServer = server;
        this.level = new ClientLevel();
        this.player = new LocalPlayer(level);
        this.gameMode = new MultiPlayerGameMode(this);
        // La connexion au serveur : le joueur et le monde tels qu'il les tient.
        player.connection.receive(server);
        ModLoader.postEvent(new RegisterColorHandlersEvent.Block(blockColors));
        ModLoader.postEvent(new RegisterColorHandlersEvent.Item(itemColors));
        ModLoader.postEvent(new RegisterParticleProvidersEvent(particleEngine));
        ModLoader.postEvent(new RegisterClientReloadListenersEvent(reloadListeners));
        recharger();
    }

    /** Le chargement des ressources : modèles, rendus des entités, puis les relecteurs inscrits. */
    private void recharger() {
        modelManager.reload();
        Map<EntityType<?>, EntityRendererProvider<?>> entites = new LinkedHashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blocs = new LinkedHashMap<>();
        ModLoader.postEvent(new EntityRenderersEvent.RegisterRenderers(entites, blocs));
        entites.forEach((type, f) -> entityRenderers.put(type, f.create(new EntityRendererProvider.Context())));
        blocs.forEach((type, f) -> blockEntityRenderers.put(type, f.create(new BlockEntityRendererProvider.Context())));
        reloadListeners.forEach(l -> l.reload(resourceManager));
    }

    // Le rechargement des ressources (F3+T) : tout se relit.
    public CompletableFuture<Void> reloadResourcePacks() {
        // The reload runs synchronously and the future is already complete. The game reloads
        // asynchronously behind a loading overlay and completes the future later.
        recharger();
        return CompletableFuture.completedFuture(null);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Un pas de la boucle : le serveur, le client, puis une frame. */
    public void runTick() {
        // Here the integrated server ticks on the same thread, inside the client step. In the
        // game, the integrated server runs its own loop on a separate thread.
        singleplayerServer.tickServer();
        tick();
        renderFrame();
    }

    private void tick() {
        player.connection.receive(singleplayerServer);
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) {
            level.tick();
            if (player != null) {
                BlockPos p = player.blockPosition();
                level.animateTick(p.getX(), p.getY(), p.getZ());
            }
            particleEngine.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** La frame : les modèles des pièces posées, chaque entité de bloc qui a un rendu dans les tampons, puis le contour visé. */
    @SuppressWarnings("unchecked")
    private void renderFrame() {
        MultiBufferSource.BufferSource tampons = renderBuffers.bufferSource();
        tampons.endBatch();
        if (level == null || player == null) return;
        Vec3 p = player.position();
        // The eye sits at a fixed 1.62 above the feet. The game's camera takes the eye height from
        // the entity's current pose.
        Vec3 oeil = new Vec3(p.x, p.y + 1.62, p.z);
        camera.setPosition(oeil);
        levelRenderer.compileSections(level, modelManager.getBlockModelShaper());
        // Every block entity that has a renderer is drawn. The game skips those outside the view
        // distance or the frustum.
        for (BlockEntity be : level.blockEntities()) {
            BlockEntityRenderer<BlockEntity> rendu = (BlockEntityRenderer<BlockEntity>) blockEntityRenderers.get(be.getType());
            if (rendu == null) continue;
            BlockPos ou = be.getBlockPos();
            PoseStack pile = new PoseStack();
            pile.translate(ou.getX() - oeil.x, ou.getY() - oeil.y, ou.getZ() - oeil.z);
            // The partial tick is always 0, so nothing is interpolated between ticks. The game
            // passes the fraction of the current frame.
            rendu.render(be, 0, pile, tampons, LevelRenderer.getLightColor(level, ou), OverlayTexture.NO_OVERLAY);
        }
        // The reach is a fixed 5.0 blocks. The game takes the reach from the player.
        if (player.pick(5.0, 0, false) instanceof BlockHitResult visee && visee.getType() == HitResult.Type.BLOCK) {
            NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(camera, visee, new PoseStack(), tampons));
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    // Un seul fil : la tâche passe tout de suite.
    public void execute(Runnable task) {
        // The task always runs at once on the caller's thread. The game runs it at once only on
        // the render thread and queues it otherwise.
        task.run();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        return atlases.computeIfAbsent(atlas, TextureAtlas::new)::getSprite;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public Tutorial getTutorial() {
        return tutorial;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** Les ressources du client : les fichiers sous assets/ du classpath (dossiers et jars). */
    private static final class Ressources implements ResourceManager {
        private final ClassLoader loader = Minecraft.class.getClassLoader();
        private List<String> fichiers;

        @Override
        public Optional<Resource> getResource(ResourceLocation location) {
            // Resources come only from the classpath under assets/. The game's resource manager
            // layers the enabled resource packs.
            URL url = loader.getResource("assets/" + location.getNamespace() + "/" + location.getPath());
            return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
        }

        @Override
        public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
            Map<ResourceLocation, Resource> trouves = new LinkedHashMap<>();
            for (String fichier : fichiers()) {
                int i = fichier.indexOf('/');
                String chemin = fichier.substring(i + 1);
                if (!chemin.startsWith(path + "/")) continue;
                ResourceLocation nom = ResourceLocation.fromNamespaceAndPath(fichier.substring(0, i), chemin);
                if (filter.test(nom)) getResource(nom).ifPresent(r -> trouves.put(nom, r));
            }
            return trouves;
        }

        // Tous les fichiers sous assets/, en « espace/chemin », triés.
        private List<String> fichiers() {
            // The file list is read once and kept across reloadResourcePacks. The game builds a
            // new resource manager on each reload.
            if (fichiers != null) return fichiers;
            List<String> liste = new ArrayList<>();
            try {
                for (URL racine : Collections.list(loader.getResources("assets"))) {
                    if (racine.getProtocol().equals("jar")) {
                        try (JarFile jar = new JarFile(Path.of(((JarURLConnection) racine.openConnection())
                                .getJarFileURL().toURI()).toFile())) {
                            jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith("assets/"))
                                    .forEach(e -> liste.add(e.getName().substring("assets/".length())));
                        }
                    } else {
                        Path base = Path.of(racine.toURI());
                        try (Stream<Path> chemins = Files.walk(base)) {
                            chemins.filter(Files::isRegularFile)
                                    .forEach(f -> liste.add(base.relativize(f).toString().replace('\\', '/')));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            Collections.sort(liste);
            return fichiers = liste;
        }
    }
}
