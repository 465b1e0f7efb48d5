/*
 * Pause menu over the playing screen with three buttons, each delegating to GamePlayingActivity.
 * Continue toggles the pause state, and restart reloads the level. Exit shows the result page and
 * finishes every activity held by ActivityStack. Each action closes the dialog afterwards, and
 * back-press cannot close it.
 */
package com.evrevan.tabacco.app.game.lianliankan.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.ActivityStack;
import com.evrevan.tabacco.app.game.lianliankan.GamePlayingActivity;

public class GamePauseDialog extends Dialog implements View.OnClickListener {
	private Button continueButton;
	private Button restartButton;
	private Button exitButton;
	private GamePlayingActivity playingActivity;

	/**
	 * The cast requires the context to be the GamePlayingActivity.
	 */
	public GamePauseDialog(Context context) {
		super(context, R.style.lianliankanDialog);
		playingActivity = (GamePlayingActivity) context;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_continue: // 点击继续游戏
			this.playingActivity.togglePause();
			this.dismiss();
			break;
		case R.id.btn_restart:// 重新开始游戏
			// hideOverlay follows the main call in both the restart and exit branches and runs
			// before the dialog is dismissed.
			playingActivity.restartLevel();
			playingActivity.hideOverlay();
			dismiss();
			break;
		case R.id.btn_exit_game:// 退出游戏
			playingActivity.showResultPage();
			playingActivity.hideOverlay();
			// This path does not call finish on the playing activity itself; only the activities
			// held by ActivityStack are finished.
			ActivityStack.finishAll();
			ActivityStack.clear();
			dismiss();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lianliankan_pause);

		continueButton = (Button) this.findViewById(R.id.btn_continue);
		restartButton = (Button) this.findViewById(R.id.btn_restart);
		exitButton = (Button) this.findViewById(R.id.btn_exit_game);

		continueButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		setCancelable(false);
	}
}
