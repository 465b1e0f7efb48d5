/*
 * Logs in on a background thread and opens the main screen on success. doInBackground posts the
 * account, password, registered phone, device phone number and app version to the login URL. On a
 * success flag it saves credentials, stores the parsed UserInfo, sets up push and returns true.
 * onPostExecute runs on the UI thread and does one of three things: opens MainActivity and
 * finishes the login screen, shows the server's flag text and message, or shows a network hint
 * when there is no connection. The parsed ResultFlag is kept in a field for that last step.
 */
package com.evrevan.tabacco.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.MyHttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.evrevan.tabacco.app.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public final class LoginTask extends AsyncTask {
    public LoginTask(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object... args) {
        // This runs off the UI thread, so the account, password and phone fields must be set on
        // the activity before execute.
        final LoginActivity ctx = this.activity;
        final String phoneNumber = this.activity.getPhoneNumber();
        Log.d("LoginActivity", "version is " + AppUtil.getVersionName(ctx));
        AccountRequests.getInstance();
        final String versionName = AppUtil.getVersionName(ctx);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("loginId", this.activity.account);
        params.put("password", this.activity.password);
        params.put("registPhoneNumber", this.activity.phone);
        params.put("phoneNumber", phoneNumber);
        params.put("phoneType", "1");
        params.put("imeiCode", "XXXX");
        params.put("version", versionName);
        // postForm blocks until the reply arrives, which is why it runs here and not on the UI
        // thread.
        final String content = MyHttpClientUtils.postForm(ServerUrls.buildUrl(1), params);
        this.result = ResultFlag.parse(content);
        Log.d("LoginActivity", "content is " + content + "Flag is " + result.getFlag() + "msg is " + result.getMessage());
        Boolean success = false;
        if (result.isSuccess()) {
            LoginActivity.saveCredentials(this.activity);
            final UserInfo userInfo = UserInfo.parse(content);
            PreferenceStore.getInstance();
            PreferenceStore.saveLoginResult(this.activity, userInfo);
            LoginActivity.initPush(this.activity);
            success = true;
        }
        return success;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        Boolean success = (Boolean) result;
        // This unboxes the Boolean returned by doInBackground.
        if (success) {
            CustomProgressDialog.setMessage("登录成功");
            this.activity.startActivity(new Intent(this.activity, MainActivity.class));
            this.activity.finish();
            this.activity.progressDialog.dismiss();
        } else {
            this.activity.progressDialog.dismiss();
            // Both the flag text and the message are needed to show the server's reason. Otherwise
            // the network check decides.
            if (this.result.getFlagText() != null && this.result.getMessage() != null) {
                Toast.makeText(this.activity, new StringBuilder(String.valueOf(this.result.getFlagText())).append(": ").append(this.result.getMessage()).toString(), Toast.LENGTH_SHORT).show();
            } else if (AppUtil.getNetworkType(this.activity) == -1) {
                Toast.makeText(this.activity, "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    ResultFlag result;
    final LoginActivity activity;
}
