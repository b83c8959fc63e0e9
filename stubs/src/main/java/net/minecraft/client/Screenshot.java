// Doublure de Minecraft : la capture d'écran ; sans rendu derrière, elle note le nom demandé.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Screenshot {
    public static void grab(File gameDirectory, String name, RenderTarget target, Consumer<Component> messages) {
        LogUtils.getLogger().info("Capture d'ecran demandee : {}", name);
    }
}
