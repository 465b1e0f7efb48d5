/*
 * Saves the no-load-image setting whenever the settings checkbox is toggled, passing the new
 * checked state boxed as a Boolean.
 */
package com.evrevan.tabacco.app;

import android.widget.CompoundButton;

import com.evrevan.tabacco.app.common.PreferenceStore;

final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	SettingCheckedChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The getInstance result is not used here; setNoLoadImage is called as a static method.
		PreferenceStore
				.getInstance();
		PreferenceStore.setNoLoadImage(activity,
				Boolean.valueOf(isChecked));
	}
}
