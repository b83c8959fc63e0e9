// Doublure de Minecraft : un joueur, son inventaire, ses aptitudes et ses menus.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu containerMenu;
    private int containerCounter;
    private Component lastMessage;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    // Accroupi sur sa monture, on en descend.
    @Override
    public void tick() {
        super.tick();
        if (isPassenger() && isShiftKeyDown()) stopRiding();
    }

    // Assis, les hanches du joueur sont à 0,6 au-dessus de ses pieds.
    @Override
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return new Vec3(0, 0.6, 0); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public void onUpdateAbilities() {}

    public boolean isCreative() { return abilities.instabuild; }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    /**
     * Fixed here; Minecraft reads the block interaction range attribute, whose default is 4.5.
     */
    public double blockInteractionRange() { return 4.5; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        // Every slot but the main hand maps to the offhand here, armor slots included, unlike
        // Minecraft.
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public void displayClientMessage(Component message, boolean actionBar) { lastMessage = message; }

    // Hôte : le dernier message montré au joueur.
    public Component lastClientMessage() { return lastMessage; }

    public OptionalInt openMenu(MenuProvider provider) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, inventory, this);
        return containerMenu == null ? OptionalInt.empty() : OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Left null here, where Minecraft points it back at the player's own inventory menu.
        containerMenu = null;
    }

    // Jette la pile devant soi.
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack.copy());
        stack.setCount(0);
        level().addFreshEntity(item);
        return item;
    }
}
