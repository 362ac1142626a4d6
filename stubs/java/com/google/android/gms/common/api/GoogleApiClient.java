// Stand-in for Google Play services' GoogleApiClient: connects later on the main looper, or fails with the code a test sets.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * The Builder ignores APIs and scopes and keeps one callback of each kind, not a list as in Play
 * services; connect succeeds later on the main looper unless the static failureCode is nonzero,
 * which fails with that code and no resolution.
 */
public class GoogleApiClient {
    public static int failureCode = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener failedListener;
    private boolean connected;

    public void connect() {
        handler.post(() -> {
            if (failureCode != 0) {
                failedListener.onConnectionFailed(new ConnectionResult(failureCode, null));
            } else {
                connected = true;
                connectionCallbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Api {
    }

    public static final class Scope {
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
