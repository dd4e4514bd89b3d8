// Stand-in for the Paper API (not the real thing).
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
