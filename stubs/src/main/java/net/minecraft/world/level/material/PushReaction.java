// Doublure de Minecraft : ce que fait un bloc pousse par un piston.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY }
