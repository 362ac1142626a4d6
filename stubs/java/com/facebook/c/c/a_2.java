// Stand-in for the Facebook SDK's ShareDialog: no Facebook app here, so only the share screen started for a result.
package com.facebook.c.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.e;
import com.facebook.g;
import com.facebook.j;

public class a_2 {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public enum c_2 {
        AUTOMATIC, NATIVE
    }

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public void a(e callbackManager, g<com.facebook.c.a_2.a_3> callback) {
        callbackManager.a(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new j(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new com.facebook.c.a_2.a_3());
            } else {
                callback.onCancel();
            }
        });
    }

    public boolean a(com.facebook.c.b.g content, c_2 mode) {
        return mode != c_2.NATIVE;
    }

    public void b(com.facebook.c.b.g content, c_2 mode) {
        Intent intent = new Intent("com.facebook.SHARE")
                .putExtra("link", String.valueOf(content.contentUrl))
                .putExtra("title", content.contentTitle)
                .putExtra("description", content.contentDescription)
                .putExtra("picture", String.valueOf(content.imageUrl));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
