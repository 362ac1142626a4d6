// Stand-in for Firebase Remote Config: the server is an in-memory set of values that a fetch copies.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final Map<String, String> server = new HashMap<String, String>();
    public static boolean serverReachable = true;
    private static FirebaseRemoteConfig instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> defaults = new HashMap<String, String>();
    private final Map<String, String> fetched = new HashMap<String, String>();
    private final Map<String, String> active = new HashMap<String, String>();
    private final Info info = new Info();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaults(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad defaults resource " + resourceId, e);
        }
    }

    /**
     * Ignores cacheExpirationSeconds, so every call copies the server map; the library serves its
     * cached values until they expire.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Task<Void> task = new Task<Void>();
        handler.post(() -> {
            if (serverReachable) {
                fetched.clear();
                fetched.putAll(server);
            }
            task.setResult(serverReachable);
        });
        return task;
    }

    public boolean activateFetched() {
        active.clear();
        active.putAll(fetched);
        // Always true; the library returns false when no fetched values are waiting or they are
        // already active.
        return true;
    }

    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private final Settings settings = new Settings();

        public Settings getConfigSettings() {
            return settings;
        }
    }

    public static class Settings {
        public boolean isDeveloperModeEnabled() {
            // Fixed false, whatever settings the library would report.
            return false;
        }
    }
}
