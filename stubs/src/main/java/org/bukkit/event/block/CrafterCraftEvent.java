// Stand-in for the Paper API (not the real thing): a crafter block is about to craft a recipe.
package org.bukkit.event.block;

import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.CraftingRecipe;

public final class CrafterCraftEvent extends CancellableEvent {
    private final CraftingRecipe recipe;

    public CrafterCraftEvent(CraftingRecipe recipe) {
        this.recipe = recipe;
    }

    public CraftingRecipe getRecipe() {
        return recipe;
    }
}
