/*
 * Handles the server reply to a partial favorites delete. On success it clears the favorite flag
 * of each article not in activity.selectedItems and makes selectedItems the new list behind a
 * rebuilt static adapter. It then updates the count text and switches to the empty-state layout
 * when nothing remains. A rejected reply, a transport failure or a parse error only dismisses the
 * progress dialog.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;

import com.evrevan.tabacco.app.adapter.FavoriteAdapter;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class DeleteFavoriteResponseHandler extends AsyncHttpResponseHandler {
    final DeleteFavoriteClickListener owner;

    DeleteFavoriteResponseHandler(DeleteFavoriteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Throwable arg0) {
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
                for (Article fav : owner.activity.favoriteItems) {
                    // The deleted rows' local favorite flag is cleared, so the store matches the
                    // server.
                    if (!owner.activity.selectedItems.contains(fav)) {
                        fav.favorite = 0;
                        owner.activity.orderHelper.updateArticle(fav);
                    }
                }
                // The displayed list becomes the kept-items list itself, so both fields then refer
                // to the same object.
                owner.activity.favoriteItems = owner.activity.selectedItems;
                FavoriteActivity.favoriteAdapter = new FavoriteAdapter(
                        owner.activity, owner.activity.favoriteItems, owner.activity.getParent(),
                        owner.activity.selectAllCheck,owner.activity.orderCount);
                // The selected index is set to the new item count, the same value FavoriteLoadTask
                // uses after a load.
                FavoriteActivity.favoriteAdapter.setSelectedIndex(owner.activity.favoriteItems.size());
                owner.activity.favoriteList.setAdapter(FavoriteActivity.favoriteAdapter);
                FavoriteActivity.favoriteAdapter.notifyDataSetChanged();
                // Example: deleting 3 of 3 favorites leaves selectedItems empty, so the
                // empty-state layout is shown and the count reads 0种.
                if (owner.activity.selectedItems.size() == 0) {
                    owner.activity.threeLayout.setVisibility(View.GONE);
                    owner.activity.layoutFour.setVisibility(View.VISIBLE);
                }
                owner.activity.numberText
                        .setText(owner.activity.favoriteItems.size() + "种");
                owner.activity.progressDialog.dismiss();
                Log.d("FavoriteActivity", "Flag is "
                        + resultFlag.getFlag() + "msg is "
                        + resultFlag.getMessage());
            } else {
                owner.activity.progressDialog.setMessage("删除烟品数据失败");
                owner.activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            // A parse error here still closes the progress dialog, so the screen is not left
            // blocked.
            owner.activity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
