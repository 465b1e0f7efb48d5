/*
 * Fills the profile pages of SettingIntentActivity from one HTTP response. The caller hands in 27
 * TextViews in a fixed order. On success the body is parsed into a PagerInfo, which is stored on
 * the activity, and the Nth view gets the Nth profile text. Every outcome (transport failure,
 * success flag, or non-success flag) dismisses the activity's progress dialog, so the activity
 * must create that dialog before it sends the request.
 */
package com.evrevan.tabacco.app;

import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.ResultFlag;
import com.evrevan.tabacco.app.bean.PagerInfo;

final class ProfileResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{
	/**
	 * Parameter order is the contract. The view passed as profileViewN always shows
	 * getProfileTextN, so swapping two arguments swaps what those fields display rather than
	 * failing.
	 */
	ProfileResponseHandler(SettingIntentActivity activity, TextView profileView1, TextView profileView2, TextView profileView3, TextView profileView4, TextView profileView5, TextView profileView6, TextView profileView7, TextView profileView8, TextView profileView9, TextView profileView10, TextView profileView11, TextView profileView12, TextView profileView13, TextView profileView14, TextView profileView15, TextView profileView16, TextView profileView17, TextView profileView18, TextView profileView19, TextView profileView20, TextView profileView21, TextView profileView22, TextView profileView23, TextView profileView24, TextView profileView25, TextView profileView26, TextView profileView27)
	{
		this.activity = activity;
		this.profileView1 = profileView1;
		this.profileView2 = profileView2;
		this.profileView3 = profileView3;
		this.profileView4 = profileView4;
		this.profileView5 = profileView5;
		this.profileView6 = profileView6;
		this.profileView7 = profileView7;
		this.profileView8 = profileView8;
		this.profileView9 = profileView9;
		this.profileView10 = profileView10;
		this.profileView11 = profileView11;
		this.profileView12 = profileView12;
		this.profileView13 = profileView13;
		this.profileView14 = profileView14;
		this.profileView15 = profileView15;
		this.profileView16 = profileView16;
		this.profileView17 = profileView17;
		this.profileView18 = profileView18;
		this.profileView19 = profileView19;
		this.profileView20 = profileView20;
		this.profileView21 = profileView21;
		this.profileView22 = profileView22;
		this.profileView23 = profileView23;
		this.profileView24 = profileView24;
		this.profileView25 = profileView25;
		this.profileView26 = profileView26;
		this.profileView27 = profileView27;
	}

	/**
	 * A transport-level failure only dismisses the progress dialog after the base class handling.
	 * No toast is shown, unlike the non-success flag branch below.
	 */
	@Override
	public final void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String content)
	{
		ResultFlag flag = ResultFlag.parse(content);
		if (flag.isSuccess()) {
			// The parsed PagerInfo is assigned to the activity's pagerAdapter field, so later
			// activity code reads the same object that filled these views.
			activity.pagerAdapter = PagerInfo.parse(content);
			// Each view receives its value through the PagerInfo on the activity, not a local
			// copy, so all 27 lines read the object assigned just above.
			profileView1.setText(activity.pagerAdapter.getProfileText1());
			profileView2.setText(activity.pagerAdapter.getProfileText2());
			profileView3.setText(activity.pagerAdapter.getProfileText3());
			profileView4.setText(activity.pagerAdapter.getProfileText4());
			profileView5.setText(activity.pagerAdapter.getProfileText5());
			profileView6.setText(activity.pagerAdapter.getProfileText6());
			profileView7.setText(activity.pagerAdapter.getProfileText7());
			profileView8.setText(activity.pagerAdapter.getProfileText8());
			profileView9.setText(activity.pagerAdapter.getProfileText9());
			profileView10.setText(activity.pagerAdapter.getProfileText10());
			profileView11.setText(activity.pagerAdapter.getProfileText11());
			profileView12.setText(activity.pagerAdapter.getProfileText12());
			profileView13.setText(activity.pagerAdapter.getProfileText13());
			profileView14.setText(activity.pagerAdapter.getProfileText14());
			profileView15.setText(activity.pagerAdapter.getProfileText15());
			profileView16.setText(activity.pagerAdapter.getProfileText16());
			profileView17.setText(activity.pagerAdapter.getProfileText17());
			profileView18.setText(activity.pagerAdapter.getProfileText18());
			profileView19.setText(activity.pagerAdapter.getProfileText19());
			profileView20.setText(activity.pagerAdapter.getProfileText20());
			profileView21.setText(activity.pagerAdapter.getProfileText21());
			profileView22.setText(activity.pagerAdapter.getProfileText22());
			profileView23.setText(activity.pagerAdapter.getProfileText23());
			profileView24.setText(activity.pagerAdapter.getProfileText24());
			profileView25.setText(activity.pagerAdapter.getProfileText25());
			profileView26.setText(activity.pagerAdapter.getProfileText26());
			profileView27.setText(activity.pagerAdapter.getProfileText27());
			// The dialog is dismissed only after all 27 views are filled, so the user never sees
			// the screen half-populated behind a closed spinner.
			activity.progressDialog.dismiss();
		} else {
			// A non-success flag leaves the views with whatever text they already had and shows
			// the loading-failed string resource as a short toast.
			activity.progressDialog.dismiss();
			Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Package-private so the activity's fields can be reached. The 27 view fields are private and
	 * are written only by the constructor.
	 */
	final SettingIntentActivity activity;
	private final TextView	profileView1;
	private final TextView	profileView2;
	private final TextView profileView3;
	private final TextView profileView4;
	private final TextView	profileView5;
	private final TextView profileView6;
	private final TextView	profileView7;
	private final TextView	profileView8;
	private final TextView	profileView9;
	private final TextView	profileView10;
	private final TextView	profileView11;
	private final TextView	profileView12;
	private final TextView	profileView13;
	private final TextView	profileView14;
	private final TextView	profileView15;
	private final TextView	profileView16;
	private final TextView	profileView17;
	private final TextView	profileView18;
	private final TextView	profileView19;
	private final TextView	profileView20;
	private final TextView	profileView21;
	private final TextView	profileView22;
	private final TextView	profileView23;
	private final TextView	profileView24;
	private final TextView	profileView25;
	private final TextView	profileView26;
	private final TextView	profileView27;
}
