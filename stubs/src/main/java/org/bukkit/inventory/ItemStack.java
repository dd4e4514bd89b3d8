// Stand-in for the Paper API (not the real thing): getItemMeta hands out a copy and setItemMeta
// stores one; the item model component falls back to the material's own model.
package org.bukkit.inventory;

import io.papermc.paper.datacomponent.DataComponentType;
import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /** A copy: changes show on the stack only once given back through setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : ItemMeta.forType(type);
    }

    /**
     * Always true and keeps any meta, even a BookMeta on a non-book; Paper returns false for a
     * meta the material cannot take.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    public boolean hasData(DataComponentType component) {
        if (component == DataComponentTypes.ITEM_MODEL) {
            return !type.isAir();
        }
        return meta != null && meta.hasData(component);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType.Valued<T> component) {
        T value = meta == null ? null : meta.getData(component);
        if (value == null && component == DataComponentTypes.ITEM_MODEL && !type.isAir()) {
            return (T) type.getKey();
        }
        return value;
    }

    public boolean editPersistentDataContainer(Consumer<PersistentDataContainer> consumer) {
        ItemMeta edited = getItemMeta();
        if (edited == null) {
            return false;
        }
        consumer.accept(edited.getPersistentDataContainer());
        setItemMeta(edited);
        return true;
    }

    /** The stand-in keeps no custom data component, so only the id and count are written. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", type.getKey().asString());
        map.put("count", amount);
        return map;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }
}
