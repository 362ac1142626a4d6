// Stand-in for Google Play services' Task: completes once, then calls its listeners on the main looper.
package com.google.android.gms.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class g<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<c_2<T>> listeners = new ArrayList<c_2<T>>();
    private boolean complete;
    private boolean successful;

    public g<T> a(Activity activity, c_2<T> listener) {
        listeners.add(listener);
        if (complete) {
            handler.post(() -> listener.onComplete(this));
        }
        return this;
    }

    public boolean b() {
        return successful;
    }

    public void setResult(boolean successful) {
        this.successful = successful;
        complete = true;
        for (c_2<T> listener : listeners) {
            handler.post(() -> listener.onComplete(this));
        }
    }
}
