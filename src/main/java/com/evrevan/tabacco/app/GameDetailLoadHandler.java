/*
 * Fills the game detail screen from a successful response. It reads scoreList into RankerEntry
 * objects in pictureItems and imageList into path strings in shopItems. It then inflates one
 * banner view per path into picturesScrollLayout and one ranking row per entry into
 * shopRankerLayout. Both lists are recreated for each response, but the inflated views are
 * appended to layouts that are not cleared first.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.model.ResultFlag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GameDetailLoadHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final GameDetailActivity activity;

	GameDetailLoadHandler(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		ResultFlag flag = ResultFlag.parse(response);
		Log.d("GameDetailActivity", "response is " + response + "Flag is "
				+ flag.getFlag() + "msg is " + flag.getMessage());
		if (flag.isSuccess()) {
			activity.shopItems = new ArrayList<String>();
			activity.pictureItems = new ArrayList<RankerEntry>();
			// A JSON error stops parsing where it happens, but the entries already added are still
			// shown, because the view loops run after the catch.
			try {
				JSONObject jObject = new JSONObject(response)
						.getJSONObject("data");
				JSONArray imageJsonArray = jObject.getJSONArray("imageList");
				JSONArray scoreJsonArray = jObject.getJSONArray("scoreList");
				for (int i = 0; i < scoreJsonArray.length(); i++) {
					JSONObject obj = scoreJsonArray.getJSONObject(i);
					RankerEntry ranker = new RankerEntry(activity);
					ranker.userName = obj.getString("userName");
					ranker.score = obj.getString("score");
					activity.pictureItems.add(ranker);
				}

				for (int i = 0; i < imageJsonArray.length(); i++) {
					// Images are read with opt methods, so a missing imagePath adds an empty path
					// instead of throwing, while score entries use get methods and throw on a
					// missing field.
					JSONObject imageJsonObject = imageJsonArray.optJSONObject(i);
					String imagePath = imageJsonObject.optString("imagePath");
					activity.shopItems.add(imagePath);
				}
			} catch (JSONException e) {
				Log.e("GameDetailActivity", "JSONException", e);
			}

			// 动态加载游戏详情banner
			for (int i = 0; i < activity.shopItems.size(); i++) {
				final String imageUrl = activity.shopItems.get(i);
				View viewItem = activity.getLayoutInflater().inflate(
						R.layout.gallery_game_detail_item, null);
				ImageView imageView = (ImageView) viewItem
						.findViewById(R.id.gallery_game_detail_imageview);

				// The file name is the text after the last slash: for a/b/c.png it is c.png, and a
				// path with no slash is used whole.
				String imageName = imageUrl.substring(
						imageUrl.lastIndexOf("/") + 1, imageUrl.length());
				Log.d("GameDetailActivity", "imageName is " + imageName
						+ " image_url_is" + imageUrl);
				ImageDownloadTask task = new ImageDownloadTask(imageView,
						activity, true, "233", "389");
				// The argument array carries the URL at index 1 and the file name at index 3, with
				// the other slots null.
				task.execute(new String[] { null, imageUrl, null, imageName });
				activity.picturesScrollLayout.addView(viewItem);
			}

			// 加载积分排行
			for (int i = 0; i < activity.pictureItems.size(); i++) {
				RankerEntry rankerItem = activity.pictureItems.get(i);
				View viewItem = activity.getLayoutInflater().inflate(
						R.layout.listview_item_shop_ranker, null);
				RelativeLayout linerLayout = (RelativeLayout) viewItem
						.findViewById(R.id.listview_item_shop_ranker_linerlayout);
				TextView rankerNumberTextView = (TextView) viewItem
						.findViewById(R.id.shop_ranker_number);
				TextView shopNameTextView = (TextView) viewItem
						.findViewById(R.id.shop_ranker_shop_name);
				TextView scoreTextView = (TextView) viewItem
						.findViewById(R.id.shop_ranker_score);
				ImageView driverImageView = (ImageView) viewItem
						.findViewById(R.id.shop_ranker_driver);
				// The first row gets the header background, the last row the footer background
				// with its shop_ranker_driver image hidden, and all others the middle background;
				// with a single entry, only the header case applies.
				if (i == 0) {
					linerLayout
							.setBackgroundResource(R.drawable.game_center_listview_item_bg_header);
					driverImageView.setVisibility(View.VISIBLE);
				} else if (i == activity.pictureItems.size() - 1) {
					linerLayout
							.setBackgroundResource(R.drawable.game_center_listview_item_bg_footer);
					driverImageView.setVisibility(View.GONE);
				} else {
					linerLayout
							.setBackgroundResource(R.drawable.game_center_listview_item_bg);
					driverImageView.setVisibility(View.VISIBLE);
				}
				// Ranks are one-based and follow the order of scoreList in the response.
				rankerNumberTextView.setText(String.valueOf(i + 1));
				shopNameTextView.setText(rankerItem.userName);
				scoreTextView.setText(rankerItem.score);
				activity.shopRankerLayout.addView(viewItem);
			}
		}
	}
}
