// Doublure de Minecraft : la table de butin d'un bloc, lue dans data/<ns>/loot_table/blocks/<nom>.json.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonArray());
    private static final Map<Block, LootTable> TABLES = new HashMap<>();
    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    // Hôte : la table d'un bloc, lue une fois ; sans fichier, la table vide.
    public static LootTable of(Block block) {
        return TABLES.computeIfAbsent(block, b -> {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(b);
            InputStream in = LootTable.class.getClassLoader().getResourceAsStream(
                    "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
            if (in == null) return EMPTY;
            try (InputStreamReader lecteur = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new LootTable(JsonParser.parseReader(lecteur).getAsJsonObject().getAsJsonArray("pools"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    // Hôte : ce que rend le bloc cassé. Sont lus : les entrées d'objet (la première qui tient, à chaque
    // tirage), la condition block_state_property et la fonction copy_components depuis l'entité du bloc.
    public List<ItemStack> getRandomItems(BlockState state, BlockEntity blockEntity) {
        List<ItemStack> drops = new ArrayList<>();
        for (JsonElement p : pools) {
            JsonObject pool = p.getAsJsonObject();
            // Rolls must be a plain integer in this stub, while Minecraft also takes number
            // providers such as uniform ranges and applies the pool's own conditions, which are
            // not read here.
            for (int i = 0; i < pool.get("rolls").getAsInt(); i++) {
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    if (!holds(entry, state)) continue;
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id(entry.get("name"))));
                    if (entry.has("functions") && blockEntity != null) {
                        DataComponentMap components = blockEntity.collectComponents();
                        // Every function is applied as copy_components whatever its function field
                        // names, whereas Minecraft dispatches on that field.
                        for (JsonElement f : entry.getAsJsonArray("functions")) {
                            for (JsonElement c : f.getAsJsonObject().getAsJsonArray("include")) {
                                copy(BuiltInRegistries.DATA_COMPONENT_TYPE.get(id(c)), components, stack);
                            }
                        }
                    }
                    drops.add(stack);
                    break;
                }
            }
        }
        return drops;
    }

    private static boolean holds(JsonObject entry, BlockState state) {
        if (!entry.has("conditions")) return true;
        // Every condition is read as block_state_property whatever its condition field names, with
        // exact string values only, whereas Minecraft dispatches on that field and also takes
        // value ranges.
        for (JsonElement c : entry.getAsJsonArray("conditions")) {
            JsonObject condition = c.getAsJsonObject();
            if (!state.is(BuiltInRegistries.BLOCK.get(id(condition.get("block"))))) return false;
            for (Map.Entry<String, JsonElement> valeur : condition.getAsJsonObject("properties").entrySet()) {
                if (!valeur.getValue().getAsString().equals(state.valeur(valeur.getKey()))) return false;
            }
        }
        return true;
    }

    private static <T> void copy(DataComponentType<T> type, DataComponentMap components, ItemStack stack) {
        T value = components.get(type);
        if (value != null) stack.set(type, value);
    }

    private static ResourceLocation id(JsonElement texte) {
        return ResourceLocation.parse(texte.getAsString());
    }
}
