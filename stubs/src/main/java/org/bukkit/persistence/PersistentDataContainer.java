// Stand-in for the Paper API (not the real thing): typed values by key, kept in an item's meta.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;

public final class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values;

    public PersistentDataContainer() {
        values = new LinkedHashMap<>();
    }

    public PersistentDataContainer(PersistentDataContainer other) {
        values = new LinkedHashMap<>(other.values);
    }

    /**
     * A null value is stored here; Paper refuses it with IllegalArgumentException.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, type.getComplexType().cast(value));
    }

    /** Null when absent; a value stored under another type is refused. */
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object value = values.get(key);
        if (value != null && !type.getComplexType().isInstance(value)) {
            throw new IllegalArgumentException("The value at " + key + " is not of type " + type.getComplexType().getSimpleName());
        }
        return type.getComplexType().cast(value);
    }

    public Set<NamespacedKey> getKeys() {
        return Set.copyOf(values.keySet());
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }
}
