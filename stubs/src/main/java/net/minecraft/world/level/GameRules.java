// Doublure de Minecraft : les règles de jeu (seulement les booléennes nommées).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>(true);
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = new Key<>(true);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new BooleanValue(k.initial));
    }

    public static final class Key<T> {
        private final boolean initial;

        private Key(boolean initial) {
            this.initial = initial;
        }
    }

    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        /**
         * The server argument is ignored, so no change callback runs, unlike Minecraft.
         */
        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }
}
