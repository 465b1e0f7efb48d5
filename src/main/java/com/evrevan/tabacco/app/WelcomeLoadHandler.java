/*
 * Uses a server response to decide whether PersonalActivity shows a two-page welcome pager or goes
 * straight to initLayout. A data value of 1 skips the pager, and any other value builds it.
 * Building sets the welcome layout, adds two indicator dots to rootLayout and two inflated pages
 * to tabItems. Only the second page shows the button, the link text and their container.
 * WelcomePagerAdapter and WelcomePageChangeListener read menuItems and tabItems, so both are
 * filled before the adapter is set. A failed flag does nothing here.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class WelcomeLoadHandler extends AsyncHttpResponseHandler {
	final PersonalActivity activity;

	WelcomeLoadHandler(PersonalActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess(String s) {
		if (ResultFlag.parse(s).isSuccess()) {
			String dataValue = null;
			boolean skipWelcome = false;
			try {
				dataValue = (new JSONObject(s)).getString("data");
			} catch (Exception exception) {
				Log.e("PersonalActivity", "Exception", exception);
			}
			// For example, data 1 calls initLayout. Data 0, or a data key that cannot be read so
			// dataValue stays null, builds the pager instead.
			if ("1".equals(dataValue)) {
				skipWelcome = true;
			}
			if (!skipWelcome) {
				activity.setContentView(R.layout.layout_store_manage_welcome);
				activity.rootLayout = (LinearLayout) activity
						.findViewById(R.id.store_manage_welcome_linerLayout);
				Integer comId;
				comId = Integer.valueOf(0);
				// comId stays 0 if the login result or its comId cannot be parsed, and 0 picks the
				// same prefix as 612000000.
				try {
					PreferenceStore.getInstance();
					int parsedComId = Integer.parseInt(PreferenceStore
							.loadLoginResult(activity).getComId());
					Log.d("PersonalActivity",
							(new StringBuilder("comId is ")).append(parsedComId)
									.toString());
					comId = Integer.valueOf(parsedComId);
				} catch (Exception exception2) {
				}
				String sdh = "";
				final int[] imageIds = { R.drawable.store_manage_welcome1,
						R.drawable.store_manage_welcome2 };

				// Site prefix chosen by company id
				switch (comId.intValue()) {
				// A comId that matches no case leaves sdh empty, so nothing is put in front of the
				// host name.
				default:
					break;

				case 0:
					sdh = "xa";
					break;

				case 612000000:
					sdh = "xa";
					break;

				case 630000000:
					sdh = "tc";
					break;

				case 640000000:
					sdh = "bj";
					break;

				case 720000000:
					sdh = "ak";
					break;

				case 660000000:
					sdh = "xy";
					break;

				case 680000000:
					sdh = "wn";
					break;

				case 740000000:
					sdh = "sl";
					break;

				case 700000000:
					sdh = "hz";
					break;

				case 780000000:
					sdh = "ya";
					break;

				case 800000000:
					sdh = "yl";
					break;

				case 821000000:
					sdh = "yangling";
					break;
				}
				final String baseUrl = "http://" + sdh + "yc.store.example/";
				activity.menuItems = new ArrayList<View>();
				activity.tabItems = new ArrayList<View>();
				// Each pass adds one 12 by 12 pixel dot with 5 pixel side margins and one page, so
				// dot i and page i share an index.
				for (int i = 0; i < 2; i++) {
					View view;
					LinearLayout.LayoutParams linearlayoutparams;
					LinearLayout llayout;
					RelativeLayout relativelayout;
					Button button;
					TextView textView;
					view = new View(activity);

					linearlayoutparams = new LinearLayout.LayoutParams(12, 12);
					linearlayoutparams.setMargins(5, 0, 5, 0);
					view.setBackgroundResource(R.drawable.dot_normal);
					activity.rootLayout.addView(view, linearlayoutparams);
					activity.menuItems.add(view);

					LayoutInflater inflater = activity.getLayoutInflater();
					View tab = inflater.inflate(
							R.layout.layout_store_manage_welcome_item, null);
					llayout = (LinearLayout) tab
							.findViewById(R.id.store_magage_linetlayout);
					relativelayout = (RelativeLayout) tab
							.findViewById(R.id.store_manage_relativelayout);
					button = (Button) tab
							.findViewById(R.id.store_magame_item_imageview_button);
					textView = (TextView) tab
							.findViewById(R.id.store_magage_url);
					textView.setText(baseUrl);

					// Both pages get the activity as click listener, but the button is gone on the
					// first page, so only the second page's button can be pressed.
					button.setOnClickListener(activity);

					relativelayout.setBackgroundResource(imageIds[i]);
					if (i != 1) {
						button.setVisibility(View.GONE);
						textView.setVisibility(View.GONE);
						llayout.setVisibility(View.GONE);
					} else {
						button.setVisibility(View.VISIBLE);
						llayout.setVisibility(View.VISIBLE);
						button.setOnClickListener(activity);
						textView.setVisibility(View.VISIBLE);
					}
					activity.tabItems.add(tab);
				}

				// The first dot starts focused, matching the starting page of 0 held by
				// WelcomePageChangeListener.
				if (activity.menuItems.size() > 0)
					((View) activity.menuItems.get(0))
							.setBackgroundResource(R.drawable.dot_focused);
				activity.viewPager = (ViewPager) activity
						.findViewById(R.id.store_manage_welcome_viewpager);
				activity.viewPager.setAdapter(new WelcomePagerAdapter(activity));
				activity.viewPager
						.setOnPageChangeListener(new WelcomePageChangeListener(activity));
			} else {
				activity.initLayout();
			}
		}
	}
}
