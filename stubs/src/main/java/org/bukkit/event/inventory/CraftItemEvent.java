// Stand-in for the Paper API (not the real thing): the player takes a crafting grid's result.
package org.bukkit.event.inventory;

import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public final class CraftItemEvent extends CancellableEvent {
    private final InventoryView view;
    private final Recipe recipe;

    public CraftItemEvent(InventoryView view, Recipe recipe) {
        this.view = view;
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public CraftingInventory getInventory() {
        return (CraftingInventory) view.getTopInventory();
    }

    public ItemStack getCurrentItem() {
        return getInventory().getResult();
    }
}
