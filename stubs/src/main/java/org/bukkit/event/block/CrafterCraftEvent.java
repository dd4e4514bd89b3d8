// Stand-in for the Paper API (not the real thing): a crafter block is about to craft a recipe.
package org.bukkit.event.block;

import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.ItemStack;

public final class CrafterCraftEvent extends CancellableEvent {
    private final CraftingRecipe recipe;
    private final ItemStack result;

    public CrafterCraftEvent(CraftingRecipe recipe, ItemStack result) {
        this.recipe = recipe;
        this.result = result;
    }

    public CraftingRecipe getRecipe() {
        return recipe;
    }

    public ItemStack getResult() {
        return result;
    }
}
