// Doublure de Mojang : code et décode une valeur dans un format donné.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Only encodeStart and parse are declared here. In DataFixerUpper, a Codec is also an Encoder and
 * a Decoder, and its decode returns the value paired with the leftover input.
 */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer v) { return DataResult.success(ops.createInt(v)); }
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::intValue); }
    };
    Codec<Float> FLOAT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Float v) { return DataResult.success(ops.createFloat(v)); }
        public <T> DataResult<Float> parse(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::floatValue); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean v) { return DataResult.success(ops.createBoolean(v)); }
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String v) { return DataResult.success(ops.createString(v)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
    };

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> cles, Codec<V> valeurs) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> map) {
                Map<T, T> sortie = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : map.entrySet()) {
                    DataResult<T> k = cles.encodeStart(ops, e.getKey());
                    if (!k.isSuccess()) return k;
                    DataResult<T> v = valeurs.encodeStart(ops, e.getValue());
                    if (!v.isSuccess()) return v;
                    sortie.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(ops.createMap(sortie));
            }

            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T in) {
                return ops.getMapValues(in).flatMap(entree -> {
                    Map<K, V> lu = new LinkedHashMap<>();
                    for (Map.Entry<T, T> e : entree.entrySet()) {
                        DataResult<K> k = cles.parse(ops, e.getKey());
                        // Parsing stops at the first key or value that fails and returns only that
                        // error. DataFixerUpper's unboundedMap goes on and returns the entries
                        // that did parse as a partial result alongside the error.
                        if (!k.isSuccess()) return k.map(x -> null);
                        DataResult<V> v = valeurs.parse(ops, e.getValue());
                        if (!v.isSuccess()) return v.map(x -> null);
                        lu.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(lu);
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> liste) {
                List<T> sortie = new ArrayList<>();
                for (A a : liste) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (!r.isSuccess()) return r;
                    sortie.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(sortie.stream()));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T in) {
                return ops.getStream(in).flatMap(flux -> {
                    List<A> lu = new ArrayList<>();
                    for (T t : (Iterable<T>) flux::iterator) {
                        DataResult<A> r = element.parse(ops, t);
                        // Parsing stops at the first element that fails, with no partial list.
                        // DataFixerUpper's listOf keeps the elements that parsed as a partial
                        // result and reports the failures together.
                        if (!r.isSuccess()) return r.map(x -> null);
                        lu.add(r.getOrThrow());
                    }
                    return DataResult.success(lu);
                });
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> vers, Function<? super S, ? extends A> depuis) {
        Codec<A> base = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S s) { return base.encodeStart(ops, depuis.apply(s)); }
            public <T> DataResult<S> parse(DynamicOps<T> ops, T in) { return base.parse(ops, in).map(vers); }
        };
    }

    default MapCodec<A> fieldOf(String nom) { return champ(nom, null, false); }

    default MapCodec<A> optionalFieldOf(String nom, A defaut) { return champ(nom, defaut, true); }

    // Un champ nommé ; facultatif : absent, il vaut le défaut, et le défaut ne s'écrit pas.
    private MapCodec<A> champ(String nom, A defaut, boolean facultatif) {
        Codec<A> base = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<T, T> in) {
                T v = in.get(ops.createString(nom));
                if (v == null) return facultatif ? DataResult.success(defaut) : DataResult.error(() -> "Champ absent : " + nom);
                return base.parse(ops, v);
            }

            public <T> DataResult<Map<T, T>> encode(A a, DynamicOps<T> ops, Map<T, T> sortie) {
                if (facultatif && Objects.equals(a, defaut)) return DataResult.success(sortie);
                return base.encodeStart(ops, a).map(t -> {
                    sortie.put(ops.createString(nom), t);
                    return sortie;
                });
            }
        };
    }
}
