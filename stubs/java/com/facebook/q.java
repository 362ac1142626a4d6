// Stand-in for the Facebook SDK's GraphRequest: answers later on the main looper from an in-memory graph a test fills.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class q {
    public static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    public static final Map<String, List<String>> friends = new HashMap<String, List<String>>();
    private final a_2 accessToken;
    private final c_2 friendsCallback;
    private final d_2 objectCallback;
    private Bundle parameters = new Bundle();

    public interface c_2 {
        void onCompleted(JSONArray objects, t response);
    }

    public interface d_2 {
        void onCompleted(JSONObject object, t response);
    }

    private q(a_2 accessToken, c_2 friendsCallback, d_2 objectCallback) {
        this.accessToken = accessToken;
        this.friendsCallback = friendsCallback;
        this.objectCallback = objectCallback;
    }

    public static q a(a_2 accessToken, c_2 callback) {
        return new q(accessToken, callback, null);
    }

    public static q a(a_2 accessToken, d_2 callback) {
        return new q(accessToken, null, callback);
    }

    public void a(Bundle parameters) {
        this.parameters = parameters;
    }

    public void j() {
        new Handler(Looper.getMainLooper()).post(() -> {
            t response = execute();
            JSONObject object = response.b();
            if (friendsCallback != null) {
                friendsCallback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
            } else {
                objectCallback.onCompleted(object, response);
            }
        });
    }

    private t execute() {
        if (accessToken == null || accessToken.m()) {
            return new t(null, 400, "An active access token must be used to query information about the current user.");
        }
        try {
            String ids = parameters.getString("ids");
            if (friendsCallback != null) {
                JSONArray data = new JSONArray();
                for (String id : friends.getOrDefault(accessToken.i(), new ArrayList<String>())) {
                    data.put(fields(id));
                }
                return new t(new JSONObject().put("data", data), 200, null);
            }
            if (ids != null) {
                JSONObject result = new JSONObject();
                for (String id : ids.split(",")) {
                    result.put(id, fields(id));
                }
                return new t(result, 200, null);
            }
            return new t(fields(accessToken.i()), 200, null);
        } catch (JSONException e) {
            return new t(null, 404, e.getMessage());
        }
    }

    private JSONObject fields(String id) throws JSONException {
        JSONObject user = users.get(id);
        if (user == null) {
            throw new JSONException("Unsupported get request. Object with ID '" + id + "' does not exist");
        }
        JSONObject result = new JSONObject().put("id", id);
        for (String field : parameters.getString("fields", "id").split(",")) {
            String name = field.split("\\.")[0];
            if (user.has(name)) {
                result.put(name, user.get(name));
            }
        }
        return result;
    }
}
