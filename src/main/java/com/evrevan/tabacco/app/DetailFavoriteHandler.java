/*
 * Handles the reply to a favorite request for DetailActivity's product. On a success flag it sets
 * favorite to 1, stores the article through orderHelper.updateArticle, and turns favoriteButton
 * into a gray, unclickable label with fixed text. On a failed flag it only shows a fixed toast;
 * progressDialog is dismissed on both paths and on transport failure.
 */
package com.evrevan.tabacco.app;

import android.widget.Toast;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.ResultFlag;

final class DetailFavoriteHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final DetailActivity activity;

    DetailFavoriteHandler( DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onFailure(Throwable e) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        // Traffic is counted before the flag is checked, so failed replies are counted as well.
        AppUtil.countTraffic(activity, "", response);
        ResultFlag flag = ResultFlag.parse(response);
        if (flag.isSuccess()) {
            // 成功后收藏按钮显示已收藏文字并不可点击
            activity.product.favorite = 1;
            // Stored locally only after the server confirms, so the local favorite flag follows
            // the server's result.
            activity.orderHelper.updateArticle(activity.product);//更新收藏状态
            activity.favoriteButton.setText("\u5546\u54c1\u5df2\u6536\u85cf");
            activity.favoriteButton.setTextColor(activity.getResources().getColor(R.color.color_ordersign_gray));
            activity.favoriteButton.setClickable(false);
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "\u6536\u85cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }
}
