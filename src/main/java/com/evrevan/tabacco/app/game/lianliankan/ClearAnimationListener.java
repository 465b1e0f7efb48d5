/*
 * Only the end event does anything: it sets the activity's goodImage field to GONE directly, so
 * the image stops showing and stops taking layout space.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.view.View;
import android.view.animation.Animation;

/**
 * 连击效果动画结束后隐藏效果图片。
 */
final class ClearAnimationListener implements Animation.AnimationListener {
	final GamePlayingActivity gamePlayingActivity;

	ClearAnimationListener(GamePlayingActivity gamePlayingActivity) {
		this.gamePlayingActivity = gamePlayingActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		gamePlayingActivity.goodImage.setVisibility(View.GONE);
	}

}
