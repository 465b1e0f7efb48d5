/*
 * Receives the server's reply to an add-favourite request. It logs the reply, records the traffic,
 * and shows a success or failure toast on the owner's activity according to the parsed result
 * flag.
 */
package com.evrevan.tabacco.app.adapter;

import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.ResultFlag;

/* 点击 收藏 后 触发的异步回调类
 */

final class AddFavoriteResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final AddFavoriteClickListener holder;

    AddFavoriteResponseHandler(AddFavoriteClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailure(Throwable throwable) {

    }

    @Override
    public final void onSuccess(String s) {
        Log.d("SearchAdapte", s);

        try {
            AppUtil.countTraffic(holder.owner.context, "", s);
            AppUtil.countTraffic(holder.owner.context, "", s);

            // The return keeps the failure toast below from also showing. A reply that fails to
            // parse ends in the catch block and shows no toast.
            if (ResultFlag.parse(s).isSuccess()) {
                Toast.makeText(holder.owner.activity, "收藏成功", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(holder.owner.activity, "收藏失败", Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
