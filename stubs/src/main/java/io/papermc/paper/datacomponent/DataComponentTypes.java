// Stand-in for the Paper API (not the real thing): the two item components the plugin reads.
package io.papermc.paper.datacomponent;

import io.papermc.paper.datacomponent.item.CustomModelData;

import net.kyori.adventure.key.Key;

public final class DataComponentTypes {
    public static final DataComponentType.Valued<Key> ITEM_MODEL = new DataComponentType.Valued<>() {};
    public static final DataComponentType.Valued<CustomModelData> CUSTOM_MODEL_DATA = new DataComponentType.Valued<>() {};

    private DataComponentTypes() {}
}
