// Stand-in for the Paper API (not the real thing): the display parts, data components and
// persistent data of an item.
package org.bukkit.inventory.meta;

import io.papermc.paper.datacomponent.DataComponentType;
import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Boolean glintOverride;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Map<DataComponentType, Object> data = new HashMap<>();
    private PersistentDataContainer container = new PersistentDataContainer();

    /** A fresh meta for the material: a BookMeta for books, none for air. */
    public static ItemMeta forType(Material type) {
        if (type.isAir()) {
            return null;
        }
        return type == Material.WRITTEN_BOOK || type == Material.WRITABLE_BOOK ? new BookMeta() : new ItemMeta();
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    /** Null when no lore is set. */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lines) {
        lore = lines == null ? null : new ArrayList<>(lines);
    }

    public boolean hasItemModel() {
        return data.containsKey(DataComponentTypes.ITEM_MODEL);
    }

    public NamespacedKey getItemModel() {
        return (NamespacedKey) data.get(DataComponentTypes.ITEM_MODEL);
    }

    public void setItemModel(NamespacedKey model) {
        setData(DataComponentTypes.ITEM_MODEL, model);
    }

    public boolean hasCustomModelData() {
        return data.containsKey(DataComponentTypes.CUSTOM_MODEL_DATA);
    }

    public void setEnchantmentGlintOverride(Boolean glint) {
        glintOverride = glint;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    /** Stand-in storage of the data components that the meta carries; null removes one. */
    public boolean hasData(DataComponentType component) {
        return data.containsKey(component);
    }

    /**
     * Paper reads data components through ItemStack.getData, not through ItemMeta; this stub keeps
     * them in the meta, and its ItemStack consults the meta first.
     */
    @SuppressWarnings("unchecked")
    public <T> T getData(DataComponentType.Valued<T> component) {
        return (T) data.get(component);
    }

    public <T> void setData(DataComponentType.Valued<T> component, T value) {
        if (value == null) {
            data.remove(component);
        } else {
            data.put(component, value);
        }
    }

    public boolean isEmpty() {
        return displayName == null && lore == null && glintOverride == null && flags.isEmpty()
                && data.isEmpty() && container.isEmpty();
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.data = new HashMap<>(data);
            copy.container = new PersistentDataContainer(container);
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }
}
