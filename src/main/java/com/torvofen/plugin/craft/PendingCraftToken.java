/*
 * Tells whether an item stack is a marked paper token: it must be paper, carry custom model data,
 * and have at least one model-data string beginning with the "alloys_pending:" prefix.
 */
package com.torvofen.plugin.craft;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.CustomModelData;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Recognizes paper items whose custom model data carries an "alloys_pending:" marker. */
final class PendingCraftToken {

    private PendingCraftToken() {}

    static boolean isPendingToken(ItemStack stack) {
        // Checks material and component presence before reading the data, so stacks that are not
        // tokens return early.
        if (stack == null || stack.getType() != Material.PAPER || !stack.hasData(DataComponentTypes.CUSTOM_MODEL_DATA)) {
            return false;
        }
        CustomModelData model = stack.getData(DataComponentTypes.CUSTOM_MODEL_DATA);
        if (model == null) {
            return false;
        }
        // Any one matching string is enough; the text after the prefix is not examined.
        for (String value : model.strings()) {
            if (value.startsWith("alloys_pending:")) {
                return true;
            }
        }
        return false;
    }
}
