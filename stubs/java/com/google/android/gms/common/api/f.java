// Stand-in for Google Play services' GoogleApiClient: connects later on the main looper, or fails with the code a test sets.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class f {
    public static int failureCode = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 connectionCallbacks;
    private c_2 failedListener;
    private boolean connected;

    public void b() {
        handler.post(() -> {
            if (failureCode != 0) {
                failedListener.onConnectionFailed(new com.google.android.gms.common.b_2(failureCode, null));
            } else {
                connected = true;
                connectionCallbacks.onConnected(null);
            }
        });
    }

    public void c() {
        connected = false;
    }

    public boolean d() {
        return connected;
    }

    public interface b_2 {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface c_2 {
        void onConnectionFailed(com.google.android.gms.common.b_2 result);
    }

    public static final class Api {
    }

    public static final class Scope {
    }

    public static class a_2 {
        private final f client = new f();

        public a_2(Context context) {
        }

        public a_2 a(b_2 callbacks) {
            client.connectionCallbacks = callbacks;
            return this;
        }

        public a_2 a(c_2 listener) {
            client.failedListener = listener;
            return this;
        }

        public a_2 a(Api api) {
            return this;
        }

        public a_2 a(Scope scope) {
            return this;
        }

        public f b() {
            return client;
        }
    }
}
