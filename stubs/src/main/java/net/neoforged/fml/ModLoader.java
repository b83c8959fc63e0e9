// Doublure de NeoForge : trouve les mods sur le classpath, les construit et remplit les registres.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.logging.LogUtils;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;

public class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    // L'ordre où les registres se remplissent ; les autres viennent après.
    private static final List<String> ORDRE = List.of("data_component_type", "sound_event", "particle_type", "block",
            "entity_type", "item", "block_entity_type", "creative_mode_tab");
    private static boolean charge;

    public static void postEvent(Event event) {
        BUSES.values().forEach(bus -> bus.post(event));
    }

    // Charge les mods une fois par JVM : le jeu comme les tests passent par ici.
    public static synchronized void charger() {
        if (charge) return;
        charge = true;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Map<List<String>, List<Class<?>>> racines = new LinkedHashMap<>();
            for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                List<String> mods = new ArrayList<>();
                for (Config mod : new TomlParser().parse(toml).<List<Config>>get("mods")) {
                    String id = mod.get("modId");
                    mods.add(id);
                    ModList.get().ids.add(id);
                    BUSES.put(id, BusBuilder.builder().build());
                }
                racines.put(mods, annotees(toml, loader));
            }
            for (Class<?> c : List.of(DataComponents.class, SoundEvents.class, ParticleTypes.class, Blocks.class,
                    EntityType.class, Items.class, MobEffects.class, MenuType.class, CreativeModeTabs.class)) {
                Class.forName(c.getName(), true, c.getClassLoader());
            }
            racines.forEach((mods, classes) -> classes.stream().filter(c -> c.isAnnotationPresent(Mod.class))
                    .forEach(c -> construire(c, BUSES.get(c.getAnnotation(Mod.class).value()))));
            racines.forEach((mods, classes) -> classes.forEach(c -> {
                EventBusSubscriber abonne = c.getAnnotation(EventBusSubscriber.class);
                // Only subscribers whose sides include Dist.CLIENT are registered, so the stub
                // always acts as the client. NeoForge keeps the subscribers that match the running
                // side, while a server-only subscriber is skipped here.
                if (abonne == null || !Arrays.asList(abonne.value()).contains(Dist.CLIENT)) return;
                IEventBus bus = BUSES.get(abonne.modid().isEmpty() ? mods.get(0) : abonne.modid());
                if (bus != null) (abonne.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
            }));
            List<Registry<?>> registres = new ArrayList<>();
            BuiltInRegistries.REGISTRY.forEach(registres::add);
            registres.sort(Comparator.comparingInt(r -> {
                int i = ORDRE.indexOf(r.key().location().getPath());
                return i < 0 ? ORDRE.size() : i;
            }));
            for (Registry<?> registre : registres) postEvent(new RegisterEvent(registre.key(), registre));
            CreativeModeTabs.tryRebuildTabContents(FeatureFlagSet.of(), true, RegistryAccess.EMPTY);
        } catch (Exception e) {
            throw new IllegalStateException("Chargement des mods impossible", e);
        }
        for (String id : BUSES.keySet()) {
            LOGGER.info("Mod {} chargé : {} blocs, {} objets, {} types d'entité de bloc, {} onglets", id,
                    compter(BuiltInRegistries.BLOCK, id), compter(BuiltInRegistries.ITEM, id),
                    compter(BuiltInRegistries.BLOCK_ENTITY_TYPE, id), compter(BuiltInRegistries.CREATIVE_MODE_TAB, id));
        }
    }

    private static void construire(Class<?> classe, IEventBus bus) {
        if (bus == null) return;
        try {
            // Only a public constructor that takes exactly the mod bus is accepted. NeoForge also
            // allows the constructor to take the ModContainer or the Dist, and such a class fails
            // here with IllegalStateException.
            classe.getConstructor(IEventBus.class).newInstance(bus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Construction de " + classe.getName() + " impossible", e);
        }
    }

    private static long compter(Registry<?> registre, String id) {
        return registre.keySet().stream().filter(cle -> cle.getNamespace().equals(id)).count();
    }

    // Les classes de la racine du fichier toml (dossier ou jar) qui portent @Mod ou @EventBusSubscriber.
    private static List<Class<?>> annotees(URL toml, ClassLoader loader) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = new JarFile(Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI()).toFile())) {
                for (JarEntry entree : Collections.list(jar.entries())) {
                    try (InputStream in = jar.getInputStream(entree)) {
                        garder(entree.getName(), in.readAllBytes(), loader, classes);
                    }
                }
            }
        } else {
            Path racine = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> fichiers = Files.walk(racine)) {
                for (Path f : (Iterable<Path>) fichiers.filter(Files::isRegularFile)::iterator) {
                    garder(racine.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f), loader, classes);
                }
            }
        }
        return classes;
    }

    private static void garder(String nom, byte[] octets, ClassLoader loader, List<Class<?>> classes)
            throws ClassNotFoundException {
        if (!nom.endsWith(".class") || nom.contains("-")) return;
        String texte = new String(octets, StandardCharsets.ISO_8859_1);
        // Classes are found by searching their raw bytes for the annotation descriptor, not by
        // FML's bytecode scan. Each annotation is checked again by reflection before it is used.
        if (texte.contains("Lnet/neoforged/fml/common/Mod;") || texte.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
            classes.add(Class.forName(nom.substring(0, nom.length() - 6).replace('/', '.'), false, loader));
        }
    }
}
