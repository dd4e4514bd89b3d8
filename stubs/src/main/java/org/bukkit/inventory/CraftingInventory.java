// Stand-in for the Paper API (not the real thing): slot 0 is the result, slots 1 to 9 the grid.
package org.bukkit.inventory;

public final class CraftingInventory extends Inventory {
    public CraftingInventory() {
        super(null, 10, "Crafting");
    }

    public ItemStack[] getMatrix() {
        ItemStack[] matrix = new ItemStack[9];
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = getItem(i + 1);
        }
        return matrix;
    }

    public ItemStack getResult() {
        return getItem(0);
    }

    public void setResult(ItemStack result) {
        setItem(0, result);
    }
}
