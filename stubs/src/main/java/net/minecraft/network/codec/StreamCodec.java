// Doublure de Minecraft : code une valeur dans un tampon réseau et l'en relit.
package net.minecraft.network.codec;

import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> vers, Function<? super O, ? extends V> depuis) {
        StreamCodec<B, V> base = this;
        return new StreamCodec<>() {
            public O decode(B buffer) { return vers.apply(base.decode(buffer)); }

            public void encode(B buffer, O value) { base.encode(buffer, depuis.apply(value)); }
        };
    }
}
