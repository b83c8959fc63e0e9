package com.torvelor.matiere;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * L'habillage d'un bloc : une matière choisie pour chacune de ses parties.
 *
 * <p>{@link #parties()} associe une partie (« cadre », « robinet »…)
 * à l'identifiant d'une {@link Matiere}. Un meuble et un miroir n'ont pas les
 * mêmes pièces ; la clé est donc libre.
 */
public record Habillage(Map<String, String> parties) {

    /** Habillage sans aucune partie. */
    public static final Habillage VIDE = new Habillage(Map.of());

    /** Codec : {@code {cadre: "chrome"}}. */
    public static final Codec<Habillage> CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.STRING).xmap(Habillage::new, Habillage::parties);

    /**
     * Decodes into a LinkedHashMap, but the constructor copies it again, so the order read from
     * the buffer is not kept.
     */
    public static final StreamCodec<ByteBuf, Habillage> STREAM_CODEC = ByteBufCodecs
            .map(LinkedHashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.STRING_UTF8)
            .map(Habillage::new, Habillage::parties);

    /** Rend la map immuable. */
    public Habillage {
        // Map.copyOf throws NullPointerException on a null key or value. A bare part is therefore
        // left out, never mapped to null. The copy's iteration order is unspecified.
        parties = Map.copyOf(parties);
    }

    /**
     * @return la matière portée par {@code partie}, ou {@code null} si elle est nue.
     */
    public String de(String partie) {
        return parties.get(partie);
    }

    /** @return un nouvel habillage, identique sauf pour {@code partie}. */
    public Habillage avec(String partie, String matiere) {
        Map<String, String> nouvelles = new LinkedHashMap<>(parties);
        nouvelles.put(partie, matiere);
        return new Habillage(nouvelles);
    }
}
