// Stand-in for the Play Games sign-in helper (BaseGameUtils): resolves connection failures and shows sign-in errors.
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.api.f;

public class a_2 {
    public static boolean a(Activity activity, f client, com.google.android.gms.common.b_2 result, int requestCode,
                            String fallbackErrorMessage) {
        if (result.a()) {
            try {
                result.a(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.b();
                return false;
            }
        }
        showAlert(activity, fallbackErrorMessage);
        return false;
    }

    public static void a(Activity activity, int requestCode, int actResp, int errorDescription) {
        showAlert(activity, activity.getString(errorDescription));
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }
}
