/*
 * Gives each test a fresh GameActivity by resetting the statics start-up depends on, emptying both
 * call logs, and driving the activity through setup, window focus and queued main-thread work.
 */
package com.zentetia.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.shadows.NativeCallbacks;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts GameActivity as a fresh process would: app classes keep their statics from one test to the next. */
final class Game {
    static ActivityController<GameActivity> launch() {
        return launch(GameActivity.class);
    }

    static <T extends GameActivity> ActivityController<T> launch(Class<T> type) {
        // Reset so a destroy in an earlier test does not send this launch back through the splash;
        // mainXAPK and gameData are nulled so nothing from the last launch is reused.
        ReflectionHelpers.setStaticField(GameActivity.class, "isDestroy", false);
        ReflectionHelpers.setStaticField(GameActivity.class, "mainXAPK", null);
        ReflectionHelpers.setStaticField(GameData.class, "gameData", null);
        NativeCallbacks.calls.clear();
        Cocos2dxLuaJavaBridge.calls.clear();
        ActivityController<T> controller = Robolectric.buildActivity(type).setup().windowFocusChanged(true);
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastCall() {
        // Throws if no call has been recorded.
        return NativeCallbacks.calls.get(NativeCallbacks.calls.size() - 1);
    }
}
