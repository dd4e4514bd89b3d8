// Stand-in for the Paper API (not the real thing): a world only drops items, handing each to the
// host that owns it.
package org.bukkit;

import java.util.function.BiConsumer;

import org.bukkit.inventory.ItemStack;

public final class World {
    private final String name;
    private final BiConsumer<Location, ItemStack> onDrop;

    public World(String name, BiConsumer<Location, ItemStack> onDrop) {
        this.name = name;
        this.onDrop = onDrop;
    }

    public String getName() {
        return name;
    }

    /**
     * Bukkit returns the dropped Item; this returns nothing.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        onDrop.accept(location, item.clone());
    }
}
