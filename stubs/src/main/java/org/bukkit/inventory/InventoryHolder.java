// Stand-in for the Paper API (not the real thing).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
