// Doublure de Minecraft : le tutoriel, réduit à son étape.
package net.minecraft.client.tutorial;

public class Tutorial {
    private TutorialSteps step = TutorialSteps.NONE;

    public void setStep(TutorialSteps step) {
        this.step = step;
    }
}
