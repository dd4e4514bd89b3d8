/*
 * Points guidebook items at resource-pack models in the "alloys" namespace by setting each item's
 * item model, so the vanilla material stays the base item. Ingots also get a forced enchantment
 * glint with the enchantment list hidden.
 */
package com.torvofen.plugin.guidebook;

import java.util.Locale;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * {@code minecraft:item_model} / glint components for guidebook items.
 * Vanilla materials stay the base item; the client resolves models from the
 * resource pack via these keys.
 */
final class AlloyVisualComponents {

    private AlloyVisualComponents() {}

    /**
     * For alloyId "steel" and kind "ingot" this gives alloys:steel_ingot. Bukkit's NamespacedKey
     * rejects characters outside lowercase letters, digits and . _ - /, so the id must already be
     * in that form.
     */
    static NamespacedKey itemModelKey(String alloyId, String kind) {
        return new NamespacedKey("alloys", alloyId + "_" + kind);
    }

    static void applyIngot(ItemStack stack, AlloyCatalog.AlloyEntry alloy) {
        applyItemModel(stack, itemModelKey(alloy.id, "ingot"));
        setGlintOverride(stack, true);
    }

    static void applyGear(ItemStack stack, AlloyCatalog.AlloyEntry alloy, GearRecipeLayout layout) {
        // Locale.ROOT keeps the lowercasing the same whatever the server's default locale, so the
        // model key does not change from one server to another.
        String kind = layout.name().toLowerCase(Locale.ROOT);
        applyItemModel(stack, itemModelKey(alloy.id, kind));
    }

    private static void applyItemModel(ItemStack stack, NamespacedKey model) {
        ItemMeta meta = stack.getItemMeta();
        // getItemMeta returns null for items that cannot hold meta, such as air, and those are
        // left unchanged.
        if (meta == null) {
            return;
        }
        meta.setItemModel(model);
        stack.setItemMeta(meta);
    }

    private static void setGlintOverride(ItemStack stack, boolean glint) {
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) {
            return;
        }
        meta.setEnchantmentGlintOverride(glint);
        // The enchantment list is hidden only when glint is forced on.
        if (glint) {
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        // Bukkit's getItemMeta hands back a copy, so changes take effect only once the meta is set
        // back on the stack.
        stack.setItemMeta(meta);
    }
}
