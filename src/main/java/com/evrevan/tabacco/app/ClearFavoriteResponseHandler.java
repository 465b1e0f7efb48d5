/*
 * Handles the server reply to the clear-all favorites request, which DeleteFavoriteClickListener
 * sends when the select-all box is checked. On success it resets the favorite flag of each local
 * article, swaps in an empty list behind a new static adapter and shows the empty-state layout. A
 * transport failure or a rejected reply only dismisses the progress dialog.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;

import com.evrevan.tabacco.app.adapter.FavoriteAdapter;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

final class ClearFavoriteResponseHandler extends AsyncHttpResponseHandler {
    final DeleteFavoriteClickListener owner;

    ClearFavoriteResponseHandler(DeleteFavoriteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Throwable arg0) {
        // A transport failure leaves the list as it was and only closes the progress dialog.
        Log.d("FavoriteActivity", "响应错误");
        owner.activity.progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(String response) {
        try {
            ResultFlag resultFlag = ResultFlag.parse(response);
            Log.d("FavoriteActivity", "response is "+response + "Flag is "
                    + resultFlag.getFlag() + "msg is "
                    + resultFlag.getMessage());
            if (resultFlag.isSuccess()) {
                // Every displayed favorite is cleared in the local store, because the request
                // named all of them.
                for (Article fav : owner.activity.favoriteItems) {
                    fav.favorite = 0;
                    owner.activity.orderHelper.updateArticle(fav);
                }
                // favoriteItems becomes a new empty list, so the count text below reads 0种.
                owner.activity.favoriteItems = new ArrayList<Article>();

                // The static adapter is rebuilt over the empty list, with selected index 0.
                FavoriteActivity.favoriteAdapter = new FavoriteAdapter(
                        owner.activity, owner.activity.favoriteItems, owner.activity.getParent(),
                        owner.activity.selectAllCheck,owner.activity.orderCount);
                FavoriteActivity.favoriteAdapter.setSelectedIndex(0);
                owner.activity.favoriteList.setAdapter(FavoriteActivity.favoriteAdapter);
                FavoriteActivity.favoriteAdapter.notifyDataSetChanged();
                // Unchecking select-all keeps the next delete from taking the clear-all path
                // again.
                owner.activity.selectAllCheck.setChecked(false);
                owner.activity.threeLayout.setVisibility(View.GONE);
                owner.activity.layoutFour.setVisibility(View.VISIBLE);
                owner.activity.numberText
                        .setText(owner.activity.favoriteItems.size() + "种");
                owner.activity.progressDialog.dismiss();
                Log.d("FavoriteActivity", "Flag is "
                        + resultFlag.getFlag() + "msg is "
                        + resultFlag.getMessage());
            } else {
                // The failure text is set just before the dialog is dismissed.
                owner.activity.progressDialog.setMessage("删除烟品失败");
                owner.activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
