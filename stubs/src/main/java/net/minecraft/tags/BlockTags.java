// Doublure de Minecraft : les tags de blocs que l'on nomme, lus dans data/<ns>/tags/block/<chemin>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE =
            TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/pickaxe"));
    private static final Map<TagKey<Block>, Set<Block>> BLOCS = new HashMap<>();

    private BlockTags() {}

    // Hôte : les blocs du tag, lus une fois dans chaque fichier du classpath qui le porte.
    public static Set<Block> blocs(TagKey<Block> tag) {
        return BLOCS.computeIfAbsent(tag, t -> {
            Set<Block> blocs = new HashSet<>();
            try {
                for (URL fichier : Collections.list(BlockTags.class.getClassLoader().getResources("data/"
                        + t.location().getNamespace() + "/tags/block/" + t.location().getPath() + ".json"))) {
                    try (InputStreamReader lecteur = new InputStreamReader(fichier.openStream(), StandardCharsets.UTF_8)) {
                        for (JsonElement valeur : JsonParser.parseReader(lecteur).getAsJsonObject().getAsJsonArray("values")) {
                            // Each entry is taken as a plain block id, while Minecraft's tag files
                            // may also name other tags with # or give entries as objects with a
                            // required flag.
                            blocs.add(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(valeur.getAsString())));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return blocs;
        });
    }
}
