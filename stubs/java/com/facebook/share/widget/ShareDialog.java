// Stand-in for the Facebook SDK's ShareDialog: no Facebook app here, so only the share screen started for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * canShow refuses only NATIVE, as if no Facebook app were installed; show starts an activity for
 * the share action, passing a missing URL or image as the text "null".
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public enum Mode {
        AUTOMATIC, NATIVE
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public boolean canShow(ShareLinkContent content, Mode mode) {
        return mode != Mode.NATIVE;
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent("com.facebook.SHARE")
                .putExtra("link", String.valueOf(content.contentUrl))
                .putExtra("title", content.contentTitle)
                .putExtra("description", content.contentDescription)
                .putExtra("picture", String.valueOf(content.imageUrl));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
