/*
 * Checks the Play Games sign-in flow: the achievements screen, score and achievement posting,
 * reconnecting after the game returns, connection failures and sign-in results.
 * GoogleApiClient.failureCode decides how the next connection ends and is reset after each test;
 * submitted scores and unlocked achievements are read from static collections in Games, cleared
 * where a test needs them empty.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.island.flowers.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * The id postScore submits under when given leaderboard_flowers.
     */
    private static final String LEADERBOARD = "CgkI_flowers_leaderboard";

    private static boolean canceled(Context context) {
        // Reads the isCanceled flag the game stores in shared preferences; false when absent.
        return context.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("isCanceled", false);
    }

    @Test
    public void signedInAtStartShowsAchievementsAndPostsScores() {
        GameActivity game = Game.launch().get();
        assertTrue(GameActivity.onShowAchievements());
        ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        // onShowAchievements returns true and opens the achievements screen under request code
        // 5001.
        assertEquals(5001, screen.requestCode);
        assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(), screen.intent.getAction());

        GameActivity.postScore("leaderboard_flowers", 120);
        // An unknown board name submits nothing, so one score is stored.
        GameActivity.postScore("no_such_board", 130);
        GameActivity.postAchievement("achievement_first_flower", 0);
        assertEquals(Long.valueOf(120), Games.Leaderboards.submittedScores.get(LEADERBOARD));
        assertEquals(1, Games.Leaderboards.submittedScores.size());
        assertTrue(Games.Achievements.unlockedAchievements.contains("CgkI_first_flower_achievement"));
    }

    @Test
    public void signedOutConnectsFirstAndSendsNothing() {
        Games.Leaderboards.submittedScores.clear();
        ActivityController<GameActivity> controller = Game.launch();
        controller.pause().stop();
        GameActivity.postScore("leaderboard_flowers", 120);
        assertTrue(Games.Leaderboards.submittedScores.isEmpty());

        // Signed out it returns false, yet once queued work runs the achievements screen still
        // opens.
        assertFalse(GameActivity.onShowAchievements());
        Game.idle();
        assertEquals(5001, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void returningToTheGameSignsInAgain() {
        Games.Leaderboards.submittedScores.clear();
        // Start and resume after a stop reconnect, so after idle the score goes through.
        Game.launch().pause().stop().start().resume();
        Game.idle();
        GameActivity.postScore("leaderboard_flowers", 120);
        assertEquals(Long.valueOf(120), Games.Leaderboards.submittedScores.get(LEADERBOARD));
    }

    @After
    public void connectAgain() {
        GoogleApiClient.failureCode = 0;
    }

    @Test
    public void connectionFailures() {
        GoogleApiClient.failureCode = 9;
        GameActivity game = Game.launch().get();
        // Failure code 9 sets no cancel flag and shows no dialog; code 4 below sets the flag and
        // shows an error dialog.
        assertFalse(canceled(game));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        GoogleApiClient.failureCode = 4;
        Game.launch();
        // Shared preferences are app-wide, so the first activity sees the flag the second launch
        // wrote.
        assertTrue(canceled(game));
        assertEquals("signin_other_error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        GoogleApiClient.failureCode = 0;
        Game.launch();
        // With failures cleared, a launch after the flag was stored still leaves the game signed
        // out.
        assertFalse(GameActivity.onShowAchievements());
    }

    @Test
    public void activityResults() {
        GameActivity game = Game.launch().get();
        game.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(game.getString(R.string.signin_failure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A 5001 result with code 10001 stores the cancel flag and leaves the game signed out.
        game.onActivityResult(5001, 10001, null);
        assertTrue(canceled(game));
        assertFalse(GameActivity.onShowAchievements());

        Game.idle();
        game.onActivityResult(5001, 10001, null);
        // A second sign-in in the same session connects as the first does
        ShadowAlertDialog.reset();
        game.onActivityResult(9001, Activity.RESULT_OK, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Game.idle();
        assertTrue(GameActivity.onShowAchievements());
    }
}
