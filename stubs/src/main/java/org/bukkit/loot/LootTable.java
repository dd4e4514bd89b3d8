// Stand-in for the Paper API (not the real thing): a loot table that yields fixed items, as the
// host registers it for the datapack.
package org.bukkit.loot;

import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public final class LootTable implements Keyed {
    private final NamespacedKey key;
    private final List<ItemStack> items;

    public LootTable(NamespacedKey key, List<ItemStack> items) {
        this.key = key;
        this.items = List.copyOf(items);
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    /** Fresh copies of the items each roll. */
    public Collection<ItemStack> populateLoot(Random random, LootContext context) {
        // Ignores random and context, unlike Paper's rolled tables.
        return items.stream().map(ItemStack::clone).toList();
    }
}
