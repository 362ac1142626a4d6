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

/**
 * Unlike the SDK, nothing goes over the network: answers come from the static users and friends
 * maps a test fills. Each field keeps only its name before the first dot, so "picture.width(100)"
 * copies the stored picture value unchanged, and "id" is always added. One unknown id, even among
 * friends, fails the whole request with code 404 and a null object. A missing or expired token
 * gives code 400.
 */
public class GraphRequest {
    public static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    public static final Map<String, List<String>> friends = new HashMap<String, List<String>>();
    private final AccessToken accessToken;
    private final GraphJSONArrayCallback friendsCallback;
    private final GraphJSONObjectCallback objectCallback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONArrayCallback friendsCallback,
                         GraphJSONObjectCallback objectCallback) {
        this.accessToken = accessToken;
        this.friendsCallback = friendsCallback;
        this.objectCallback = objectCallback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            JSONObject object = response.getJSONObject();
            if (friendsCallback != null) {
                friendsCallback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
            } else {
                objectCallback.onCompleted(object, response);
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, 400, "An active access token must be used to query information about the current user.");
        }
        try {
            String ids = parameters.getString("ids");
            if (friendsCallback != null) {
                JSONArray data = new JSONArray();
                for (String id : friends.getOrDefault(accessToken.getUserId(), new ArrayList<String>())) {
                    data.put(fields(id));
                }
                return new GraphResponse(new JSONObject().put("data", data), 200, null);
            }
            if (ids != null) {
                JSONObject result = new JSONObject();
                for (String id : ids.split(",")) {
                    result.put(id, fields(id));
                }
                return new GraphResponse(result, 200, null);
            }
            return new GraphResponse(fields(accessToken.getUserId()), 200, null);
        } catch (JSONException e) {
            return new GraphResponse(null, 404, e.getMessage());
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
