// Doublure de Mojang : un codec d'enregistrement bâti champ par champ.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) { return builder.apply(new Instance<>()); }

    private <T> DataResult<Map<T, T>> ecrire(O objet, DynamicOps<T> ops, Map<T, T> sortie) {
        return codec.encode(getter.apply(objet), ops, sortie);
    }

    // Les champs dans l'ordre ; le constructeur reçoit leurs valeurs lues.
    private static <O> MapCodec<O> assembler(List<RecordCodecBuilder<O, ?>> champs, Function<Object[], O> constructeur) {
        return new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<T, T> in) {
                Object[] valeurs = new Object[champs.size()];
                for (int i = 0; i < valeurs.length; i++) {
                    DataResult<?> r = champs.get(i).codec.decode(ops, in);
                    // Decoding stops at the first field that fails. DataFixerUpper's record codec
                    // decodes every field and joins the error messages of all failing fields.
                    if (!r.isSuccess()) return r.map(x -> null);
                    valeurs[i] = r.getOrThrow();
                }
                return DataResult.success(constructeur.apply(valeurs));
            }

            public <T> DataResult<Map<T, T>> encode(O objet, DynamicOps<T> ops, Map<T, T> sortie) {
                for (RecordCodecBuilder<O, ?> champ : champs) {
                    DataResult<Map<T, T>> r = champ.ecrire(objet, ops, sortie);
                    if (!r.isSuccess()) return r;
                }
                return DataResult.success(sortie);
            }
        };
    }

    /**
     * Only groups of one and of seven fields exist here. Mojang's Instance has a group overload
     * for each size from one to sixteen fields.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> a) { return new P1<>(List.of(a)); }

        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> a,
                RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d,
                RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f, RecordCodecBuilder<O, T7> g) {
            return new P7<>(List.of(a, b, c, d, e, f, g));
        }
    }

    @SuppressWarnings("unchecked")
    public record P1<O, T1>(List<RecordCodecBuilder<O, ?>> champs) {
        public MapCodec<O> apply(Instance<O> i, Function<T1, O> f) { return assembler(champs, v -> f.apply((T1) v[0])); }
    }

    @SuppressWarnings("unchecked")
    public record P7<O, T1, T2, T3, T4, T5, T6, T7>(List<RecordCodecBuilder<O, ?>> champs) {
        public MapCodec<O> apply(Instance<O> i, Function7<T1, T2, T3, T4, T5, T6, T7, O> f) {
            return assembler(champs, v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6]));
        }
    }

    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
    }
}
