// Stand-in for the Facebook SDK's GraphResponse.
package com.facebook;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class t {
    private final JSONObject object;
    private final HttpURLConnection connection;
    private final RequestError error;

    t(JSONObject object, final int code, String errorMessage) {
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

    public RequestError a() {
        return error;
    }

    public JSONObject b() {
        return object;
    }

    public HttpURLConnection c() {
        return connection;
    }

    public static class RequestError {
        private final String errorMessage;

        RequestError(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String e() {
            return errorMessage;
        }
    }
}
