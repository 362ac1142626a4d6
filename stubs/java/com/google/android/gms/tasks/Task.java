// Stand-in for Google Play services' Task: completes once, then calls its listeners on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Completion comes from a public setResult, and the activity passed with a listener is not used to
 * drop it when that activity stops.
 */
public class Task<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<T>> listeners = new ArrayList<OnCompleteListener<T>>();
    private boolean complete;
    private boolean successful;

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listeners.add(listener);
        if (complete) {
            handler.post(() -> listener.onComplete(this));
        }
        return this;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setResult(boolean successful) {
        this.successful = successful;
        complete = true;
        for (OnCompleteListener<T> listener : listeners) {
            handler.post(() -> listener.onComplete(this));
        }
    }
}
