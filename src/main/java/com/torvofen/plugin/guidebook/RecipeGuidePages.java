/*
 * Assembles the ordered, immutable list of guide pages and answers index arithmetic over it. build
 * lays out two intro pages. Then, for each catalog alloy, it adds a block of an ingot page, an
 * effects page and one shaped page per GearRecipeLayout value. A commands page comes last. The
 * index helpers do not scan pages; they compute positions from INTRO_PAGE_COUNT and
 * PAGES_PER_ALLOY. So the catalog passed to them must list alloys in the same order as the one
 * given to build, and both constants must match what build adds.
 */
package com.torvofen.plugin.guidebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Builds guide pages: one ingot craft per alloy, then effects, then eleven gear crafts.
 */
public final class RecipeGuidePages {

    /**
     * Must equal the number of Intro pages added before the alloy loop in build, since every alloy
     * index helper and the written book offset by it.
     */
    public static final int INTRO_PAGE_COUNT = 2;

    /**
     * Per-alloy page block: ingot, effects, then gear in {@link GearRecipeLayout} order.
     */
    public static final int PAGES_PER_ALLOY = 2 + GearRecipeLayout.values().length;

    /**
     * Unmodifiable copy taken in the constructor; all() returns it directly, so callers cannot
     * reorder or change pages.
     */
    private final List<RecipeGuidePage> pages;

    private RecipeGuidePages(List<RecipeGuidePage> pages) {
        // List.copyOf yields an unmodifiable list and throws on null elements, so each page
        // builder must return a non-null page.
        this.pages = List.copyOf(pages);
    }

    public static RecipeGuidePages build(AlloyCatalog catalog) {
        List<RecipeGuidePage> built = new ArrayList<>();
        built.add(new RecipeGuidePage.Intro(
            "Alloys Guide",
            List.of(
                "Ten custom metals with ingot crafts, tools, and armor.",
                "",
                "Use Home (compass) and Up (door) to navigate sections.",
                "Each alloy has an ingot recipe, effects page,",
                "and eleven gear crafts with real enchants.",
                "",
                "Glowing ingots are alloy ingots — not plain copper/iron.",
                "Crafted gear uses datapack loot (lore + traits)."
            )
        ));
        built.add(new RecipeGuidePage.Intro(
            "Ore Fragment Drops",
            List.of(
                "Vanilla ore loot is unchanged.",
                "Rare bonus glowing fragments may also drop:",
                "",
                "Cobalt — 0.125% coal, copper, or lapis ore",
                "Nickel — 0.156% iron ore",
                "Mythril — 0.0625% redstone or emerald ore",
                "Adamantine — 0.031% diamond ore or ancient debris",
                "",
                "Fragments cannot be smelted.",
                "9 matching fragments craft an ingot — or use vanilla mats."
            )
        ));

        // Each alloy adds exactly PAGES_PER_ALLOY pages in a fixed order; adding or skipping a
        // page here shifts every later index the helpers compute.
        for (AlloyCatalog.AlloyEntry alloy : catalog.alloys()) {
            built.add(ingotPage(alloy));
            built.add(new RecipeGuidePage.Effects(alloy));

            // Iterating values() puts gear pages in ordinal order, which alloyGearPageIndex and
            // firstGearPageIndex rely on.
            for (GearRecipeLayout layout : GearRecipeLayout.values()) {
                built.add(new RecipeGuidePage.Shaped(
                    alloy.display + " " + layout.label,
                    alloy,
                    layout.pattern,
                    layout.keys,
                    GuidebookItems.resultItem(alloy, layout.resultMaterial(alloy), layout)
                ));
            }
        }

        // Must stay the final page: commandsPageIndex is size() - 1, and alloyIdForPage treats
        // that index as outside all alloy blocks.
        built.add(new RecipeGuidePage.Intro(
            "Commands",
            List.of(
                "/alloys help — chest recipe browser (this GUI)",
                "/alloys recipes — chat ASCII recipes + search",
                "/alloys guidebook — written book with effects",
                "/function alloys:recipes — datapack chat viewer",
                "",
                "Operator: /function alloys:give/<alloy> — test kit",
                "Operator: /function alloys:recipes/unlock_all"
            )
        ));

        return new RecipeGuidePages(built);
    }

    private static RecipeGuidePage ingotPage(AlloyCatalog.AlloyEntry alloy) {
        // Only the alloy with id astral gets a shaped grid, eight diamonds around one netherite
        // scrap; every other id falls through to a shapeless list.
        if ("astral".equals(alloy.id)) {
            return new RecipeGuidePage.Shaped(
                alloy.display + " Ingot",
                alloy,
                List.of("DDD", "DSD", "DDD"),
                Map.of(
                    'D', IngredientKind.DIAMOND,
                    'S', IngredientKind.NETHERITE_SCRAP
                ),
                GuidebookItems.alloyIngot(alloy)
            );
        }
        return new RecipeGuidePage.Shapeless(
            alloy.display + " Ingot",
            alloy,
            shapelessIngredients(alloy),
            GuidebookItems.alloyIngot(alloy)
        );
    }

    private static List<ItemStack> shapelessIngredients(AlloyCatalog.AlloyEntry alloy) {
        // An id with no case reaches default, which lists the alloy's own ingot as the only
        // ingredient, so an alloy missing here still gets a page.
        return switch (alloy.id) {
            case "tin" -> stacks(IngredientKind.COPPER_INGOT, 3, IngredientKind.CLAY_BALL, 1);
            case "bronze" -> stacks(IngredientKind.COPPER_INGOT, 3, IngredientKind.BRICK, 2);
            case "silver" -> stacks(IngredientKind.IRON_INGOT, 2, IngredientKind.COAL, 1, IngredientKind.COPPER_INGOT, 1);
            case "steel" -> stacks(IngredientKind.IRON_INGOT, 2, IngredientKind.COAL, 2, IngredientKind.BRICK, 1);
            case "cobalt" -> stacks(IngredientKind.IRON_INGOT, 2, IngredientKind.LAPIS, 2, IngredientKind.COAL, 1);
            case "nickel" -> stacks(IngredientKind.IRON_INGOT, 2, IngredientKind.GOLD_INGOT, 1, IngredientKind.COPPER_INGOT, 1);
            case "platinum" -> stacks(IngredientKind.GOLD_INGOT, 2, IngredientKind.IRON_INGOT, 1, IngredientKind.AMETHYST, 2);
            case "mythril" -> stacks(IngredientKind.GOLD_INGOT, 2, IngredientKind.EMERALD, 1, IngredientKind.DIAMOND, 1);
            case "adamantine" -> stacks(IngredientKind.IRON_INGOT, 2, IngredientKind.DIAMOND, 2, IngredientKind.ECHO_SHARD, 1);
            default -> List.of(GuidebookItems.alloyIngot(alloy));
        };
    }

    /**
     * Reads alternating kind and count pairs, e.g. (COPPER_INGOT, 3, CLAY_BALL, 1) yields two
     * stacks of amount 3 and 1. An odd-length array throws ArrayIndexOutOfBoundsException, and a
     * wrong type in either position throws ClassCastException.
     */
    private static List<ItemStack> stacks(Object... kindsAndCounts) {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < kindsAndCounts.length; i += 2) {
            IngredientKind kind = (IngredientKind) kindsAndCounts[i];
            int count = (Integer) kindsAndCounts[i + 1];
            ItemStack stack = kind.stack(null);
            // The count replaces whatever amount the created stack had.
            stack.setAmount(count);
            out.add(stack);
        }
        return out;
    }

    public int size() {
        return pages.size();
    }

    public RecipeGuidePage page(int index) {
        // Clamps out-of-range indices to the nearest end, e.g. -3 gives page 0 and size() + 5
        // gives the commands page. build always adds at least three pages, so get cannot fail
        // here.
        int i = Math.max(0, Math.min(index, pages.size() - 1));
        return pages.get(i);
    }

    public List<RecipeGuidePage> all() {
        return pages;
    }

    public int introPageCount() {
        return INTRO_PAGE_COUNT;
    }

    public int commandsPageIndex() {
        // Correct only while the commands page is the last one build adds.
        return size() - 1;
    }

    public int alloyBlockStart(AlloyCatalog catalog, String alloyId) {
        return alloyIngotPageIndex(catalog, alloyId);
    }

    public int alloyBlockEnd(AlloyCatalog catalog, String alloyId) {
        // Inclusive end; if PAGES_PER_ALLOY were 13, a block starting at 2 would end at 14.
        return alloyBlockStart(catalog, alloyId) + PAGES_PER_ALLOY - 1;
    }

    public int alloyIngotPageIndex(AlloyCatalog catalog, String alloyId) {
        // Adds one block width per alloy until the id matches, so the second alloy starts at
        // INTRO_PAGE_COUNT + PAGES_PER_ALLOY.
        int index = INTRO_PAGE_COUNT;
        for (AlloyCatalog.AlloyEntry alloy : catalog.alloys()) {
            if (alloy.id.equals(alloyId)) {
                return index;
            }
            index += PAGES_PER_ALLOY;
        }
        // An unknown id falls back to the first alloy's start, so callers cannot tell a miss from
        // the first alloy.
        return INTRO_PAGE_COUNT;
    }

    public int alloyEffectsPageIndex(AlloyCatalog catalog, String alloyId) {
        return alloyIngotPageIndex(catalog, alloyId) + 1;
    }

    public int alloyGearPageIndex(AlloyCatalog catalog, String alloyId, GearRecipeLayout layout) {
        // Skips the ingot and effects pages, then offsets by the layout's ordinal, mirroring the
        // order build adds gear pages.
        return alloyIngotPageIndex(catalog, alloyId) + 2 + layout.ordinal();
    }

    /**
     * Maps a global page index to an alloy id, or null for intro/commands.
     */
    public String alloyIdForPage(AlloyCatalog catalog, int pageIndex) {
        // Intro pages, the commands page and anything past it map to no alloy.
        if (pageIndex < INTRO_PAGE_COUNT || pageIndex >= commandsPageIndex()) {
            return null;
        }
        int offset = pageIndex - INTRO_PAGE_COUNT;
        // Integer division picks the block; with two intro pages and a block width of 13, page 17
        // gives offset 15 and alloy index 1.
        int alloyIndex = offset / PAGES_PER_ALLOY;
        List<AlloyCatalog.AlloyEntry> alloys = catalog.alloys();
        // Guards against a catalog shorter than the one build used.
        if (alloyIndex < 0 || alloyIndex >= alloys.size()) {
            return null;
        }
        return alloys.get(alloyIndex).id;
    }

    public int firstGearPageIndex(GearRecipeLayout layout) {
        // Same arithmetic as alloyGearPageIndex, fixed to the first alloy block.
        return INTRO_PAGE_COUNT + 2 + layout.ordinal();
    }

    /**
     * Case-insensitive substring match on titles that returns the lowest matching index, or -1 for
     * a null, blank or unmatched query. Because the match is a substring, bow also matches a
     * Crossbow title, and whichever page comes first wins.
     */
    public int findFirstPageTitleContaining(String query) {
        if (query == null || query.isBlank()) {
            return -1;
        }
        String needle = query.toLowerCase(Locale.ROOT);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).title().toLowerCase(Locale.ROOT).contains(needle)) {
                return i;
            }
        }
        return -1;
    }
}
