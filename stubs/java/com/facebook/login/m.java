// Stand-in for the Facebook SDK's LoginManager: the login screen answers through the activity's result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.a_2;
import com.facebook.e;
import com.facebook.g;
import com.facebook.j;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class m {
    public static final int REQUEST_CODE = 64206;
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;
    private static final m instance = new m();

    public static m a() {
        return instance;
    }

    public void a(e callbackManager, g<o> callback) {
        callbackManager.a(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new j(data.getStringExtra("error")));
            } else if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else {
                a_2 token = new a_2(data.getStringExtra("token"), data.getStringExtra("user_id"),
                        data.getStringArrayListExtra("permissions"), new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                a_2.a(token);
                callback.onSuccess(new o());
            }
        });
    }

    public void a(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, "read");
    }

    public void b(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, "publish");
    }

    private void logIn(Activity activity, Collection<String> permissions, String kind) {
        Intent intent = new Intent("com.facebook.LOGIN")
                .putExtra("kind", kind)
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void b() {
        a_2.a(null);
    }
}
