/*
 * Confirmation dialog for leaving the game. On confirm, it runs a step specific to whichever game
 * activity opened it and finishes that activity. It then finishes and empties every activity
 * tracked by ActivityStack. Cancel only closes the dialog. The step that runs depends solely on
 * the runtime type of the opening activity.
 */
package com.evrevan.tabacco.app.game.lianliankan.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.ActivityStack;
import com.evrevan.tabacco.app.game.lianliankan.GameCongraActivity;
import com.evrevan.tabacco.app.game.lianliankan.GameHelpActivity;
import com.evrevan.tabacco.app.game.lianliankan.GamePlayingActivity;
import com.evrevan.tabacco.app.game.lianliankan.GameTopListActivity;
import com.evrevan.tabacco.app.game.lianliankan.GameWinActivity;

public class GameCloseDiaglog extends Dialog implements
		android.view.View.OnClickListener {
	private Activity activity;
	private Button  sureButton;
	private Button cancelButton;

	/**
	 * The context must be an Activity or the cast throws ClassCastException. It is kept so onClick
	 * can dispatch on its concrete type.
	 */
	public GameCloseDiaglog(Context context) {
		super(context, R.style.lianliankanDialog);
		activity = (Activity) context;
	}

	
	@Override
	public void onClick(View v) {
		// In each branch the activity-specific call comes before finish and
		// ActivityStack.finishAll, so it runs while the activity is still alive. If the opener is
		// none of the five listed types, confirm does nothing and the dialog stays open.
		if (v.getId() == R.id.btn_sure) {
			if (activity instanceof GameTopListActivity){//从排行榜页面打开的dialog
				((GameTopListActivity) activity).loadTopList();
				activity.finish();
				ActivityStack.finishAll();
				ActivityStack.clear();
				dismiss();
			}else if (activity instanceof GameWinActivity) {
				((GameWinActivity) this.activity).startPanelAnimation();
				activity.finish();
				ActivityStack.finishAll();
				ActivityStack.clear();
				dismiss();
			} else if (activity instanceof GameHelpActivity) {// 从帮助页面打开的dialog
				((GameHelpActivity) activity).startBackgroundTask();
				activity.finish();
				ActivityStack.finishAll();
				ActivityStack.clear();
				dismiss();
			} else if (activity instanceof GamePlayingActivity) {
				((GamePlayingActivity) activity).showResultPage();
				activity.finish();
				ActivityStack.finishAll();
				ActivityStack.clear();
				dismiss();
			} else if(activity instanceof GameCongraActivity){
				activity.finish();
				ActivityStack.finishAll();
				ActivityStack.clear();
				dismiss();
			}
		} else if (v.getId() == R.id.btn_cancel) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lianliankan_close);
		// Back-press and outside-touch cancelling are both off, so the two buttons are the only
		// way to close the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		cancelButton = (Button) this.findViewById(R.id.btn_cancel);
		sureButton = (Button) this.findViewById(R.id.btn_sure);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}
	
}
