/*
 * Connects a Cocos2d-x game to the Facebook Android SDK. Native code calls these methods with a
 * long handler, and each method stores that handler in a static field for its kind of request.
 * When the SDK answers asynchronously, the result goes back through the native callbackResult with
 * status 1 for success, 0 for failure and -1 for cancel, usually posted to the GL thread with
 * queueEvent. Login and sharing use one CallbackManager made by getInstance, so the host activity
 * must forward onActivityResult, and setGameActivity must run before anything that shows UI or
 * logs events. A share that needs publish permission starts a login first, and that login's
 * success handler resumes the share.
 */
package com.zentetia.mFacebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MFacebookUtil {

    private static String TAG = "FlowersTag MFacebookUtil";
    private static MFacebookUtil mFacebookUtil;
    private CallbackManager callbackManager;
    /**
     * Static so that the static event-logging methods can reach the activity set through the
     * singleton; it is null until setGameActivity runs.
     */
    private static Activity gameActivity;
    /**
     * Holds the permission list of the most recent login request; login onSuccess reads it to tell
     * a publish login started by shareSheetFB from a read login started by loginFacebook.
     */
    private List<String> permissions;
    /**
     * Each of these fields keeps the handler of the latest call of its kind, so if a second call
     * comes before the first one answers, both results are reported to the newer handler.
     */
    private static long loginIndex;
    private static long friendsIndex;
    private static long friendIDsIndex;
    private static long shareSheetIndex;
    private static long userInfoIndex;
    private static long inviteFBIndex;
    //分享属性
    private static String shareLinkUrl = "";
    /**
     * The share fields outlive shareSheetFB so that shareResultFB can build the link content
     * later, after a publish-permission login has finished.
     */
    private static String sharePictureUrl = "";
    private static String shareContentTitle = "";
    private static String shareContentDescription = "";


    /**
     * Rejects null at once, because later share, login and logging calls would otherwise fail
     * deeper inside the SDK.
     */
    public void setGameActivity(Activity activity){
        if(activity == null){
            throw new NullPointerException("main activity is null");
        }
        gameActivity = activity;
    }

    /**
     * Implemented in native code; the handler is passed back exactly as the caller supplied it, so
     * native code can match the answer to its request.
     */
    public static native void callbackResult(long handler, int result, String msg);

    /**
     * Lazily creates the single instance and its CallbackManager on the first call; every later
     * call returns the same object and the same manager.
     */
    public static MFacebookUtil getInstance() {
        if (mFacebookUtil == null) {
            mFacebookUtil = new MFacebookUtil();
            mFacebookUtil.callbackManager = CallbackManager.Factory.create();
        }
        return mFacebookUtil;
    }
    /**
     * 判断当前是否登入Facebook
     * @return
     */
    public static boolean isFacebookConnected(){
        // A token that is present but expired counts as not connected.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // 回传true表示已经登入Facebook，反之亦然。
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * 取得FB Token
     * @return
     */
    public static String getFacebookToken(){
        // Returns null when not connected; login success passes this value to the native callback
        // as its message.
        if(isFacebookConnected()){
            return AccessToken.getCurrentAccessToken().getToken();
        }else{
            return null;
        }
    }

    /**
     * 取得FB好友
     * @param handler
     * @return
     */
    public static String getFriends(long handler){
        // Returns a status string at once, while the friend list arrives later through
        // callbackResult on friendsIndex.
        if(isFacebookConnected()){
            friendsIndex = handler;
            String parameter = "id,name,picture.height(100).width(100)";
            GraphRequest targetRequest = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONArrayCallback() {
                @Override
                public void onCompleted(JSONArray jsonArray, GraphResponse response) {

                    // Reads the "data" array from the raw response JSON; a missing body or missing
                    // array yields status 0 with "{}".
                    JSONObject responseJson = response.getJSONObject();
                    JSONArray dataArray = null;

                    if (responseJson != null) {
                        dataArray = responseJson.optJSONArray("data");
                    }


                    final JSONArray friends = dataArray;
                    // Posts to the GL thread so the native callback runs there rather than on the
                    // SDK callback thread.
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (friends != null) {
                                callbackResult(friendsIndex, 1, friends.toString());
                            } else {
                                callbackResult(friendsIndex, 0, "{}");
                            }
                        }
                    });

                }
            });
            // Asks for id, name and a 100x100 picture for each friend.
            Bundle targetParameters = new Bundle();
            targetParameters.putString("fields", parameter);
            targetRequest.setParameters(targetParameters);
            targetRequest.executeAsync();
        }else{
            return "GetFriends No Facebook Connected";
        }
        return "GetFriends Request Send";
    }

    /**
     *根据ID 取得FB好友
     */
    public static void getFBFriendInfoByIds(final String ids, long handler){
        // The ids string goes as-is into the "ids" request parameter, and the answer goes to
        // friendIDsIndex.
        friendIDsIndex = handler;
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                //Get Friends Info
                JSONObject resultObj = response.getJSONObject();
                // Joins the value of every top-level key into a JSON-array-shaped string; for a
                // response {"1":{…},"2":{…}} the message becomes "[{…},{…}]". A value that cannot
                // be read is logged and skipped.
                if(resultObj != null) {
                    String returnMsg="[";
                    Iterator keys = resultObj.keys();
                    while(keys.hasNext()){
                        try {
                            String info=resultObj.getString(keys.next().toString());
                            // Puts a comma before each value except the first.
                            if(returnMsg=="["){
                                returnMsg=returnMsg+info;
                            }else{
                                returnMsg=returnMsg+","+info;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    returnMsg=returnMsg+"]";
                    callbackResult(friendIDsIndex, 1, returnMsg);
                }else{
                    callbackResult(friendIDsIndex, 0, "{}");
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,picture.height(100).width(100)");
        parameters.putString("ids", ids);

        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     *获得用户信息
     ***/
    public static void fetchUserInfo(long handler){
        // Requests the current user's profile; the result or the error text goes to userInfoIndex.
        userInfoIndex = handler;
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        try {

                            // An SDK error is reported as status 0 with its message, and the
                            // method returns before it touches the connection.
                            if (graphResponse.getError() != null) {
                                //Error happens.
                                Log.d(TAG, "onCompleted: " + graphResponse.getError().getErrorMessage());
                                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        callbackResult(userInfoIndex, 0, graphResponse.getError().getErrorMessage());
                                    }
                                });
                                return;
                            }
                            // Only an HTTP 200 answer sends a success callback; any other code
                            // sends no callback at all.
                            if (graphResponse.getConnection().getResponseCode() == 200) {
                                Log.d(TAG, "onCompleted: loinSuccess: " + jsonObject.toString());
                                // The user object is built from the response JSON, and its
                                // toJsonString output becomes the success message.
                                MFacebookUser facebookLogin = new MFacebookUser(jsonObject);
                                Log.d(TAG, "onCompleted: user:" + facebookLogin.toJsonString());

                                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        callbackResult(userInfoIndex, 1, facebookLogin.toJsonString());
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            // Any exception thrown while the response is handled, such as a null
                            // connection or a bad JSON object, is reported as status 0 with the
                            // exception message.
                            Log.d(TAG, "onCompleted: Exception:" + e.getMessage());
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    callbackResult(userInfoIndex, 0, e.getMessage());
                                }
                            });
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Same 100x100 picture size as the friends request, plus email and split name fields.
        parameters.putString("fields", "id,name,email,first_name,last_name,picture.height(100).width(100)");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * The price becomes a BigDecimal, and the currency must be a valid ISO 4217 code, since
     * Currency.getInstance throws IllegalArgumentException for an unknown one.
     */
    public static void logEVENT_NAME_PURCHASEDEvent(int numItems, String contentType, String contentId, String currency, double price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(gameActivity);
        Bundle parameters = new Bundle();
        parameters.putInt("fb_num_items", numItems);
        parameters.putString("fb_content_type", contentType);
        parameters.putString("fb_content_id", contentId);
        logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), parameters);
    }

    /**
     * Matches eventType exactly and case-sensitively; for example ("level", "5") logs
     * fb_mobile_level_achieved with fb_level "5". Any other type logs nothing, and a null
     * eventType throws.
     */
    public static void logEvent(String eventType, String value) {
        AppEventsLogger logger = AppEventsLogger.newLogger(gameActivity);
        if (eventType.equals("level")) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_level", value);
            logger.logEvent("fb_mobile_level_achieved", parameters);
            Log.d(TAG, "facebook level...");
        }
        if (eventType.equals("registration")) {
            Bundle parameters = new Bundle();
            parameters.putString("fb_registration_method", value);
            logger.logEvent("fb_mobile_complete_registration", parameters);
            Log.d(TAG, "facebook registration...");
        }
        if (eventType.equals("Invite")) {
            Bundle parameters = new Bundle();
            parameters.putString("Number Invite", value);
            logger.logEvent("Invite", parameters);
            Log.d(TAG, "facebook invite...");
        }
    }

    /**
     *发送FB分享
     ***/
    public void shareSheetFB(String link, String bg, String title, String message,final long handler, int shareType){
        // shareType 0 shares at once. shareType 1 shares at once only if the current token already
        // holds publish_actions; otherwise a publish login starts, and its result reaches the
        // callback registered by loginFacebook, so loginFacebook must have run first for the share
        // to resume.
        shareSheetIndex = handler;
        shareLinkUrl = link;
        sharePictureUrl = bg;
        shareContentTitle = title;
        shareContentDescription = message;

        if (shareType == 0 || (shareType == 1 && AccessToken.getCurrentAccessToken() != null
                && AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"))) {
            shareResultFB(shareType);
        } else {
            Log.d(TAG, "logInWithPublishPermissions");
            // Setting the list to publish_actions is what makes the login success handler call
            // shareResultFB(1).
            permissions = Arrays.asList("publish_actions");
            LoginManager.getInstance().logInWithPublishPermissions(gameActivity, permissions);
        }
    }

    public  void inviteFB(String title, String message, long handler){
        inviteFBIndex = handler;
    }


    private void shareResultFB(int shareType) {
        // Without a token nothing is shown and no callback is sent for shareSheetIndex.
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }

        // Maps the dialog outcome to -1 for cancel, 0 for error and 1 for success, each posted to
        // the GL thread.
        FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                Log.d(TAG, "shareSheetFB Canceled");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        callbackResult(shareSheetIndex, -1, "User canceled");
                    }
                });
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, String.format("shareSheetFB Error: %s", error.toString()));
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        callbackResult(shareSheetIndex, 0, "shareSheetFB Error");
                    }
                });
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "shareSheetFB Success!");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        callbackResult(shareSheetIndex, 1, "shareSheetFB success");
                    }
                });
            }
        };

        // Builds the link content from the stored fields, parsing both the link and the picture
        // URL with Uri.parse.
        ShareLinkContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareLinkUrl))
                .setContentTitle(shareContentTitle)
                .setContentDescription(shareContentDescription)
                .setImageUrl(Uri.parse(sharePictureUrl))
                .build();
        // Checks again after a publish login, so a type-1 share still reports status 0 if the
        // permission was not granted, for example when the user declined it.
        if (shareType == 1 && !AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
            callbackResult(shareSheetIndex, 0, "shareSheetFB Error");
        } else {
            // Registering on the shared CallbackManager means the dialog result arrives only
            // through onActivityResult.
            ShareDialog shareDialog = new ShareDialog(gameActivity);
            shareDialog.registerCallback(callbackManager, shareCallback);
            // Prefer the native dialog when it can show this content
            shareDialog.show(shareContent, shareDialog.canShow(shareContent, ShareDialog.Mode.NATIVE)
                    ? ShareDialog.Mode.NATIVE
                    : ShareDialog.Mode.AUTOMATIC);
        }
    }

    /**
     *登入FB
     ***/
    public boolean loginFacebook(final long handler) {
        // Registers a new login callback on every call and always returns true; the
        // read-permission login starts only when an activity has been set.
        loginIndex = handler;
        Log.d(TAG, "loginFacebook");
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Log.d(TAG, "loginFacebook onCancel");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        callbackResult(loginIndex, -1, "Login Cancel");
                    }
                });
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(TAG, "loginFacebook onError:" + exception.getMessage());
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        callbackResult(loginIndex, 0, "Login Error");
                    }
                });
            }
            @Override
            public void onSuccess(LoginResult loginResult){
                Log.d(TAG, "loginFacebook onSuccess");
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Only a login started by shareSheetFB has publish_actions in its list; in
                        // that case the pending share runs before the token is reported to
                        // loginIndex.
                        if (permissions.contains("publish_actions")) {
                            shareResultFB(1);
                        }
                        callbackResult(loginIndex, 1, getFacebookToken());
                    }
                });
            }
        });

        if(gameActivity !=null){
            permissions = Arrays.asList("public_profile", "email");
            LoginManager.getInstance().logInWithReadPermissions(gameActivity, permissions);
        }
        return true;
    }

    /**
     *处理返回
     ***/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: start");
        // Login and share callbacks fire only after this forwarding, so the activity must call it
        // for every result.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     *Logout
     ***/
    public void logout() {
        Log.d(TAG, "logout: LoginManager");
        // Logs out only while a valid token exists; with an expired or missing token nothing
        // happens.
        if (isFacebookConnected()) {
            Log.d(TAG, "logout isFacebookConnected");
            LoginManager.getInstance().logOut();
        }

    }

    /**
     *发送FB推播
     ***/
    public void sendFacebookNotification(String ids, String shareScene, String messageString) {
        Log.d(TAG, "sendFacebookNotification");
        // A null list returns at once; otherwise the ids are split on commas, so "12,34" gives two
        // recipients.
        if (ids == null) {
            return;
        }
        String[] targetIds = ids.split(",");

        new GameRequestContent.Builder()
                .setTitle(shareScene)
                .setMessage(messageString)
                .setRecipients(Arrays.asList(targetIds))
                .build();

    }

    public void sendFacebookSharePhoto(String filePath, final long handler){

        Log.d(TAG, "sendFacebookSharePhoto");

        File file;
        Uri uri;
        // The source file lives under the app's internal files directory, and the copy is written
        // under the external cache directory.
        String oldPath=gameActivity.getFilesDir() + "/" + filePath;
        String newPath=gameActivity.getExternalCacheDir()+ "/" + filePath;

        Log.d("Environment", "uri:"+newPath);

        // The chooser opens only when copy returns 0; a failed copy sends no callback.
        if (copy(oldPath,newPath) == 0)
        {
            Log.d("share", "成功");
            file =  new File(newPath);
            //執行 分享
            uri =  Uri.fromFile(file);
            Log.d("share", "uri:"+uri);
        } else {
            Log.d("share", "失败");
            uri=null;
        }
        if(uri!=null){
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);  //設定 Action 為 SEND (傳送至其他手機)
            share.putExtra(Intent.EXTRA_STREAM,uri);
            // The stream is always marked image/png, whatever the file holds.
            share.setType("image/png");  //設定分享物件型態

            gameActivity.startActivity(Intent.createChooser(share,"分享到"));   //啟動分享功能
        }

    }

    //互相複製檔案 成功值為0；失敗則回傳-1
    public int copy(String  oldPath, String newPath)
    {
        // A missing source file returns -1 before any stream is opened.
        File oldFile =  new File(oldPath );
        if (!oldFile.exists())
        {
            Log.d("share", "不存在");
            return  -1;
        }

        // Try-with-resources closes both streams, even when the copy fails partway.
        try (InputStream inStream = new FileInputStream(oldPath);  //讀入原檔案
             OutputStream fs = new FileOutputStream(newPath)) {
            byte [] buffer =new byte[2048];
            int length;
            // Copies in 2048-byte chunks until read returns -1; a 5000-byte file is written as
            // 2048, 2048 and 904 bytes.
            while ( (length =inStream.read(buffer)) > 0)
            {
                fs.write(buffer, 0 , length);
            }
        } catch (Exception e) {
            // Any I/O failure returns -1; bytes already written to newPath stay there.
            Log.d("share", e.getMessage());
            return  -1;
        }
        return 0;
    }


}
