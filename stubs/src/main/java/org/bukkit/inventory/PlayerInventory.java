// Stand-in for the Paper API (not the real thing): the 36 storage slots; stacks are not merged.
package org.bukkit.inventory;

import java.util.HashMap;

public final class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(null, 36, "Inventory");
    }

    /** Puts each item in the first empty slot; returns, by argument index, what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) {
                leftover.put(i, items[i]);
            } else {
                setItem(slot, items[i].clone());
            }
        }
        return leftover;
    }

    private int firstEmpty() {
        for (int slot = 0; slot < getSize(); slot++) {
            if (getItem(slot) == null) {
                return slot;
            }
        }
        return -1;
    }
}
