// Stand-in for the Paper API (not the real thing): where and for whom a loot table is rolled.
package org.bukkit.loot;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;

public final class LootContext {
    /**
     * Bukkit's LootContext offers getLocation, getKiller, getLootedEntity and getLuck; this stub
     * has no getters and no luck, so nothing can be read back.
     */
    private final Location location;
    private final HumanEntity killer;
    private final Entity lootedEntity;

    private LootContext(Location location, HumanEntity killer, Entity lootedEntity) {
        this.location = location;
        this.killer = killer;
        this.lootedEntity = lootedEntity;
    }

    public static final class Builder {
        private final Location location;
        private HumanEntity killer;
        private Entity lootedEntity;

        public Builder(Location location) {
            this.location = location;
        }

        public Builder killer(HumanEntity killer) {
            this.killer = killer;
            return this;
        }

        public Builder lootedEntity(Entity lootedEntity) {
            this.lootedEntity = lootedEntity;
            return this;
        }

        public LootContext build() {
            return new LootContext(location, killer, lootedEntity);
        }
    }
}
