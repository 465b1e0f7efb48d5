/*
 * Static accessors over SharedPreferences. Most use the default preferences, keyed by the text of
 * a string resource or by a name the caller passes; the login result goes in a separate private
 * file "login_result". Each setter opens an editor, puts one value and calls commit(), which
 * writes synchronously; its boolean result is ignored. Getters return a fixed default for an
 * absent key: "" for strings, 0 for ints, false for booleans, except where noted below.
 */
package com.evrevan.tabacco.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import org.apache.commons.codec.binary.Base64;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public final class PreferenceStore {

	/**
	 * Created lazily by getInstance with no locking; it holds no state, and AppUtil.countTraffic
	 * reaches the static traffic accessors through it.
	 */
	public static PreferenceStore instance = null;
	
	private PreferenceStore() {
		
	}
	
	public static PreferenceStore getInstance() {
		if(instance == null) instance = new PreferenceStore();
		return instance;
	}
	
	/**
	 * The key is the text of R.string.save_image_name, so changing that resource text leaves
	 * earlier values under the old key; the same holds for every resource-keyed accessor.
	 */
	public static String getSaveImageName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.save_image_name), "");
	}
	
	public static void setSaveImageName(Context context, String name) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(context.getString(R.string.save_image_name), name);
		editor.commit();
	}
	
	/**
	 * Caller-named key; false when absent.
	 */
	public static boolean getBooleanPref(Context context, String prefName) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(prefName, false);
	}
	
	public static void setBooleanPref(Context context, String prefName,
			boolean prefValue) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putBoolean(prefName, prefValue);
		editor.commit();
	}
	
	/**
	 * Takes name before context and returns a boxed Integer; getIntPrefValue and readIntPref do
	 * the same read but return a primitive int.
	 */
	public static Integer getIntPref(String name, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				name, 0);
	}
	
	public static int getIntPrefValue(Context context, String name) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				name, 0);
	}
	
	public static int readIntPref(Context context, String name) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				name, 0);
	}
	
	/**
	 * Unboxes value, so a null Integer throws NullPointerException before anything is written.
	 */
	public static void setIntPrefObject(Context context, String name,
			Integer value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt(name, value);
		editor.commit();
	}
	
	/**
	 * setIntPref and saveIntPref write the key and value in the same way as each other.
	 */
	public static void setIntPref(Context context, String name, int value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt(name, value);
		editor.commit();
	}
	
	public static void saveIntPref(Context context, String name, int value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt(name, value);
		editor.commit();
	}
	
	/**
	 * getStringPref, getPrefString and readStringPref all read the same way with "" as default;
	 * setStringPref, putStringPref and saveStringPref all write the same way.
	 */
	public static String getStringPref(Context context, String name) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				name, "");
	}
	
	public static String getPrefString(Context context, String name) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				name, "");
	}
	
	public static void setStringPref(Context context, String name, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(name, value);
		editor.commit();
	}
	
	public static void putStringPref(Context context, String name, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(name, value);
		editor.commit();
	}
	
	public static void saveStringPref(Context context, String name, String value) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(name, value);
		editor.commit();
	}
	
	public static String readStringPref(Context context, String name) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				name, "");
	}
	
	/**
	 * Stores loginRet by Java serialization under "login_result"; if it can't be serialized, the
	 * IOException is logged and nothing is stored.
	 */
	public static void saveLoginResult(Context context, UserInfo loginRet) {
		SharedPreferences userinfo = context.getSharedPreferences(
				"login_result", Context.MODE_PRIVATE);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(loginRet);
			// Base64 turns the binary stream into text that putString can hold; its ASCII output
			// maps one-to-one through the default charset.
			String codeStr = new String(Base64.encodeBase64(bos.toByteArray()));
			Editor editor = userinfo.edit();
			editor.putString("login_result", codeStr);
			editor.commit();
		} catch (IOException e) {
			Log.e("TobaccoPreferenceManager", "IOException", e);
		}
		Log.i("ok", "存储成功");
	}
	
	public static UserInfo loadLoginResult(Context context) {

		// This empty UserInfo is returned as is when nothing is stored, or when decoding, reading
		// or class lookup fails; those errors are only printed.
		UserInfo loginResult = new UserInfo();
		SharedPreferences codedata = context.getSharedPreferences(
				"login_result", Context.MODE_PRIVATE);
		String codeStr = codedata.getString("login_result", "");

		if (codeStr != "") {
			// Reverses saveLoginResult: Base64 decode, then readObject, whose result must be
			// readable as the current UserInfo class.
			byte[] data = Base64.decodeBase64(codeStr.getBytes());
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			try {
				ObjectInputStream ois = new ObjectInputStream(bis);
				try {
					loginResult = (UserInfo) ois.readObject();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loginResult;
	}
	
	/**
	 * Defaults to "0" rather than "" when unset.
	 */
	public static String getLianliankan(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.lianliankan), "0");
	}
	
	public static void setLianliankan(Context context, String lianliankan) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(context.getString(R.string.lianliankan), lianliankan);
		editor.commit();
	}
	
	public static String getUsername (Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.username_key), "");
	}
	
	public static void setUsername(Context context, String username) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(context.getString(R.string.username_key), username);
		editor.commit();
	}
	
	public static String getPassword (Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.password_key), "");
	}
	
	public static void setPassword(Context context, String password) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(context.getString(R.string.password_key), password);
		editor.commit();
	}
	
	public static String getTelephone (Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.telephone_key), "");
	}
	
	public static void setTelephone(Context context, String telephone) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(context.getString(R.string.telephone_key), telephone);
		editor.commit();
	}
	
	public static Boolean isWelcomePageShown(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.is_show_welcome_page),
						false);
	}
	
	/**
	 * Unboxes the flag, so null throws NullPointerException; the other Boolean setters behave
	 * alike.
	 */
	public static void setWelcomePageShown(Context context, Boolean welcomePageShown) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putBoolean(
				context.getString(R.string.is_show_welcome_page),
				welcomePageShown);
		editor.commit();
	}
	
	public static Boolean getSaveFlag(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.is_save_key), false);
	}
	
	public static void setSaveFlag(Context context, Boolean saveFlag) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putBoolean(context.getString(R.string.is_save_key), saveFlag);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so the flag reads as on until set to false.
	 */
	public static Boolean getNotificationFlag(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.is_notification_key),
						true);
	}
	
	public static void setNotificationFlag(Context context, Boolean saveFlag) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putBoolean(context.getString(R.string.is_notification_key),
				saveFlag);
		editor.commit();
	}
	
	public static Boolean isNoLoadImage(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(context.getString(R.string.is_load_image), false);
	}
	
	public static void setNoLoadImage(Context context, Boolean saveFlag) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putBoolean(context.getString(R.string.is_load_image), saveFlag);
		editor.commit();
	}
	
	public static String getFeedbackTelephone(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(
						context.getString(R.string.feedback_telephone_number),
						"");
	}
	
	public static void setFeedbackTelephone(Context context,
			String feedbackTelephone) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(
				context.getString(R.string.feedback_telephone_number),
				feedbackTelephone);
		editor.commit();
	}
	
	/**
	 * Holds the running byte total as a decimal string; "" means none recorded yet, which
	 * AppUtil.countTraffic checks before Long.parseLong.
	 */
	public static String getAllTraffic (Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				context.getString(R.string.all_traffic), "");
	}
	
	public static void setAllTraffic(Context context, String traffic) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(context.getString(R.string.all_traffic), traffic);
		editor.commit();
	}
	
	public static String getTobaccoOrder(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.tobacco_order_key), "");
	}
	
	public static void setTobaccoOrder(Context context, String order) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putString(context.getString(R.string.tobacco_order_key), order);
		editor.commit();
	}
	
	/**
	 * Defaults to 1000 when unset, unlike the other int readers, which default to 0.
	 */
	public  static int getAdjustNumber(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(
				context.getString(R.string.adjustNumber), 1000);
	}
	
	public static void setAdjustNumber(Context context, int number) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
				.edit();
		editor.putInt(context.getString(R.string.adjustNumber), number);
		editor.commit();
	}


}
