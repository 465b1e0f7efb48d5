/*
 * Static helpers for the app. They read device state (SDK level, active network, Wi-Fi, running
 * services, app version), drive the soft keyboard, fill goods labels, test strings and keep a
 * traffic counter. Only countTraffic keeps state: it adds to the in-memory totalBytes and to the
 * total that PreferenceStore persists as a decimal string. scheduleShowKeyboard passes its work to
 * ShowKeyboardTask on a Timer thread, while hideKeyboard acts at once and needs an Activity.
 */
package com.evrevan.tabacco.app.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.model.Goods;

import java.util.List;
import java.util.Timer;

public final class AppUtil {

	// 累计统计的流量字节数
	public static long totalBytes = 0;

	public static int getSdkVersion() {
		// Returns 0 when the SDK string can't be parsed as an int; the error is logged under TAG.
		int ret = 0;
		try {
			ret = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			Log.e(TAG, e.toString());
		}
		return ret;
	}

	public static int getNetworkType(Context context) {
		// Result codes: -1 for no active network or a type other than mobile or Wi-Fi, 1 for
		// Wi-Fi, 2 for mobile, 3 for mobile whose extra info equals "cmnet" ignoring case.
		int networkType = -1;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			int type = ni.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				// Calling equalsIgnoreCase on the literal keeps a null extra info from throwing;
				// null gives code 2.
				if ("cmnet".equalsIgnoreCase(ni.getExtraInfo())) {
					networkType = 3;
				} else {
					networkType = 2;
				}
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = 1;
			}
		}
		return networkType;
	}

	/**
	 * 加法流量计算
	 * 
	 * @param context
	 * @param sendString
	 * @param receivedString
	 */
	public static void countTraffic(Context context, String sendString,
			String receivedString) {

		try {
			long bytes = 0;

			// Nothing is counted unless the response is non-empty; then both lengths in
			// platform-default-charset bytes are summed, e.g. sending "abc" and receiving "hello"
			// adds 8.
			if (receivedString.length() > 0) {
				if (receivedString.length() > 0) {
					bytes += receivedString.getBytes().length;
				}
				bytes += sendString.getBytes().length;
			}

			totalBytes += bytes;

			// An empty stored value means no total yet, so the first call stores this call's
			// count; later calls parse the stored long and store the sum, e.g. stored "100" plus 8
			// becomes "108".
			if (PreferenceStore.getInstance().getAllTraffic(context).equals("")) {
				PreferenceStore.getInstance().setAllTraffic(context,
						String.valueOf(bytes));
			} else {
				PreferenceStore.getInstance().setAllTraffic(
						context,
						String.valueOf(bytes
								+ Long.parseLong(PreferenceStore
										.getInstance().getAllTraffic(context))));
			}

			if (receivedString.length() <= 0) {
				receivedString.getBytes();
			}
		} catch (OutOfMemoryError e) {
			// Only OutOfMemoryError is caught; a stored total that isn't a valid long makes
			// Long.parseLong throw NumberFormatException to the caller.
			Log.e(TAG, "OutOfMemoryError", e);
		}

	}

	/**
	 * 显示键盘
	 * 
	 * @param editText
	 */
	public static void scheduleShowKeyboard(final EditText editText) {
		// Each call starts its own Timer; the task runs once after 50 ms on that Timer's thread,
		// not the UI thread.
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(editText), 50);
	}

	public static void setCategoryLabels(TextView categoryText,
			TextView unitText, Goods goods) {

		// Null goods leaves both views untouched; a type id outside "0" to "9", or null, sets the
		// unit but leaves the category text as it was.
		if (goods != null) {

			unitText.setText(goods.getUnit());

			if ("0".equals(goods.getTypeId())) {
				categoryText.setText("未分类");
			} else if ("1".equals(goods.getTypeId())) {
				categoryText.setText("烟");
			} else if ("2".equals(goods.getTypeId())) {
				categoryText.setText("酒 ");
			} else if ("3".equals(goods.getTypeId())) {
				categoryText.setText("饮料");
			} else if ("4".equals(goods.getTypeId())) {
				categoryText.setText("副食粮油");
			} else if ("5".equals(goods.getTypeId())) {
				categoryText.setText("日配类");
			} else if ("6".equals(goods.getTypeId())) {
				categoryText.setText("文体办公");
			} else if ("7".equals(goods.getTypeId())) {
				categoryText.setText("家居百货");
			} else if ("8".equals(goods.getTypeId())) {
				categoryText.setText("洗涤日化");
			} else if ("9".equals(goods.getTypeId())) {
				categoryText.setText("其它");
			}
		}
	}

	/**
	 * Same id-to-label mapping and null handling as setCategoryLabels.
	 */
	public static void setCategoryLabelsAlt(TextView categoryText,
			TextView unitText, Goods goods) {

		if (goods != null) {

			unitText.setText(goods.getUnit());

			if ("0".equals(goods.getTypeId())) {
				categoryText.setText("未分类");
			} else if ("1".equals(goods.getTypeId())) {
				categoryText.setText("烟");
			} else if ("2".equals(goods.getTypeId())) {
				categoryText.setText("酒 ");
			} else if ("3".equals(goods.getTypeId())) {
				categoryText.setText("饮料");
			} else if ("4".equals(goods.getTypeId())) {
				categoryText.setText("副食粮油");
			} else if ("5".equals(goods.getTypeId())) {
				categoryText.setText("日配类");
			} else if ("6".equals(goods.getTypeId())) {
				categoryText.setText("文体办公");
			} else if ("7".equals(goods.getTypeId())) {
				categoryText.setText("家居百货");
			} else if ("8".equals(goods.getTypeId())) {
				categoryText.setText("洗涤日化");
			} else if ("9".equals(goods.getTypeId())) {
				categoryText.setText("其它");
			}
		}
	}

	public static boolean isUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("ftp://")
				|| url.startsWith("www.")) {
			return true;
		} else {
			return false;
		}
	}

	// 获取字符串最后一个字符的编码
	public static Integer getLastCharCode(String str) {

		// 将字符串转换为字符数组
		int code = 0;
		// The loop leaves the last char's UTF-16 code unit in code, e.g. "ab" gives 98; an empty
		// string gives 0.
		char[] s_char = str.toCharArray();
		for (int n = 0; n < s_char.length; n++) {
			char c = s_char[n];
			code = (int) c;
		}
		return code;
	}

	// 隐藏软键盘
	public static void hideKeyboard(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The context must be an Activity or the cast throws ClassCastException; with no focused
		// view nothing is hidden.
		View view = ((Activity) context).getCurrentFocus();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(
					view.getWindowToken(), 0);
		}
	}

	// Checks whether Wi-Fi connected or not
	public static boolean isWifiConnected(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Null connection info counts as address 0, so the result is true only when Wi-Fi is
		// enabled and an IP address is assigned.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		if (wifiManager.isWifiEnabled() && ipAddress != 0) {
			System.out.println("**** WIFI is on");
			return true;

		} else {
			System.out.println("**** WIFI is off");
			return false;
		}
	}

	// 判断字符串是否为数字
	public static boolean isNumeric(String str) {
		boolean success = false;
		try {
			// Accepts whatever Double.parseDouble does, such as " 12 ", "1e3" or "NaN"; null or
			// unparseable text lands in the catch and gives false.
			double d = Double.parseDouble(str);
			success = true;
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	// get version name from the package info
	public static String getVersionName(Context context)
			{
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
		}
		return version;

	}

	// 判断下载服务是否正在运行
	public static boolean isDownloadServiceRunning(Context context) {

		boolean ok = false;
		ActivityManager mManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services reported are checked, by exact class name, stopping
		// at the first match.
		List<ActivityManager.RunningServiceInfo> runningServices = mManager
				.getRunningServices(30);
		String className = null;
		for (ActivityManager.RunningServiceInfo rsi : runningServices) {
			className = rsi.service.getClassName();
			if (className.equals("com.evrevan.tabacco.app.biz.DownloadAsyncService")) {
				ok = true;
				break;
			}
		}
		return ok;

	}

	private static final String TAG = "TobaccoUtil";
}
