/*
 * Singleton bridge between native game code and device-side data. Native code sets a callback
 * index for each operation (consume, pay, purchase list, cloud), and results are later sent
 * through callbackResult with that index. Consume and pay results are queued onto the Cocos2d-x GL
 * thread. The class also keeps an in-memory list of purchase JSON strings, reads and writes files
 * under the Cocos2d-x writable path, and derives a device id from build fields.
 */
package com.zentetia.game;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 游戏数据
 */

public class GameData {
    private static String TAG="FlowersTag GameData";
    private static GameData gameData=null;
    public static native void callbackResult(long index, int result, String str);
    private static Activity gameActivity =null;
    private List<String> purchaseList = new ArrayList<String>();
    /**
     * Callback indices set by native code; each kind of result is sent with its matching index.
     */
    private static long consumeIndex;
    private static long cloudIndex;
    private static long payProductIndex;
    private static long purchaseListIndex;
    /**
     * Posts the consume result onto the GL thread with queueEvent; consumeIndex is read when the
     * task runs, not when it is queued.
     */
    public void consumeCB(final int result, final String str){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackResult(consumeIndex, result, str);
            }
        });
    }

    /**
     * Writes value to fileName under the writable path, replacing any earlier content. An
     * IOException is only printed, so the caller gets no sign of failure.
     */
    public void writeFile(String fileName,byte[] value){
        String filePath = getFilePath(fileName);
        try {
            File file = new File(filePath);
            if (!isFileExist(fileName))
                file.createNewFile();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void payProductCB(final int result, final String str){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                callbackResult(payProductIndex, result, str);
            }
        });
    }


    public void addPurchaseString(String purchaseMsg){
        purchaseList.add(purchaseMsg);
    }

    /**
     * Sends the list as List.toString, such as [a, b], with result 100, but only once
     * purchaseListIndex is positive; an empty list sends [].
     */
    public void getPurchaseListCB(){
        Log.d(TAG, "getPurchaseListCB: purchaseList:"+purchaseList.toString());
        if (purchaseListIndex>0){
            Log.d(TAG, "getPurchaseListCB: id:"+purchaseList.toString());
            callbackResult( purchaseListIndex, 100, purchaseList.toString());
        }
    }

    public void setGameActivity(Activity activity) {
        if (activity!=null)
            gameActivity=activity;
        else throw new NullPointerException("main activity is null");
    }

    public static GameData getInstance(){
        if (gameData==null)
            gameData=new GameData();
        return gameData;
    }

    public void setConsumeIndex(long index){
        consumeIndex =index;
    }

    /**
     * Storing the index immediately delivers the current purchase list.
     */
    public void setPurchaseListIndex(long index){
        purchaseListIndex =index;
        getPurchaseListCB();
    }

    public void setPayProductIndex(long index){
        payProductIndex=index;
    }

    /**
     * Stores the index, then calls runCloud(-1). With a positive index this sends -1 at once and
     * clears the index: initCloud(5) sends (5, -1, "cloudCallback"), and later runCloud calls send
     * nothing until initCloud runs again.
     */
    public static void initCloud(long index){
        cloudIndex =index;
        GameData.getInstance().runCloud(-1);
    }

    public void runCloud(int success){
        if (cloudIndex>0){
            callbackResult(cloudIndex, success, "cloudCallback");
            cloudIndex=0;
        }
    }

    public static String getUUID(){
        return getUniquePsuedoID();
    }

    /**
     * Removes only the first entry whose "orderId" matches. An entry that isn't JSON or lacks
     * orderId throws a JSONException, which is printed before the loop moves on.
     */
    public void removePurchaseByID(String purchaseId){
        Log.d(TAG, "removePurchaseByID: id:"+purchaseId);
        for (int i=0; i<purchaseList.size();i++){
            try {
                JSONObject o=new JSONObject(purchaseList.get(i));
                if (o.getString("orderId").equals(purchaseId)) {
                    purchaseList.remove(i);
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds "35" followed by 13 digits, each one a Build field's length mod 10 (a 13-character
     * BRAND adds 3). It then forms a UUID with that string's hash as the high bits and the
     * serial's hash as the low bits. If reading SERIAL throws, "serial" is hashed instead.
     * Unchanged device fields give the same id on every call.
     */
    public static String getUniquePsuedoID() {
        String m_szDevIDShort = "35" + (android.os.Build.BOARD.length() % 10)
                + (android.os.Build.BRAND.length() % 10)
                + (android.os.Build.CPU_ABI.length() % 10)
                + (android.os.Build.DEVICE.length() % 10)
                + (android.os.Build.DISPLAY.length() % 10)
                + (android.os.Build.HOST.length() % 10)
                + (android.os.Build.ID.length() % 10)
                + (android.os.Build.MANUFACTURER.length() % 10)
                + (android.os.Build.MODEL.length() % 10)
                + (android.os.Build.PRODUCT.length() % 10)
                + (android.os.Build.TAGS.length() % 10)
                + (android.os.Build.TYPE.length() % 10)
                + (android.os.Build.USER.length() % 10);
        Log.d(TAG, "getUniquePsuedoID: m_szDevIDShort:"+m_szDevIDShort);

        String serial = "serial";

        try {
            serial = android.os.Build.SERIAL;
        } catch (Exception exception) {
        }
        Log.d(TAG, "getUniquePsuedoID: serial:"+serial);
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    public boolean isFileExist(String file){
        String filePath = getFilePath(file);
        Log.d(TAG, "isFileExist: file:"+filePath);
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * Joins fileName to the Cocos2d-x writable path and adds '/' only when the path doesn't
     * already end with one: "/data/files" and "save.dat" give "/data/files/save.dat". The path
     * must be non-empty, since its last character is read.
     */
    private String getFilePath(String fileName){
        String writablePath = Cocos2dxHelper.getCocos2dxWritablePath();
        Log.d(TAG, "isFileExist: writablePath:"+writablePath);
        String file;
        char l=writablePath.charAt(writablePath.length()-1);
        if (l=='/'){
            file=writablePath+fileName;
        }
        else
            file=writablePath+'/'+fileName;
        return file;
    }

    /**
     * Returns the whole file as bytes, or an empty array when the file is missing or reading
     * fails. The buffer is sized from the file's length at the time of the call.
     */
    public byte[] readFile(String file){
        byte[] defaultvalue="".getBytes();
        if (!isFileExist(file))
            return defaultvalue;
        Log.d(TAG, "readFile isFileExist=true");
        byte[] buffer;
        try {
            String filePath=getFilePath(file);
            File f=new File(filePath);
            buffer = new byte[(int) f.length()];
            try (InputStream fin = new FileInputStream(f)) {
                fin.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return defaultvalue;
        }
        return buffer;
    }

}
