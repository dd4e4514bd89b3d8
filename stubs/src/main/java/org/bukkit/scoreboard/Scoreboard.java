// Stand-in for the Paper API (not the real thing): objectives by name.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    /**
     * Takes only the name; Bukkit's version also needs criteria and a display name.
     */
    public Objective registerNewObjective(String name) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective(name);
        objectives.put(name, objective);
        return objective;
    }

    public List<Objective> getObjectives() {
        return List.copyOf(objectives.values());
    }
}
