/*
 * Handles clicks on GameCongraActivity: the back button opens its close dialog, and the confirm
 * button opens GameWinActivity with that activity's four score values, then finishes the current
 * screen.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.content.Intent;
import android.view.View;

import com.evrevan.tabacco.app.R;

final class CongraClickListener implements View.OnClickListener{

    final GameCongraActivity activity;

    CongraClickListener(GameCongraActivity context) {
        activity = context;
    }

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_banlv:
			activity.showCloseDialog();
			break;
		case R.id.btn_sure:
			Intent intent = new Intent(activity,GameWinActivity.class);
			// These keys are the ones GameWinActivity.onCreate reads.
			intent.putExtra("now_score", activity.nowScore);
			intent.putExtra("originScore", activity.originScore);
			intent.putExtra("level", activity.level);
			intent.putExtra("tmp_score", activity.tmpScore);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}
	
}
