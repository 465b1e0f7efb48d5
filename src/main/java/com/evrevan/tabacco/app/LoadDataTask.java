/*
 * Turns the search reply into SearchActivity's article list on a background thread. A normal reply
 * is parsed into articles, and the date range and monthly remaining quantity are read from its
 * data object. The local article store is then wiped and refilled with the new list, and
 * preferences record the dates. On success the UI thread continues with activity.loadCartData, so
 * the cart always loads after the articles are stored. On failure the progress dialog is dismissed
 * and the loading-failed toast appears. Progress messages from the background step replace the
 * dialog text.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadDataTask extends AsyncTask {
    final SearchActivity activity;
    String response;

    public LoadDataTask(SearchActivity activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    @SuppressWarnings("unused")
    private Boolean parseResponse() {
        if (response == null || response.equals("")) {
            activity.items = null;
        } else {
            // This marker response reads the list from the local article store and hides every
            // item's details; the month's remaining quantity is the one the cart last loaded.
            if ("FormBD".equals(response)) {
                SearchActivity.sortMode = ShopCartActivity.monRemainQty;
                activity.items = activity.orderHelper.queryAllOrdered(activity.deviceId, activity.sortOrder);
                if (activity.items != null) {
                    for (int i = 0; i < activity.items.size(); i++) {
                        activity.items.get(i).isVisible = 0;
                    }
                    Log.d("SearchActivity", "orderlist:" + activity.items.size());
                    return true;
                }
            } else {
                publishProgress(new String[]{"正在解析烟品数据"});

                activity.items = Article.parseArticles(response);

                try {
                    // If the data object or any key is missing, the JSONException is printed and
                    // the save step still runs with whatever fields were already assigned.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject couponobj = jsonObject.getJSONObject("data");
                    activity.searchKeyword = couponobj.getString("begin_date_time");
                    activity.queryText = couponobj.getString("end_date_time");

                    String sortmode = couponobj.getString("mon_rem_qty");

                    // An empty mon_rem_qty gives sortMode 0. A non-numeric value throws
                    // NumberFormatException out of the task.
                    if (sortmode != null && !"".equals(sortmode)) {
                        SearchActivity.sortMode = Integer.valueOf(sortmode);
                    } else {
                        SearchActivity.sortMode = 0;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                Log.d("SearchActivity", "couponlist:" + activity.items.size());
                SQLException  sql;
                try {
                    Article order;

                    if (false) {
                        throw sql;
                    }
                    publishProgress(new String[]{"正在保存烟品数据"});
                    // Clearing before inserting leaves the store holding exactly the new list.
                    // Each parsed article object is inserted as is.
                    activity.orderHelper.clearArticles();

                    for (int i = 0; i < activity.items.size(); i++) {
                        order = new Article();
                        order = activity.items.get(i);
                        activity.orderHelper.insertArticle(order);
                    }
                    PreferenceStore.getInstance();
                    // isGetData is reset to false and the reply's begin and end dates are saved.
                    // The begin date goes through saveStringPref and the end date through
                    // setStringPref.
                    PreferenceStore.setBooleanPref(activity, "isGetData", false);
                    PreferenceStore.getInstance();
                    PreferenceStore.saveStringPref(activity, "begin_date_time", activity.searchKeyword);
                    PreferenceStore.getInstance();
                    PreferenceStore.setStringPref(activity, "end_date_time", activity.queryText);
                    return true;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    protected final Object doInBackground(Object... params) {

        return parseResponse();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        activity.items = null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            // Starts the cart request. The progress dialog stays open on this path, so
            // CartRequestHandler or CouponUpdateTask dismisses it.
            activity.loadCartData();
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        // Every publishProgress call passes a one-element String array, so values is that array
        // and its first entry is the message.
        String[] messages = (String[]) values;
        activity.progressDialog.setMessage(messages[0]);
    }
}
