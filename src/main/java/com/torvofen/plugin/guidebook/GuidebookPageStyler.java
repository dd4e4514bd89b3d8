/*
 * Turns plain guidebook page text into one string carrying Bukkit color codes. style splits the
 * text into lines and tracks whether the current line falls under the intrinsic-enchant header or
 * the passive-trait header. It passes that state to styleLine. styleLine tries an ordered chain of
 * rules and returns on the first match; lines that match no rule are colored gray. The chain
 * covers page headers, result arrows, headings, tier lines, bullets, ore names, subtitles, grid
 * rows, ingot formulas, keywords and commands. highlight and styleCommandLine color selected
 * tokens inside a line and color the rest gray.
 */
package com.torvofen.plugin.guidebook;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

/**
 * Applies color highlights to plain guidebook page lines.
 */
public final class GuidebookPageStyler {

  /**
   * Looked up by the exact word captured from a tier line. A word that is not in this map falls
   * back to gray.
   */
  private static final Map<String, ChatColor> TIER_BAND_COLORS = Map.of(
      "Common", ChatColor.GRAY,
      "Uncommon", ChatColor.GREEN,
      "Rare", ChatColor.AQUA,
      "Epic", ChatColor.LIGHT_PURPLE,
      "Legendary", ChatColor.RED,
      "Mythic", ChatColor.DARK_PURPLE);

  /**
   * Insertion order fixes the order in which ore prefixes are tested, and the first matching name
   * wins.
   */
  private static final Map<String, ChatColor> ORE_ALLOY_COLORS = new LinkedHashMap<>();

  static {
    ORE_ALLOY_COLORS.put("Cobalt", ChatColor.BLUE);
    ORE_ALLOY_COLORS.put("Nickel", ChatColor.YELLOW);
    ORE_ALLOY_COLORS.put("Mythril", ChatColor.LIGHT_PURPLE);
    ORE_ALLOY_COLORS.put("Adamantine", ChatColor.RED);
  }

  /**
   * Group 1 is one run of word characters and group 2 is everything after the following single
   * space. For example, "Tier: Rare 3 of 6" gives "Rare" and "3 of 6".
   */
  private static final Pattern TIER_LINE = Pattern.compile("^Tier: (\\w+) (.*)$");
  /**
   * A slash followed by word characters or colons. A space ends the match, so "/alloys give x"
   * yields just "/alloys".
   */
  private static final Pattern COMMAND = Pattern.compile("(/[\\w:]+)");
  /**
   * Matches only if some bracketed cell holds ·, I, S or #. For example, "[I] [·] [I]" matches,
   * but a row made only of "[C]" cells does not.
   */
  private static final Pattern GRID_LINE = Pattern.compile(".*\\[[·IS#]\\].*");

  private GuidebookPageStyler() {
  }

  /**
   * A null or empty input yields an empty string.
   */
  public static String style(String plain, AlloyCatalog.AlloyEntry alloy, String section) {
    if (plain == null || plain.isEmpty()) {
      return "";
    }
    // A limit of -1 keeps trailing empty segments, so "a\n" becomes ["a", ""] and the output still
    // ends with a newline.
    String[] lines = plain.split("\n", -1);
    StringBuilder out = new StringBuilder();
    boolean inIntrinsic = false;
    boolean inPassive = false;
    for (int i = 0; i < lines.length; i++) {
      if (i > 0) {
        out.append('\n');
      }
      String line = lines[i];
      // A flag stays set until the other header appears, so bullets anywhere below a header
      // inherit its color. The flags are updated before the header line itself is styled.
      if ("Intrinsic enchants (crafted gear):".equals(line)) {
        inIntrinsic = true;
        inPassive = false;
      } else if ("Passive traits (datapack — real in-game):".equals(line)) {
        inIntrinsic = false;
        inPassive = true;
      }
      out.append(styleLine(line, alloy, section, inIntrinsic, inPassive));
    }
    return out.toString();
  }

  private static String styleLine(
      String line,
      AlloyCatalog.AlloyEntry alloy,
      String section,
      boolean inIntrinsic,
      boolean inPassive) {
    // Blank separator lines carry no color code.
    if (line.isEmpty()) {
      return "";
    }

    // Alloy-colored parts fall back to gold when no alloy is given.
    ChatColor alloyColor = alloy == null ? ChatColor.GOLD : GuidebookItems.color(alloy.color);

    if (line.startsWith("--- ") && line.endsWith(" ---")) {
      return alloyColor + "" + ChatColor.BOLD + line;
    }
    if (line.startsWith("=> ")) {
      String body = line.substring(3);
      // For example, "=> Cobalt Sword (glowing)" drops its 10-character suffix to give the name
      // "Cobalt Sword". The word "glowing" is then re-added in yellow between dark-gray
      // parentheses.
      if (body.endsWith(" (glowing)")) {
        String name = body.substring(0, body.length() - " (glowing)".length());
        return ChatColor.GREEN + "=> " + alloyColor + name
            + ChatColor.DARK_GRAY + " (" + ChatColor.YELLOW + "glowing" + ChatColor.DARK_GRAY + ")";
      }
      return ChatColor.GREEN + "=> " + alloyColor + body;
    }
    if ("ALLOYS GUIDE".equals(line) || "HOW TO READ RECIPES".equals(line) || "COMMANDS".equals(line)) {
      return ChatColor.DARK_AQUA + "" + ChatColor.BOLD + line;
    }
    if ("MINED FRAGMENT DROPS".equals(line)) {
      return ChatColor.GOLD + "" + ChatColor.BOLD + line;
    }

    Matcher tier = TIER_LINE.matcher(line);
    if (tier.matches()) {
      ChatColor bandColor = TIER_BAND_COLORS.getOrDefault(tier.group(1), ChatColor.GRAY);
      return ChatColor.DARK_GRAY + "Tier: " + bandColor + tier.group(1)
          + ChatColor.GRAY + " " + tier.group(2);
    }

    // The header lines reach this point unchanged because style only records them as flags.
    if ("Intrinsic enchants (crafted gear):".equals(line)) {
      return ChatColor.AQUA + "" + ChatColor.BOLD + line;
    }
    if ("Passive traits (datapack — real in-game):".equals(line)) {
      return ChatColor.YELLOW + "" + ChatColor.BOLD + line;
    }

    if (line.startsWith("· ")) {
      // Passive context and worn/held wording take precedence over intrinsic context.
      if (inPassive || line.contains("While worn:") || line.contains("While held:")) {
        return ChatColor.YELLOW + line;
      }
      if (inIntrinsic) {
        return ChatColor.AQUA + line;
      }
      return ChatColor.GRAY + line;
    }

    for (Map.Entry<String, ChatColor> ore : ORE_ALLOY_COLORS.entrySet()) {
      // The name must be followed by a space and an em dash. For example, "Nickel — found deep"
      // gives a bold yellow "Nickel" followed by the gray " — found deep".
      if (line.startsWith(ore.getKey() + " —")) {
        return ore.getValue() + "" + ChatColor.BOLD + ore.getKey()
            + ChatColor.GRAY + line.substring(ore.getKey().length());
      }
    }

    // Matches the renderer's subtitles, "Shapeless — any grid slots" and "Shaped crafting grid".
    if (line.startsWith("Shapeless") || "Shaped crafting grid".equals(line)) {
      return ChatColor.DARK_GRAY + "" + ChatColor.ITALIC + line;
    }

    // Grid rows are tested before the ingot-formula rule, so a row containing "=" still renders
    // white.
    if (GRID_LINE.matcher(line).matches()) {
      return ChatColor.WHITE + line;
    }

    // Catches key lines such as "I=Cobalt ingot  S=stick". Lines beginning "Glowing" are excluded
    // so they reach the glow rule below.
    if (line.contains(" ingot") && line.contains("=") && !line.startsWith("Glowing")) {
      return ChatColor.DARK_GRAY + line;
    }

    if (line.contains("yellow passive lines")) {
      return highlight(line, "yellow passive lines", ChatColor.YELLOW);
    }
    // Only the first "Intrinsic:" is bolded, and the text on both sides of it stays gray.
    if (line.contains("Intrinsic:")) {
      int idx = line.indexOf("Intrinsic:");
      return ChatColor.GRAY + line.substring(0, idx)
          + ChatColor.AQUA + ChatColor.BOLD + "Intrinsic:" + ChatColor.GRAY + line.substring(idx + "Intrinsic:".length());
    }
    if (line.contains("glow") || line.startsWith("Glowing")) {
      // "Glowing" is preferred whenever it appears anywhere in the line. A line that only starts
      // with "Glowing" does not contain lowercase "glow", so the startsWith test is what admits
      // it.
      String token = line.contains("Glowing") ? "Glowing" : "glow";
      return highlight(line, token, ChatColor.YELLOW);
    }

    // This check comes before the command rule, so on such a line only this phrase turns green.
    if (line.contains("/alloys help")) {
      return highlight(line, "/alloys help", ChatColor.GREEN);
    }
    if (line.startsWith("/alloys") || line.startsWith("/function")) {
      return styleCommandLine(line);
    }

    return ChatColor.GRAY + line;
  }

  /**
   * Colors the first occurrence of token and leaves the rest gray. Gray segments are skipped when
   * they would be empty. For example, "Look for glow" gives a gray "Look for " followed by a
   * yellow "glow" and no trailing code.
   */
  private static String highlight(String line, String token, ChatColor tokenColor) {
    int idx = line.indexOf(token);
    if (idx < 0) {
      return ChatColor.GRAY + line;
    }
    StringBuilder sb = new StringBuilder();
    if (idx > 0) {
      sb.append(ChatColor.GRAY).append(line, 0, idx);
    }
    sb.append(tokenColor).append(token);
    if (idx + token.length() < line.length()) {
      sb.append(ChatColor.GRAY).append(line.substring(idx + token.length()));
    }
    return sb.toString();
  }

  /**
   * Colors each command match green and every gap between, before and after the matches gray. For
   * example, "/alloys give x" gives a green "/alloys" followed by a gray " give x".
   */
  private static String styleCommandLine(String line) {
    Matcher m = COMMAND.matcher(line);
    StringBuilder sb = new StringBuilder();
    int last = 0;
    while (m.find()) {
      if (m.start() > last) {
        sb.append(ChatColor.GRAY).append(line, last, m.start());
      }
      sb.append(ChatColor.GREEN).append(m.group(1));
      last = m.end();
    }
    if (last < line.length()) {
      sb.append(ChatColor.GRAY).append(line.substring(last));
    }
    return sb.toString();
  }
}
