/*
 * Collects device and app details for the game and offers static AES and HMAC helpers for text
 * exchange. A lazily created singleton keeps a static Activity that the instance queries read, and
 * most of them return a fixed fallback until setGameActivity has been called. Encryption
 * zero-fills the text to the cipher block size, encrypts it with AES in CBC mode, Base64-encodes
 * the result and prefixes an uppercase hex HMAC-SHA256 of that Base64 text keyed with the same key
 * string. Decryption reverses the Base64 and AES steps and drops trailing zero bytes.
 */
package com.zentetia.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameVersion {
	/**
	 * Created on the first getInstance call and returned unchanged by every later call.
	 */
	private static GameVersion gameVersion = null;
	/**
	 * Static, so shared by every user of the singleton; getDeviceIds and the two memory readers
	 * dereference it without a check, so setGameActivity must run before them.
	 */
	private static Activity gameActivity = null;
	private static String TAG = "FlowersTag GameVersion";

	static public GameVersion getInstance() {
		if (gameVersion == null) {
			gameVersion = new GameVersion();
		}
		return gameVersion;
	}

	public void setGameActivity(Activity activity) {
		gameActivity = activity;
	}

	/**
	 * The activity only decides which branch runs: "Android" before one is set, otherwise brand
	 * and model joined by a space.
	 */
	public String getDeviceModel() {
		if (gameActivity == null) {
			return "Android";
		}
		return Build.BRAND + " " + Build.MODEL;
	}

	/**
	 * Joins OS release, board name and total RAM in bytes with single spaces; the memory call is
	 * reached only after the activity check above.
	 */
	public String getDeviceVersion() {
		if (gameActivity == null) {
			return "";
		}
		return Build.VERSION.RELEASE + " " + Build.BOARD + " "
				+ getSystemTotalMemorySize();
	}

	/**
	 * Reports availMem in bytes as a decimal string from a freshly filled MemoryInfo.
	 */
	private String getSystemAvailableMemorySize() {
		// 获得ActivityManager服务的对象
		ActivityManager mActivityManager = (ActivityManager) gameActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得MemoryInfo对象
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 获得系统可用内存，保存在MemoryInfo对象上
		mActivityManager.getMemoryInfo(memoryInfo);
		// 字符类型转换
		return String.valueOf(memoryInfo.availMem);
	}

	/**
	 * Same lookup as above but returns totalMem, the device's total RAM in bytes.
	 */
	private String getSystemTotalMemorySize() {
		// 获得ActivityManager服务的对象
		ActivityManager mActivityManager = (ActivityManager) gameActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得MemoryInfo对象
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 获得系统内存信息，保存在MemoryInfo对象上
		mActivityManager.getMemoryInfo(memoryInfo);
		// 字符类型转换
		return String.valueOf(memoryInfo.totalMem);
	}

	/**
	 * Reads versionName from this app's own PackageInfo and trims it; "1.0.0" is returned both
	 * without an activity and when the lookup fails.
	 */
	public String getAppVersion() {
		if (gameActivity == null) {
			return "1.0.0";
		}
		try {
			PackageInfo info = gameActivity.getPackageManager().getPackageInfo(
					gameActivity.getPackageName(), 0);
			return info.versionName.trim();
		} catch (PackageManager.NameNotFoundException ex) {
			Log.d(TAG, "getAppVersion: ex:" + ex.getMessage());
			return "1.0.0";
		}
	}

	/**
	 * versionCode as a decimal string, for example 42 gives "42"; empty when no activity is set or
	 * the lookup fails.
	 */
	public String getBuildVersion() {
		if (gameActivity == null) {
			return "";
		}
		try {
			PackageInfo info = gameActivity.getPackageManager().getPackageInfo(
					gameActivity.getPackageName(), 0);
			return String.valueOf(info.versionCode).trim();
		} catch (PackageManager.NameNotFoundException ex) {
			Log.d(TAG, "getBuildVersion: ex" + ex.getMessage());
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the app's package name, or an empty string in the same two cases as above.
	 */
	public String getBuildID() {
		if (gameActivity == null) {
			return "";
		}
		try {
			PackageInfo info = gameActivity.getPackageManager().getPackageInfo(
					gameActivity.getPackageName(), 0);
			return info.packageName;
		} catch (PackageManager.NameNotFoundException ex) {
			Log.d(TAG, "getBuildID: ex:" + ex.getMessage());
			return "";
		}
	}

	/**
	 * Returns nothing and only writes to the log: the advertising ID and its tracking-limit flag
	 * when the lookup succeeds, then the Android ID in every case.
	 */
	public void getDeviceIds() {
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(gameActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (adInfo != null) {
			String idfa = adInfo.getId();
			boolean isLat = adInfo.isLimitAdTrackingEnabled();
			Log.d(TAG, "getIdThread: Idfa: " + idfa);
			if (isLat) {
				Log.d(TAG, "getIdThread: isLat true");
			} else {
				Log.d(TAG, "getIdThread: isLat false");
			}
		}

		String android_id = Settings.Secure.getString(
				gameActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.d(TAG, "getAppVersion: Android_id: " + android_id);
	}

	private static byte[] getIV() {
		String iv = "";
		return iv.getBytes();
	}

	/**
	 * The key comes from getAESKey and the IV is the raw bytes of iv; CBC init throws
	 * InvalidAlgorithmParameterException unless those bytes number 16.
	 */
	private static byte[] AESEncrypt(String content, String key, String iv)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec keyspec = getAESKey(key);
		IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		int blockSize = cipher.getBlockSize();
		byte[] dataBytes = content.getBytes();
		int plaintextLength = dataBytes.length;
		// 补零到块大小的整数倍
		if (plaintextLength % blockSize != 0) {
			// Rounds the length up to the next block multiple, for example 20 bytes with 16-byte
			// blocks gives 20 + (16 - 4) = 32; exact multiples and empty input stay as they are.
			plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
		}
		// Java zero-fills new arrays, so after the copy the tail bytes are the zero padding
		// NoPadding needs.
		byte[] plaintext = new byte[plaintextLength];
		System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

		return cipher.doFinal(plaintext);
	}

	private static byte[] base64Decode(String content) {
		return Base64.decode(content.getBytes(), Base64.DEFAULT);
	}

	/**
	 * Returns null for empty input; otherwise cuts trailing zero bytes, so a 32-byte block ending
	 * in 12 zeros becomes a 20-byte string.
	 */
	private static String processDecodedString(byte[] decodeData) {
		if (decodeData.length == 0) {
			return null;
		}
		int characterCount = decodeData.length;
		// 去掉末尾补的零
		while ((characterCount > 0) && (decodeData[characterCount - 1] == 0)) {
			characterCount--;
		}
		byte[] tmpArr = new byte[characterCount];
		for (int i = 0; i < characterCount; i++) {
			tmpArr[i] = decodeData[i];
		}
		return new String(tmpArr);
	}

	private static String base64Encode(byte[] content) {
		return Base64.encodeToString(content, Base64.DEFAULT);
	}

	/**
	 * Uses the first 16 bytes of the key string, zero-filling shorter keys and cutting longer
	 * ones, so the key is always 128 bits; "abc" gives 3 key bytes followed by 13 zeros.
	 */
	private static SecretKeySpec getAESKey(String key) {
		byte[] keyBytes = key.getBytes();
		byte[] tmpByte = new byte[16];

		for (int i = 0; i < keyBytes.length && i < tmpByte.length; i++) {
			tmpByte[i] = keyBytes[i];
		}

		return new SecretKeySpec(tmpByte, "AES");
	}

	/**
	 * Unlike getAESKey, the HMAC key is every byte of the key string.
	 */
	public static String crypto_hmac(String message, String key) {
	    try {
	        Mac mac = Mac.getInstance("HmacSHA256");
	        SecretKeySpec secret = new SecretKeySpec(key.getBytes(), "HmacSHA256");
	        mac.init(secret);
	        byte[] digest = mac.doFinal(message.getBytes());
	        String result = "";
			for (int i = 0; i < digest.length; i++) {
	            // %02x turns a negative byte into its unsigned value, so each byte adds exactly
	            // two digits and a 32-byte digest yields 64 characters.
	            result = String.format("%s%02x", result, digest[i]);
			}
			return result.toUpperCase();
	    } catch (InvalidKeyException | NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
	
	/**
	 * Output is the 64-character HMAC followed by the NO_WRAP Base64 ciphertext; if encryption
	 * throws, encryptData stays empty and the result is just the HMAC of the empty string.
	 */
	public static String AES128Encrpt(String base64Str, String aesKey, String iv) {
		byte[] encryptData = new byte[0];
		try {
			encryptData = AESEncrypt(base64Str, aesKey, iv);
		} catch (NoSuchPaddingException
				| NoSuchAlgorithmException | InvalidAlgorithmParameterException
				| InvalidKeyException | BadPaddingException
				| IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		String tmp = Base64.encodeToString(encryptData, Base64.NO_WRAP);
		String signature = crypto_hmac(tmp, aesKey);
		return signature + tmp;
	}
	
	private static String AESDecrypt(byte[] encryptedData , String aesKey, String iv) 
			throws InvalidAlgorithmParameterException, 
			InvalidKeyException, NoSuchAlgorithmException, 
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = getAESKey(aesKey);
		IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
		return processDecodedString(cipher.doFinal(encryptedData));
	}
	
	/**
	 * Takes only the Base64 ciphertext and neither strips nor checks the HMAC prefix added by
	 * AES128Encrpt; returns null when any cipher step throws.
	 */
	public static String AES128Decrypt(String encryptedText , 
			String aesKey, String iv) {
		byte[] decodedEncryptedData = Base64.decode(encryptedText, Base64.NO_WRAP);
		String resultData = null;
		try {
			resultData = AESDecrypt(decodedEncryptedData,aesKey, iv);
		} catch (NoSuchPaddingException | NoSuchAlgorithmException
				| InvalidAlgorithmParameterException | InvalidKeyException
				| BadPaddingException | IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return resultData;
	}
}
