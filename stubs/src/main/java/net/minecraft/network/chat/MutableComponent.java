// Doublure de Minecraft : un texte qu'on complète ; les traductions viennent des assets/*/lang/en_us.json du classpath.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

public class MutableComponent implements Component {
    private static Map<String, String> langue;

    private final String texte;
    private final String cle;
    private final Object[] args;
    private final List<Component> suite = new ArrayList<>();

    MutableComponent(String texte, String cle, Object[] args) {
        this.texte = texte;
        this.cle = cle;
        this.args = args;
    }

    public MutableComponent append(Component autre) {
        suite.add(autre);
        return this;
    }

    // Le style ne compte pas pour le texte.
    public MutableComponent withStyle(ChatFormatting style) { return this; }

    public String getString() {
        StringBuilder sb = new StringBuilder(texte != null ? texte : traduire());
        for (Component c : suite) sb.append(c.getString());
        return sb.toString();
    }

    private String traduire() {
        String modele = traductions().getOrDefault(cle, cle);
        if (args.length == 0) return modele;
        Object[] valeurs = new Object[args.length];
        for (int i = 0; i < args.length; i++) valeurs[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // Any Java format code is applied here, while Minecraft's translations read only %s
            // and %1$s style slots.
            return String.format(Locale.ROOT, modele, valeurs);
        } catch (RuntimeException e) {
            return modele;
        }
    }

    // Chargées une fois, de chaque dossier assets/ du classpath.
    private static synchronized Map<String, String> traductions() {
        if (langue != null) return langue;
        langue = new HashMap<>();
        try {
            for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                // Only folders on disk are read, so language files inside jars, which Minecraft
                // loads, are missed.
                if (!url.getProtocol().equals("file")) continue;
                try (Stream<Path> fichiers = Files.walk(Path.of(url.toURI()), 3)) {
                    for (Path p : fichiers.filter(p -> p.endsWith("lang/en_us.json")).toList()) {
                        JsonParser.parseString(Files.readString(p)).getAsJsonObject().entrySet()
                                .forEach(e -> langue.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            // Sans traductions, la clé s'affiche.
        }
        return langue;
    }

    @Override
    public String toString() { return getString(); }
}
