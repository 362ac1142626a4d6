/*
 * Reads a Graph API user object into six strings, each empty when its field is absent, and writes
 * them back as one flat JSON object in which the picture is just its URL.
 */
package com.zentetia.mFacebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in Facebook user, from the graph's "me" answer.
 */
public class MFacebookUser {
    private final String id;
    private final String name;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String pictureUrl;

    public MFacebookUser(JSONObject user) {
        id = user.optString("id");
        name = user.optString("name");
        email = user.optString("email");
        firstName = user.optString("first_name");
        lastName = user.optString("last_name");
        // The URL sits at picture.data.url; if either level is missing, pictureUrl is left empty
        // instead of throwing.
        JSONObject pictureData = user.optJSONObject("picture") == null ? null
                : user.optJSONObject("picture").optJSONObject("data");
        pictureUrl = pictureData == null ? "" : pictureData.optString("url");
    }

    public String toJsonString() {
        try {
            return new JSONObject()
                    .put("id", id)
                    .put("name", name)
                    .put("email", email)
                    .put("first_name", firstName)
                    .put("last_name", lastName)
                    .put("picture", pictureUrl)
                    .toString();
        } catch (JSONException e) {
            // Every key is a literal and every value a string, so this is not expected; rethrowing
            // it unchecked spares callers a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
