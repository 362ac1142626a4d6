// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * getConnection gives a placeholder that connects nowhere and only reports the given code; an
 * error carries just a message.
 */
public class GraphResponse {
    private final JSONObject object;
    private final HttpURLConnection connection;
    private final RequestError error;

    GraphResponse(JSONObject object, final int code, String errorMessage) {
        this.object = object;
        this.error = errorMessage == null ? null : new RequestError(errorMessage);
        this.connection = new HttpURLConnection(null) {
            {
                responseCode = code;
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }

    public RequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public static class RequestError {
        private final String errorMessage;

        RequestError(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
