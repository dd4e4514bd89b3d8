// Stand-in for the Paper API (not the real thing).
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
