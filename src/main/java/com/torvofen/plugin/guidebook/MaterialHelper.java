/*
 * Resolves an alloy's ingot Material from ingotItem when it is non-blank, otherwise from
 * ingotBase, with "minecraft:" removed and copper ingot as the fallback.
 */
package com.torvofen.plugin.guidebook;

import org.bukkit.Material;

final class MaterialHelper {

  private MaterialHelper() {
  }

  static Material ingotMaterial(AlloyCatalog.AlloyEntry alloy) {
    String id = (alloy.ingotItem != null && !alloy.ingotItem.isBlank()) ? alloy.ingotItem : alloy.ingotBase;
    Material base = Material.matchMaterial(id.replace("minecraft:", ""));
    return base != null ? base : Material.COPPER_INGOT;
  }
}
