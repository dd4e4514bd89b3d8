// Stand-in for the Paper API (not the real thing).
package org.bukkit.entity;

public interface HumanEntity extends Entity {
    String getName();
}
