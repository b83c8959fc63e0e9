// Doublure de Minecraft : les options du client utilisées ici.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    public boolean pauseOnLostFocus = true;
    public CameraType cameraType = CameraType.FIRST_PERSON;

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
