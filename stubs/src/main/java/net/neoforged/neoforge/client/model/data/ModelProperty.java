// Doublure de NeoForge : une clé des données d'un modèle.
package net.neoforged.neoforge.client.model.data;

public class ModelProperty<T> {
}
