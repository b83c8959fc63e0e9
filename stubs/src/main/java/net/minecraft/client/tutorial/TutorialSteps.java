// Doublure de Minecraft : les étapes du tutoriel.
package net.minecraft.client.tutorial;

public enum TutorialSteps {
    NONE
}
