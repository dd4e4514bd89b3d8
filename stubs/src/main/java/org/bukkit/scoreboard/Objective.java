// Stand-in for the Paper API (not the real thing): one score per entry.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public final class Objective {
    private final String name;
    private final Map<String, Integer> scores = new HashMap<>();

    Objective(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Score getScore(String entry) {
        return new Score(scores, entry);
    }
}
