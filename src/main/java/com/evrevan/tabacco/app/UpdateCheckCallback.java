/*
 * Checks for a new app version. On a success reply it reads data.versionName, versionUrl, appName
 * and content, and stores the URL and app name on the activity. It then compares the reply's
 * versionName with the installed package's. Any difference, newer or older, shows the update
 * dialog, and both its buttons send clicks to the activity. Errors are printed and no dialog is
 * shown.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

final class UpdateCheckCallback extends AsyncHttpResponseHandler {
    UpdateCheckCallback(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Throwable throwable, final String s) {
        super.onFailure(throwable, s);
    }

    @Override
    public final void onSuccess(final String content) {
        AppUtil.countTraffic(this.activity, "", content);
        final ResultFlag versionResult = ResultFlag.parse(content);
        if (versionResult.isSuccess()) {
            Log.d("LoginActivity", "content is " + content);
            try {
                // optJSONObject returns null when "data" is absent. The next line then throws, and
                // the catch below handles it.
                final JSONObject object = new JSONObject(content).optJSONObject("data");
                final String version = object.getString("versionName");
                this.activity.updateUrl = object.getString("versionUrl");
                this.activity.appName = object.getString("appName");
                final String desc = object.getString("content");
                PackageInfo info = null;
                try {
                    info = this.activity.getApplicationContext().getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                final String localVersionName = info.versionName;
                // This is a plain string comparison, so "1.10" and "1.9" simply differ; no version
                // order is applied.
                if (!version.equals(localVersionName)) {
                    final View v = LayoutInflater.from(this.activity).inflate(R.layout.update_dialog, null);
                    final TextView updateDialogTitle = (TextView) v.findViewById(R.id.update_dialog_title);
                    final TextView updateDialogContent = (TextView) v.findViewById(R.id.update_dialog_content);
                    updateDialogTitle.setText("更新提示");
                    // The description is parsed as HTML, so markup in it shows as formatted text.
                    updateDialogContent.setText(Html.fromHtml(desc));
                    final Button updateDialogSure = (Button) v.findViewById(R.id.update_dialog_sure);
                    updateDialogSure.setOnClickListener(this.activity);
                    final Button updateDialogCancle = (Button) v.findViewById(R.id.update_dialog_cancle);
                    // The dialog is kept in the activity's updateDialog field, the only reference
                    // to it outside this method.
                    this.activity.updateDialog = new Dialog(this.activity, R.style.Dialog);
                    updateDialogCancle.setOnClickListener(this.activity);
                    this.activity.updateDialog.setContentView(v);
                    this.activity.updateDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("LoginActivity", "检查新版本失败");
        }
    }

    final LoginActivity activity;
}
