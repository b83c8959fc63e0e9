// Doublure de Minecraft : le format NBT pour les codecs.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    public Tag createInt(int v) { return IntTag.valueOf(v); }

    public Tag createFloat(float v) { return FloatTag.valueOf(v); }

    public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }

    public Tag createString(String v) { return StringTag.valueOf(v); }

    /**
     * Always makes a ListTag, whereas Minecraft packs a list made only of bytes, ints or longs
     * into its array tags.
     */
    public Tag createList(Stream<Tag> valeurs) {
        ListTag liste = new ListTag();
        valeurs.forEach(liste::add);
        return liste;
    }

    public Tag createMap(Map<Tag, Tag> valeurs) {
        CompoundTag table = new CompoundTag();
        valeurs.forEach((k, v) -> table.put(k.getAsString(), v));
        return table;
    }

    public DataResult<Number> getNumberValue(Tag t) {
        return t instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Pas un nombre : " + t);
    }

    public DataResult<String> getStringValue(Tag t) {
        return t instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Pas une chaine : " + t);
    }

    /**
     * Only a ListTag is streamed here; Minecraft also streams its byte, int and long array tags.
     */
    public DataResult<Stream<Tag>> getStream(Tag t) {
        return t instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Pas une liste : " + t);
    }

    public DataResult<Map<Tag, Tag>> getMapValues(Tag t) {
        if (!(t instanceof CompoundTag c)) return DataResult.error(() -> "Pas une table : " + t);
        Map<Tag, Tag> valeurs = new LinkedHashMap<>();
        for (String k : c.getAllKeys()) valeurs.put(StringTag.valueOf(k), c.get(k));
        return DataResult.success(valeurs);
    }

    @Override
    public String toString() { return "NBT"; }
}
