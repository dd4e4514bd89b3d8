// Stand-in for the Paper API (not the real thing): a crafting grid has changed and shows a
// preview result; not cancellable.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public final class PrepareItemCraftEvent extends Event {
    private final InventoryView view;
    private final Recipe recipe;

    public PrepareItemCraftEvent(InventoryView view, Recipe recipe) {
        this.view = view;
        this.recipe = recipe;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public CraftingInventory getInventory() {
        return (CraftingInventory) view.getTopInventory();
    }

    public InventoryView getView() {
        return view;
    }
}
