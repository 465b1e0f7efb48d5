/*
 * Modal loading indicator: once shown, it spins an image with a rotate animation. The user cannot
 * cancel it, so whatever code shows it must dismiss it when the network work ends.
 */
package com.evrevan.tabacco.app.game.lianliankan.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evrevan.tabacco.app.R;

public class NetworkLoadDialog extends Dialog {

	private ImageView loadingImage;
	private RotateAnimation rotateAnimation;
	private Context context;

	public NetworkLoadDialog(Context context) {
		super(context, R.style.lianliankanDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onContentChanged();
		setContentView(R.layout.dialog_lianliankan_loading_submit);
		loadingImage = (ImageView) findViewById(R.id.img_loading);
		// The cast requires the animation resource to define a rotate animation; any other root
		// type throws ClassCastException here.
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.roate_game_top_load);
		loadingImage.startAnimation(rotateAnimation);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

}
