/*
 * Reports the result of a save request with a toast and closes the progress dialog on every path:
 * success flag, failed flag, parse exception or transport failure.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;

/**
 * 保存数据服务端响应
 */
final class SaveDataCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    SaveDataCallback(ShopCartActivity activity) {
        this.activity = activity;
    }

    final ShopCartActivity activity;

    @Override
    public void onSuccess(String resFlag) {

        try {
            ResultFlag flag = ResultFlag.parse(resFlag);
            Log.d("ShopCartActivity", "response is " + resFlag + "Flag is "
                    + flag.getFlag() + "msg is " + flag.getMessage());
            if (flag.isSuccess()) {
                Toast.makeText(activity, "保存数据成功", Toast.LENGTH_SHORT).show();
                activity.progressDialog.dismiss();
            } else {
                Toast.makeText(activity, "保存数据失败", Toast.LENGTH_SHORT).show();
                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            // A response that cannot be parsed is treated as a failed save.
            Toast.makeText(activity, "保存数据失败", Toast.LENGTH_SHORT).show();
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Toast.makeText(activity, "保存数据失败", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
