/*
 * Builds uncolored text lines for recipe guide pages, which GuidebookPageStyler later colors.
 * renderPage dispatches on the page type, and every page starts with a "--- title ---" header.
 * Shaped recipes become rows of bracketed cells through the symbol table, followed by a legend.
 * Shapeless ingredients are merged by label and their amounts summed. The gear summary joins the
 * ingot recipe with every GearRecipeLayout grid, and isGridLine lets RecipeChatText pick the
 * uniform font for grid rows.
 */
package com.torvofen.plugin.guidebook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.inventory.ItemStack;

/** Plain-text recipe layout (style-agnostic). */
public final class RecipeAsciiRenderer {

  private RecipeAsciiRenderer() {
  }

  public static List<String> renderPage(RecipeGuidePage page) {
    return switch (page) {
      case RecipeGuidePage.Intro intro -> renderIntro(intro);
      case RecipeGuidePage.Shapeless shapeless -> renderShapeless(shapeless);
      case RecipeGuidePage.Shaped shaped -> renderShaped(shaped);
      case RecipeGuidePage.Effects effects -> renderEffects(effects);
    };
  }

  /**
   * Adds the lines from AlloyEffectsGuide for the page's alloy under the header.
   */
  public static List<String> renderEffects(RecipeGuidePage.Effects page) {
    List<String> lines = new ArrayList<>();
    lines.add("--- " + page.title() + " ---");
    lines.addAll(AlloyEffectsGuide.alloyEffectsPageLines(page.alloy()));
    return lines;
  }

  public static List<String> renderIntro(RecipeGuidePage.Intro intro) {
    List<String> lines = new ArrayList<>();
    lines.add("--- " + intro.title() + " ---");
    lines.addAll(intro.bodyLines());
    return lines;
  }

  public static List<String> renderShapeless(RecipeGuidePage.Shapeless page) {
    List<String> lines = new ArrayList<>();
    lines.add("--- " + page.title() + " ---");
    // The styler recognizes this subtitle through its "Shapeless" prefix test.
    lines.add("Shapeless — any grid slots");
    lines.add("");
    // Stacks that share a label are merged and their amounts summed, in first-seen order. For
    // example, copper ingot ×1 plus copper ingot ×1 gives "2x copper ingot".
    Map<String, Integer> counts = new LinkedHashMap<>();
    for (ItemStack stack : page.ingredients()) {
      String label = ingredientLabel(stack);
      counts.merge(label, stack.getAmount(), Integer::sum);
    }
    for (Map.Entry<String, Integer> e : counts.entrySet()) {
      lines.add(e.getValue() + "x " + e.getKey());
    }
    lines.add("");
    // The "=> " prefix is what the styler turns into a green arrow with the name in the alloy's
    // color.
    lines.add("=> " + plainName(page.result()));
    return lines;
  }

  public static List<String> renderShaped(RecipeGuidePage.Shaped page) {
    List<String> lines = new ArrayList<>();
    lines.add("--- " + page.title() + " ---");
    lines.add("Shaped crafting grid");
    lines.add("");
    appendPattern(lines, page.pattern(), page.keys());
    lines.add("");
    // The legend comes right before the result line, with no blank line between them.
    lines.add(legend(page.keys(), page.alloy()));
    lines.add("=> " + plainName(page.result()));
    return lines;
  }

  /**
   * All recipes for one alloy: the ingot recipe followed by each gear grid diagram.
   */
  public static List<String> renderAlloyGearSummaryLines(
      AlloyCatalog.AlloyEntry alloy,
      RecipeGuidePages pages,
      int ingotPageIndex) {
    List<String> lines = new ArrayList<>();
    lines.add(alloy.display + " — all recipes");
    // This key line contains " ingot" and "=", so the styler renders it dark gray.
    lines.add("I = " + alloy.display + " ingot   S = stick   # = string");
    lines.add("Grid font: uniform width ([·] = empty slot)");
    lines.add("");
    // Only Shapeless and Shaped ingot pages add an ingot section. For any other page type, only
    // the blank line below is added.
    RecipeGuidePage ingotPage = pages.page(ingotPageIndex);
    if (ingotPage instanceof RecipeGuidePage.Shapeless shapeless) {
      lines.add("Ingot (shapeless)");
      lines.add(shapelessIngredientsLine(shapeless));
    } else if (ingotPage instanceof RecipeGuidePage.Shaped shaped) {
      lines.add("Ingot (shaped)");
      appendPattern(lines, shaped.pattern(), shaped.keys());
      lines.add(legend(shaped.keys(), alloy));
    }
    lines.add("");
    // Adds one labeled grid per layout constant, in declaration order, each followed by a blank
    // line.
    for (GearRecipeLayout layout : GearRecipeLayout.values()) {
      lines.add(layout.label);
      appendPattern(lines, layout.pattern, layout.keys);
      lines.add("");
    }
    // Trailing blank lines are removed, so the text ends on the last grid row.
    while (!lines.isEmpty() && lines.getLast().isEmpty()) {
      lines.removeLast();
    }
    return lines;
  }

  public static String renderAlloyGearSummary(
      AlloyCatalog.AlloyEntry alloy,
      RecipeGuidePages pages,
      int ingotPageIndex) {
    return String.join("\n", renderAlloyGearSummaryLines(alloy, pages, ingotPageIndex));
  }

  /**
   * This test is looser than the styler's GRID_LINE. Any non-blank line containing both '[' and
   * ']', in any position or order, counts as a grid line.
   */
  public static boolean isGridLine(String line) {
    if (line == null || line.isBlank()) {
      return false;
    }
    return line.contains("[") && line.contains("]");
  }

  private static void appendPattern(List<String> lines, List<String> pattern, Map<Character, IngredientKind> keys) {
    for (String row : pattern) {
      lines.add(renderPatternRow(row, keys));
    }
  }

  /**
   * Uses the same merging as renderShapeless but produces one line joined by " + ", such as "2
   * copper ingot + 1 redstone".
   */
  private static String shapelessIngredientsLine(RecipeGuidePage.Shapeless page) {
    StringJoiner joiner = new StringJoiner(" + ");
    Map<String, Integer> counts = new LinkedHashMap<>();
    for (ItemStack stack : page.ingredients()) {
      String label = ingredientLabel(stack);
      counts.merge(label, stack.getAmount(), Integer::sum);
    }
    for (Map.Entry<String, Integer> e : counts.entrySet()) {
      joiner.add(e.getValue() + " " + e.getKey());
    }
    return joiner.toString();
  }

  private static String renderPatternRow(String row, Map<Character, IngredientKind> keys) {
    StringBuilder rendered = new StringBuilder();
    for (int i = 0; i < row.length(); i++) {
      char cell = row.charAt(i);
      if (i > 0) {
        rendered.append(' ');
      }
      if (cell == ' ') {
        rendered.append("[·]");
      } else {
        IngredientKind kind = keys.get(cell);
        rendered.append('[').append(kind == null ? '?' : symbol(kind)).append(']');
      }
    }
    return rendered.toString();
  }

  /**
   * Entries follow the map's iteration order and are separated by two spaces. A kind mapped under
   * two characters is listed twice.
   */
  private static String legend(Map<Character, IngredientKind> keys, AlloyCatalog.AlloyEntry alloy) {
    StringJoiner joiner = new StringJoiner("  ");
    for (IngredientKind kind : keys.values()) {
      joiner.add(symbol(kind) + "=" + kindLabel(kind, alloy));
    }
    return joiner.toString();
  }

  /**
   * Symbols are case-sensitive: lowercase g and n keep the nuggets distinct from G (gold ingot)
   * and N (netherite scrap).
   */
  private static char symbol(IngredientKind kind) {
    return switch (kind) {
      case INGOT -> 'I';
      case STICK -> 'S';
      case STRING -> '#';
      case COPPER_INGOT -> 'C';
      case CLAY_BALL -> 'Y';
      case BRICK -> 'B';
      case IRON_NUGGET -> 'n';
      case COAL -> 'K';
      case IRON_INGOT -> 'F';
      case LAPIS -> 'L';
      case GOLD_NUGGET -> 'g';
      case GOLD_INGOT -> 'G';
      case AMETHYST -> 'A';
      case EMERALD -> 'E';
      case REDSTONE -> 'R';
      case DIAMOND -> 'D';
      case ECHO_SHARD -> 'H';
      case NETHERITE_SCRAP -> 'N';
    };
  }

  private static String kindLabel(IngredientKind kind, AlloyCatalog.AlloyEntry alloy) {
    return switch (kind) {
      // Only INGOT depends on the alloy. The other labels are fixed text.
      case INGOT -> alloy.display + " ingot";
      case STICK -> "stick";
      case STRING -> "string";
      case COPPER_INGOT -> "copper ingot";
      case CLAY_BALL -> "clay";
      case BRICK -> "brick";
      case IRON_NUGGET -> "iron nugget";
      case COAL -> "coal";
      case IRON_INGOT -> "iron ingot";
      case LAPIS -> "lapis";
      case GOLD_NUGGET -> "gold nugget";
      case GOLD_INGOT -> "gold ingot";
      case AMETHYST -> "amethyst";
      case EMERALD -> "emerald";
      case REDSTONE -> "redstone";
      case DIAMOND -> "diamond";
      case ECHO_SHARD -> "echo shard";
      case NETHERITE_SCRAP -> "netherite scrap";
    };
  }

  /**
   * Uses the display name with color codes removed when the stack has one, and otherwise the
   * humanized material name.
   */
  private static String ingredientLabel(ItemStack stack) {
    if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName()) {
      return stripColor(stack.getItemMeta().getDisplayName());
    }
    return humanize(stack.getType().name());
  }

  private static String plainName(ItemStack stack) {
    if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName()) {
      return stripColor(stack.getItemMeta().getDisplayName());
    }
    return humanize(stack.getType().name());
  }

  private static String stripColor(String input) {
    // Removes each section sign along with the character after it, so "§aCobalt" becomes "Cobalt".
    return input.replaceAll("§.", "");
  }

  private static String humanize(String materialName) {
    // Lowercases the name and turns underscores into spaces, so "IRON_NUGGET" becomes "iron
    // nugget".
    String lower = materialName.toLowerCase(Locale.ROOT).replace('_', ' ');
    if (lower.startsWith("minecraft:")) {
      lower = lower.substring("minecraft:".length());
    }
    return lower;
  }
}
