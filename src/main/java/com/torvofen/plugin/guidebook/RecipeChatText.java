package com.torvofen.plugin.guidebook;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

/**
 * Recipe grid text helpers for chat components.
 */
public final class RecipeChatText {

  /** Vanilla uniform font — same glyph width for every character (including space). */
  public static final Key UNIFORM_FONT = Key.key("minecraft", "uniform");

  private RecipeChatText() {
  }

  /**
   * Chat line with recipe grids in {@link #UNIFORM_FONT}; prose stays default font.
   */
  public static Component line(String text) {
    if (text == null || text.isEmpty()) {
      return Component.empty();
    }
    // Grid lines use the uniform font so the bracketed cells line up in columns; italic is turned
    // off explicitly.
    if (RecipeAsciiRenderer.isGridLine(text)) {
      return Component.text(text, NamedTextColor.GRAY)
          .font(UNIFORM_FONT).decoration(TextDecoration.ITALIC, false);
    }
    return Component.text(text, NamedTextColor.GRAY);
  }
}
