/*
 * Loads the home banner list. On a success reply it reads "image_time" into pollInterval, then
 * replaces advertList with one AdvertisementItem per "image_list" entry, each built by
 * createBanner. Only after that does it call initDots. The list shape and the interval come only
 * from this reply.
 */
package com.evrevan.tabacco.app;

import android.util.Log;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomeImageListCallback extends AsyncHttpResponseHandler {
    HomeImageListCallback(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String content) {
        AppUtil.countTraffic(this.activity, "", content);
        final ResultFlag findResult = ResultFlag.parse(content);
        Log.d("MainActivity", "content is " + content + "Flag is " + findResult.getFlag() + "msg is " + findResult.getMessage());
        boolean success = findResult.isSuccess();

        try {
            if (success) {
                final JSONObject object = new JSONObject(content);
                final JSONObject data = object.getJSONObject("data");
                final JSONArray imageList = data.getJSONArray("image_list");
                this.activity.pollInterval = data.getLong("image_time");
                // A new list replaces the old one, so a repeated reply does not add banners on top
                // of earlier ones.
                this.activity.advertList = new ArrayList<AdvertisementItem>();

                for (int i = 0; i < imageList.length(); ++i) {
                    final JSONObject bannerInfo = imageList.optJSONObject(i);
                    // optJSONObject yields null for an entry that is not an object, and
                    // createBanner receives that null as is.
                    final AdvertisementItem advertisementItem = this.activity.createBanner(bannerInfo);
                    this.activity.advertList.add(advertisementItem);
                }

                // If the JSON fails partway, this call is skipped and the partly filled advertList
                // is left in place.
                this.activity.initDots();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    final MainActivity activity;
}
