/*
 * Classifies item stacks for the crafting checks. A stack counts as pristine only if it is
 * non-air, its item model equals its material's default, it has no custom model data, its custom
 * data has no disallowed keys, and its persistent data holds only stamp keys. Separate helpers
 * match a stack's material against an item id and detect alloys item models named
 * <alloyId>_<kind>. CraftMatrixValidator calls these per grid slot.
 */
package com.torvofen.plugin.craft;

import io.papermc.paper.datacomponent.DataComponentTypes;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.kyori.adventure.key.Key;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Ensures recipe inputs are datapack-stamped vanilla ingredients, not plugin-owned variants. */
final class CraftItemComponents {

    /**
     * Keys allowed inside nested custom-data maps without making a stack non-vanilla.
     */
    private static final Set<String> STAMP_CUSTOM_DATA_KEYS = Set.of(
            "type_id", "type_kind", "automation_depositor");

    private static final Set<String> IDENTITY_CUSTOM_DATA_KEYS = Set.of(
            "id", "material", "tier", "state",
            "crate_state", "crate_kit", "crate_tier", "crate_outcome",
            "alloys_material", "alloys_tier");

    /**
     * Persistent-data keys that are ignored. They are compared by key path only, so any namespace
     * matches.
     */
    private static final Set<String> STAMP_PDC_KEYS = Set.of(
            "type_id", "type_kind", "automation_depositor");

    private CraftItemComponents() {}

    /**
     * Null or air stacks are never pristine. The checks run in order, and the first non-vanilla
     * sign returns false.
     */
    static boolean isPristineVanillaStack(ItemStack stack) {
        if (stack == null || stack.getType().isAir()) {
            return false;
        }
        if (hasNonVanillaItemModel(stack)) {
            return false;
        }
        if (hasCustomModelData(stack)) {
            return false;
        }
        if (hasIdentityCustomData(stack)) {
            return false;
        }
        return !hasIdentityPersistentData(stack);
    }

    /**
     * Strips a leading "minecraft:" before lookup. For example, "minecraft:iron_ingot" matches an
     * IRON_INGOT stack, while an unknown id or a null input gives false.
     */
    static boolean materialMatches(ItemStack stack, String itemId) {
        if (stack == null || itemId == null) {
            return false;
        }
        String normalized = itemId.startsWith("minecraft:")
                ? itemId.substring("minecraft:".length())
                : itemId;
        Material expected = Material.matchMaterial(normalized);
        return expected != null && stack.getType() == expected;
    }

    /**
     * Reads only the item-model data component. For alloyId "bronze" and kind "ingot", the stack
     * needs the model alloys:bronze_ingot.
     */
    static boolean hasAlloysItemModel(ItemStack stack, String alloyId, String kind) {
        if (stack == null || stack.getType().isAir()) {
            return false;
        }
        Key model = null;
        if (stack.hasData(DataComponentTypes.ITEM_MODEL)) {
            model = stack.getData(DataComponentTypes.ITEM_MODEL);
        }
        if (model == null) {
            return false;
        }
        return "alloys".equals(model.namespace())
                && model.value().equals(alloyId + "_" + kind);
    }

    /**
     * Compares against a fresh one-item stack of the same material, first through the data
     * component and then through ItemMeta. A model equal to the material's default still counts as
     * vanilla.
     */
    private static boolean hasNonVanillaItemModel(ItemStack stack) {
        ItemStack vanilla = new ItemStack(stack.getType(), 1);
        if (stack.hasData(DataComponentTypes.ITEM_MODEL)) {
            if (!vanilla.hasData(DataComponentTypes.ITEM_MODEL)) {
                return true;
            }
            return !Objects.equals(
                    stack.getData(DataComponentTypes.ITEM_MODEL),
                    vanilla.getData(DataComponentTypes.ITEM_MODEL));
        }
        ItemMeta meta = stack.getItemMeta();
        if (meta != null && meta.hasItemModel()) {
            ItemMeta vanillaMeta = vanilla.getItemMeta();
            if (vanillaMeta != null && vanillaMeta.hasItemModel()) {
                return !Objects.equals(meta.getItemModel(), vanillaMeta.getItemModel());
            }
            return true;
        }
        return false;
    }

    private static boolean hasCustomModelData(ItemStack stack) {
        ItemMeta meta = stack.getItemMeta();
        return meta != null && meta.hasCustomModelData();
    }

    /**
     * A top-level custom-data entry whose value is not a map marks the stack as non-vanilla. Map
     * values are passed to the nested key check.
     */
    private static boolean hasIdentityCustomData(ItemStack stack) {
        Object customData = customDataMap(stack);
        if (!(customData instanceof Map<?, ?> map) || map.isEmpty()) {
            return false;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map<?, ?> nested) {
                if (nestedMapHasIdentityKey(nested)) {
                    return true;
                }
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Keys are lower-cased and null keys are skipped. Any key that is an identity key, or is not a
     * stamp key, fails, so an empty nested map passes.
     */
    private static boolean nestedMapHasIdentityKey(Map<?, ?> nested) {
        for (Object key : nested.keySet()) {
            if (key == null) {
                continue;
            }
            String path = String.valueOf(key).toLowerCase(Locale.ROOT);
            if (IDENTITY_CUSTOM_DATA_KEYS.contains(path)) {
                return true;
            }
            if (!STAMP_CUSTOM_DATA_KEYS.contains(path)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasIdentityPersistentData(ItemStack stack) {
        // A one-element array lets the lambda report its result. The loop stops at the first key
        // that is not a stamp key.
        boolean[] distinct = {false};
        stack.editPersistentDataContainer(pdc -> {
            for (NamespacedKey key : pdc.getKeys()) {
                String path = key.getKey().toLowerCase(Locale.ROOT);
                if (STAMP_PDC_KEYS.contains(path)) {
                    continue;
                }
                if (path.startsWith("crate_")) {
                    distinct[0] = true;
                    return;
                }
                distinct[0] = true;
                return;
            }
        });
        return distinct[0];
    }

    /**
     * Looks for custom data under the "components" map as "minecraft:custom_data" or
     * "custom_data", then at the top level of the serialized map. An empty map counts as absent,
     * and the method returns null when nothing is found.
     */
    private static Object customDataMap(ItemStack stack) {
        Map<String, Object> serialized = stack.serialize();
        Object components = serialized.get("components");
        if (components instanceof Map<?, ?> componentMap) {
            Object customData = componentMap.get("minecraft:custom_data");
            if (customData == null) {
                customData = componentMap.get("custom_data");
            }
            if (customData instanceof Map<?, ?> map && !map.isEmpty()) {
                return customData;
            }
        }
        Object legacy = serialized.get("minecraft:custom_data");
        if (legacy instanceof Map<?, ?> legacyMap && !legacyMap.isEmpty()) {
            return legacyMap;
        }
        return null;
    }
}
