// Stand-in for Google Play services' OnCompleteListener.
package com.google.android.gms.d;

public interface c_2<T> {
    void onComplete(g<T> task);
}
