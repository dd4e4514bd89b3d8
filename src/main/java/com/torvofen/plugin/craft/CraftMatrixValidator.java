/*
 * Checks a crafting grid against what an alloys recipe expects, using an id-to-alloy map built
 * once from the catalog. An alloy id not in that map fails every kind. Gear recipes count ingot,
 * stick and string slots from the layout pattern and ignore positions. Material ingots need
 * pristine vanilla stacks: astral has a fixed recipe, and other alloys use VanillaMatRecipes.
 * Fragment ingots need exactly nine alloys fragment slots.
 */
package com.torvofen.plugin.craft;

import com.torvofen.plugin.guidebook.AlloyCatalog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

final class CraftMatrixValidator {

    /**
     * If the catalog holds duplicate ids, the later entry replaces the earlier one.
     */
    private final Map<String, AlloyCatalog.AlloyEntry> alloysById;

    CraftMatrixValidator(AlloyCatalog catalog) {
        Map<String, AlloyCatalog.AlloyEntry> map = new HashMap<>();
        for (AlloyCatalog.AlloyEntry alloy : catalog.alloys()) {
            map.put(alloy.id, alloy);
        }
        this.alloysById = map;
    }

    boolean validate(ItemStack[] matrix, AlloysRecipeKey recipeKey) {
        AlloyCatalog.AlloyEntry alloy = alloysById.get(recipeKey.alloyId());
        if (alloy == null) {
            return false;
        }
        return switch (recipeKey.kind()) {
            case GEAR -> {
                GearRecipeLayout layout = recipeKey.gearLayout();
                yield layout != null && validateGearIngredients(matrix, alloy, layout);
            }
            case INGOT_MATS -> {
                if ("astral".equals(recipeKey.alloyId())) {
                    yield validateAstralMats(matrix);
                }
                yield validateVanillaMats(matrix, recipeKey.alloyId());
            }
            case INGOT_FRAGMENTS -> validateFragments(matrix, alloy);
        };
    }

    /**
     * Counts slots, not stack amounts, and ignores where items sit. For example, a pattern with
     * three ingot symbols and two stick symbols needs exactly three alloy-ingot slots and two
     * pristine stick slots. Any other non-air item fails.
     */
    private boolean validateGearIngredients(ItemStack[] matrix, AlloyCatalog.AlloyEntry alloy,
            GearRecipeLayout layout) {
        int needIngots = 0;
        int needSticks = 0;
        int needStrings = 0;
        for (String line : layout.pattern) {
            for (int col = 0; col < line.length(); col++) {
                char symbol = line.charAt(col);
                if (symbol == ' ') {
                    continue;
                }
                // A symbol missing from the layout keys, or a slot kind other than ingot, stick or
                // string, fails the whole check.
                GearRecipeLayout.SlotKind kind = layout.keys.get(symbol);
                if (kind == null) {
                    return false;
                }
                switch (kind) {
                    case INGOT -> needIngots++;
                    case STICK -> needSticks++;
                    case STRING -> needStrings++;
                    default -> {
                        return false;
                    }
                }
            }
        }

        int foundIngots = 0;
        int foundSticks = 0;
        int foundStrings = 0;
        for (ItemStack stack : matrix) {
            if (stack == null || stack.getType().isAir()) {
                continue;
            }
            if (isAlloyIngot(stack, alloy)) {
                foundIngots++;
            } else if (stack.getType() == Material.STICK
                    && CraftItemComponents.isPristineVanillaStack(stack)) {
                foundSticks++;
            } else if (stack.getType() == Material.STRING
                    && CraftItemComponents.isPristineVanillaStack(stack)) {
                foundStrings++;
            } else {
                return false;
            }
        }
        return foundIngots == needIngots && foundSticks == needSticks && foundStrings == needStrings;
    }

    /**
     * Uses ingotItem when set and ingotBase otherwise. The stack must also carry the
     * alloys:<id>_ingot model.
     */
    private boolean isAlloyIngot(ItemStack stack, AlloyCatalog.AlloyEntry alloy) {
        String ingotId = alloy.ingotItem != null ? alloy.ingotItem : alloy.ingotBase;
        if (!CraftItemComponents.materialMatches(stack, ingotId)) {
            return false;
        }
        return CraftItemComponents.hasAlloysItemModel(stack, alloy.id, "ingot");
    }

    /**
     * Unlike gear, this sums stack amounts, and the set of materials must match exactly. Example:
     * expected [IRON_INGOT, IRON_INGOT, COPPER_INGOT] gives {IRON_INGOT=2, COPPER_INGOT=1}. Found
     * iron 5 and copper 2 gives min(5/2, 2/1) = 2 crafts, so it passes. Found iron 1 fails.
     */
    private boolean validateVanillaMats(ItemStack[] matrix, String alloyId) {
        List<Material> expected = VanillaMatRecipes.materialsFor(alloyId);
        if (expected == null) {
            return false;
        }
        Map<Material, Integer> expectedCounts = materialCounts(expected);
        Map<Material, Integer> foundCounts = new HashMap<>();
        for (ItemStack stack : matrix) {
            if (stack == null || stack.getType().isAir()) {
                continue;
            }
            if (!CraftItemComponents.isPristineVanillaStack(stack)) {
                return false;
            }
            foundCounts.merge(stack.getType(), stack.getAmount(), Integer::sum);
        }
        if (!foundCounts.keySet().equals(expectedCounts.keySet())) {
            return false;
        }
        int crafts = Integer.MAX_VALUE;
        for (Map.Entry<Material, Integer> entry : expectedCounts.entrySet()) {
            int found = foundCounts.get(entry.getKey());
            if (found < entry.getValue()) {
                return false;
            }
            crafts = Math.min(crafts, found / entry.getValue());
        }
        return crafts >= 1;
    }

    /**
     * Counts slots, not amounts: it needs exactly eight diamond slots and one netherite scrap
     * slot, all pristine, in any position.
     */
    private boolean validateAstralMats(ItemStack[] matrix) {
        int diamonds = 0;
        int scrap = 0;
        for (ItemStack stack : matrix) {
            if (stack == null || stack.getType().isAir()) {
                continue;
            }
            if (!CraftItemComponents.isPristineVanillaStack(stack)) {
                return false;
            }
            if (stack.getType() == Material.DIAMOND) {
                diamonds++;
            } else if (stack.getType() == Material.NETHERITE_SCRAP) {
                scrap++;
            } else {
                return false;
            }
        }
        return diamonds == 8 && scrap == 1;
    }

    /**
     * Only the alloys:<id>_fragment model is checked, not the material. Exactly nine such slots
     * are required.
     */
    private boolean validateFragments(ItemStack[] matrix, AlloyCatalog.AlloyEntry alloy) {
        int count = 0;
        for (ItemStack stack : matrix) {
            if (stack == null || stack.getType().isAir()) {
                continue;
            }
            if (!CraftItemComponents.hasAlloysItemModel(stack, alloy.id, "fragment")) {
                return false;
            }
            count++;
        }
        return count == 9;
    }

    /**
     * Each occurrence in the list adds one. For example, [A, A, B] gives {A=2, B=1}.
     */
    private static Map<Material, Integer> materialCounts(List<Material> materials) {
        Map<Material, Integer> counts = new HashMap<>();
        for (Material material : materials) {
            counts.merge(material, 1, Integer::sum);
        }
        return counts;
    }
}
