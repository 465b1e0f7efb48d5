/*
 * Parses the favorites response in the background and builds the favorites screen from it. For
 * each FavoriteItem code found in the local article store, it appends the first matching Article
 * to activity.favoriteItems; codes without a local article are only logged. onPostExecute installs
 * a new static FavoriteAdapter and shows the list, or shows the empty-state layout when no
 * favorite matched.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.FavoriteAdapter;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.FavoriteItem;

public final class FavoriteLoadTask extends AsyncTask {
    final FavoriteActivity activity;
    String data;

    public FavoriteLoadTask(FavoriteActivity activity, String data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Only null data returns false and leads to the failure toast, while an empty string goes
        // on to parsing.
        if ("".equals("response") || data == null) {
            activity.allItems = null;
            return false;
        }
        publishProgress(new String[]{"正在解析烟品数据"});
        // allItems keeps every parsed entry, including those without a local article.
        // DeleteFavoriteClickListener checks this list before sending a delete.
        activity.allItems =FavoriteItem.parse(data);
        System.out.println("list:" + activity.allItems.size());
        if (activity.allItems.size() > 0) {
            for (FavoriteItem favorite : activity.allItems) {
                if (activity.orderHelper.queryByColumn("code", favorite.code).size() > 0) {
                    Article item = (Article) activity.orderHelper.queryByColumn("code",
                            favorite.code).get(0);
                    // Items are appended to the existing favoriteItems, which is not cleared here,
                    // so it must be non-null and empty before the task runs.
                    activity.favoriteItems.add(item);
                } else {
                    Log.d("FavoriteActivity","favorite.getFav_cgt_code():"+favorite.code);
                }
            }
        }
        return true;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        activity.allItems = null;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        String[] messages = (String[]) values;
        // Only the first string of each progress update is shown, as the progress dialog message.
        activity.progressDialog.setMessage(messages[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            FavoriteActivity.favoriteAdapter = new FavoriteAdapter(activity,
                    activity.favoriteItems, activity.getParent(),activity.selectAllCheck,activity.orderCount);
            // The selected index is the item count, for example 4 for four favorites.
            FavoriteActivity.favoriteAdapter.setSelectedIndex(activity.favoriteItems.size());
            if (activity.favoriteItems != null && activity.favoriteItems.size() > 0) {
                activity.threeLayout.setVisibility(View.VISIBLE);
                activity.layoutFour.setVisibility(View.GONE);
                activity.favoriteList.setAdapter(FavoriteActivity.favoriteAdapter);
                FavoriteActivity.favoriteAdapter.notifyDataSetChanged();
                // Clicking a row opens the detail screen for the favorite at that position.
                activity.favoriteList.setOnItemClickListener(
                        new OpenDetailItemClickListener(this));
                activity.numberText
                        .setText(activity.favoriteItems.size() + "种");
            } else if("获取收藏夹数据失败".equals(data)){

                activity.threeLayout.setVisibility(View.GONE);
                activity.layoutFour.setVisibility(View.VISIBLE);

            }else{

                activity.threeLayout.setVisibility(View.GONE);
                activity.layoutFour.setVisibility(View.VISIBLE);

            }
            activity.progressDialog.dismiss();
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "获取烟品失败", Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
