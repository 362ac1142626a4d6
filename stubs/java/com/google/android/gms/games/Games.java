// Stand-in for Google Play Games' Games: its API, scope, and the achievement and leaderboard calls, which keep what was sent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlock and submitScore only record in public collections, keeping the latest score per
 * leaderboard; nothing is sent and the client is ignored.
 */
public final class Games {
    public static final GoogleApiClient.Api API = new GoogleApiClient.Api();
    public static final GoogleApiClient.Scope SCOPE_GAMES = new GoogleApiClient.Scope();
    public static final AchievementCalls Achievements = new AchievementCalls();
    public static final LeaderboardCalls Leaderboards = new LeaderboardCalls();

    public static final class AchievementCalls {
        public final Set<String> unlockedAchievements = new HashSet<String>();

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public void unlock(GoogleApiClient client, String achievementId) {
            unlockedAchievements.add(achievementId);
        }
    }

    public static final class LeaderboardCalls {
        public final Map<String, Long> submittedScores = new HashMap<String, Long>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            submittedScores.put(leaderboardId, score);
        }
    }
}
