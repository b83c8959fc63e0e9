// Doublure de Minecraft : des codecs de base sur un ByteBuf de netty.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.IntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(ByteBuf b) {
            byte[] octets = new byte[lireVarInt(b)];
            b.readBytes(octets);
            return new String(octets, StandardCharsets.UTF_8);
        }

        public void encode(ByteBuf b, String s) {
            byte[] octets = s.getBytes(StandardCharsets.UTF_8);
            ecrireVarInt(b, octets.length);
            b.writeBytes(octets);
        }
    };

    // Rend une Map<K, V> (la table de la fabrique), que le mod ramène à la sienne par map(...).
    static <B extends ByteBuf, K, V> StreamCodec<B, Map<K, V>> map(IntFunction<? extends Map<K, V>> fabrique,
            StreamCodec<? super B, K> cles, StreamCodec<? super B, V> valeurs) {
        return new StreamCodec<>() {
            public Map<K, V> decode(B b) {
                int n = lireVarInt(b);
                Map<K, V> map = fabrique.apply(n);
                for (int i = 0; i < n; i++) map.put(cles.decode(b), valeurs.decode(b));
                return map;
            }

            public void encode(B b, Map<K, V> map) {
                ecrireVarInt(b, map.size());
                map.forEach((k, v) -> {
                    cles.encode(b, k);
                    valeurs.encode(b, v);
                });
            }
        };
    }

    // Entier à longueur variable : 7 bits par octet, le bit haut annonce la suite.
    private static int lireVarInt(ByteBuf b) {
        int valeur = 0;
        for (int decalage = 0; ; decalage += 7) {
            byte o = b.readByte();
            valeur |= (o & 0x7F) << decalage;
            if ((o & 0x80) == 0 || decalage >= 28) return valeur;
        }
    }

    private static void ecrireVarInt(ByteBuf b, int v) {
        while ((v & ~0x7F) != 0) {
            b.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        b.writeByte(v);
    }
}
