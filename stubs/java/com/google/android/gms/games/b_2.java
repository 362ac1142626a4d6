// Stand-in for Google Play Games' Games: its API, scope, and the achievement and leaderboard calls, which keep what was sent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.f;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class b_2 {
    public static final f.Api d = new f.Api();
    public static final f.Scope b = new f.Scope();
    public static final Calls g = new Calls();

    public static final class Calls {
        public final Map<String, Long> submittedScores = new HashMap<String, Long>();
        public final Set<String> unlockedAchievements = new HashSet<String>();

        public Intent a(f client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public void a(f client, String leaderboardId, long score) {
            submittedScores.put(leaderboardId, score);
        }

        public void a(f client, String achievementId) {
            unlockedAchievements.add(achievementId);
        }
    }
}
