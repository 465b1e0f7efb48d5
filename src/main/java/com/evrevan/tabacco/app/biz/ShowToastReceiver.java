/*
 * Shows a short download-failure toast whenever its broadcast arrives; it reads nothing from the
 * intent and keeps no state.
 */
package com.evrevan.tabacco.app.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ShowToastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("ShowToastReceiver", "ShowToastReceiver onReceive");
		Toast.makeText(context, "下载失败，请重新下载", Toast.LENGTH_SHORT).show();

	}

}
