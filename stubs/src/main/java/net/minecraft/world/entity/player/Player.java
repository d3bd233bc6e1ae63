// Stand-in for Minecraft's player: inventory, inventory menu, permissions, creative mode, gliding start and save data.
package net.minecraft.world.entity.player;

import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu;
    /** Operator level: 2 and up is a gamemaster. */
    public int permissionLevel;
    /** Creative mode: infinite materials. */
    public boolean creative;

    protected Player(Level level) {
        super(level);
        inventory = new Inventory(this);
        inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PermissionSet permissions() {
        return new PermissionSet(permissionLevel);
    }

    public boolean hasInfiniteMaterials() {
        return creative;
    }

    @Override
    public float getEyeHeight() {
        return 1.62f;
    }

    /** Starts gliding when in the air with something to glide with; what pressing jump in the air asks. */
    public boolean tryToStartFallFlying() {
        if (!onGround() && !isFallFlying() && !isInWater() && canGlide()) {
            startFallFlying();
            return true;
        }
        return false;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
    }
}
