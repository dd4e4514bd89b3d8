// Stand-in for the Paper API (not the real thing): an entry's score on one objective.
package org.bukkit.scoreboard;

import java.util.Map;

public final class Score {
    private final Map<String, Integer> scores;
    private final String entry;

    Score(Map<String, Integer> scores, String entry) {
        this.scores = scores;
        this.entry = entry;
    }

    public boolean isScoreSet() {
        return scores.containsKey(entry);
    }

    public int getScore() {
        return scores.getOrDefault(entry, 0);
    }

    public void setScore(int score) {
        scores.put(entry, score);
    }
}
