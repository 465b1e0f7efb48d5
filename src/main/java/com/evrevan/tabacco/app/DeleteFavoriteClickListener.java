/*
 * Sends a request to remove favorites on the server, either clearing all of them or removing only
 * the checked ones. The body is form-style text: list_fav_count followed by cgt_code_i entries
 * indexed from 0. For a partial delete it also fills activity.selectedItems with the items to
 * keep, which DeleteFavoriteResponseHandler later installs as the new list.
 */
package com.evrevan.tabacco.app;

import android.view.View;

import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;

import java.util.ArrayList;

final class DeleteFavoriteClickListener implements View.OnClickListener {
    final FavoriteActivity activity;

    DeleteFavoriteClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing is sent when the parsed server list is null or empty, even if favoriteItems has
        // entries.
        if (activity.allItems == null || activity.allItems.size() <= 0) {
            return;
        }
        if (activity.selectAllCheck.isChecked()) {
            activity.progressDialog.setMessage("正在清空收藏夹");
            activity.progressDialog.show();
            StringBuffer sb = new StringBuffer();
            // Example: two favorites with codes A and B give
            // list_fav_count=2&cgt_code_0=A&cgt_code_1=B.
            sb.append("list_fav_count=" + activity.favoriteItems.size());
            for (int i = 0; i < activity.favoriteItems.size(); i++) {
                sb.append("&cgt_code_" + i + "="
                        + activity.favoriteItems.get(i).code);
            }
            ScRequests.getInstance().submitReqCode15(activity, PreferenceStore
                                    .getInstance().loadLoginResult(activity).getSecurityCode(),
                            sb.toString(),
                            new ClearFavoriteResponseHandler(this));
        } else {
            activity.progressDialog.setMessage("正在删除烟品数据");
            activity.progressDialog.show();
            // selectedItems starts as a copy of all favorites. Each checked item is removed from
            // it, so it ends up holding the items that stay.
            activity.selectedItems = new ArrayList<Article>();
            activity.selectedItems.addAll(activity.favoriteItems);
            StringBuffer sb = new StringBuffer();
            // count numbers only the checked items, so the indexes have no gaps. For example,
            // checking items 1 and 3 sends cgt_code_0 and cgt_code_1.
            int count = 0;
            for (int i = 0; i < activity.favoriteItems.size(); i++) {
                Article fav = activity.favoriteItems.get(i);
                if (fav.isCheck == 1) {
                    sb.append("&cgt_code_" + count + "="
                            + activity.favoriteItems.get(i).code);
                    count = count + 1;
                    activity.selectedItems.remove(activity.favoriteItems.get(i));
                }
            }
            // The count goes first, and each entry in sb already starts with &.
            String content="list_fav_count=" + count
                    + sb;
            ScRequests.getInstance().submitReqCode15(activity, PreferenceStore.getInstance().loadLoginResult(activity).getSecurityCode(),
                                    content.toString(),
                            new DeleteFavoriteResponseHandler(this));
        }

    }
}
