/*
 * Dialog shown over the playing screen when a round is lost. It displays the time limit and offers
 * a button that calls back into GamePlayingActivity to start again. A settings panel holds help
 * and a music toggle. The music setting lives in the private "music_sp" preferences under
 * "music_permit", defaulting to true. onCreate reads it to pick the sound button icon, and onClick
 * flips it and pauses or resumes the activity's MediaPlayer to match.
 */
package com.evrevan.tabacco.app.game.lianliankan.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.GamePlayingActivity;

public class GameFailureDialog extends Dialog implements View.OnClickListener {
	private Button startButton;
	private Button settingButton;
	private TextView useTimeText;
	private GamePlayingActivity playingActivity;
	
	private LinearLayout settingContent ;
	private Button soundButton ;
	private Button helpButton ;
	
	/**
	 * The context must be the GamePlayingActivity itself or the cast throws, since every action
	 * goes through it.
	 */
	public GameFailureDialog(Context context) {
		super(context, R.style.lianliankanDialog);
		playingActivity=(GamePlayingActivity) context;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) { 
			case R.id.btn_start://重新开始游戏
				// The activity's checkNextLevel handles the restart, and the dialog closes only
				// after it returns.
				playingActivity.checkNextLevel();
				dismiss();
				break;
  			case R.id.btn_setting:
				// Toggles the panel between GONE and VISIBLE. If the panel is INVISIBLE, neither
				// branch matches and it stays hidden.
				if(settingContent.getVisibility()==View.GONE)
				{
					settingContent.setVisibility(View.VISIBLE);
				}else if(settingContent.getVisibility()==View.VISIBLE)
				{
					settingContent.setVisibility(View.GONE);
				}
				break;

			case R.id.help_button:
				// The panel is hidden, but the dialog itself stays open while help is shown.
				settingContent.setVisibility(View.GONE);
				playingActivity.openHelp();
				break;
								
			case R.id.close_sound_button:
				// 根据音乐的sp信息切换声音开关
				SharedPreferences	sp = playingActivity.getSharedPreferences("music_sp", Context.MODE_PRIVATE); 
				SharedPreferences.Editor editor = sp.edit();
				// The icon shows the action the button will perform: with music allowed it shows
				// the close-sound image, and after music is turned off it shows the open-sound
				// image. commit writes synchronously, so the preference is stored before the
				// player is paused.
				if(sp.getBoolean("music_permit", true)){
					editor.putBoolean("music_permit", false);
					editor.commit();
					// The isPlaying checks keep pause and start from being called on a player
					// already in the target state.
					if(playingActivity.getMediaPlayer().isPlaying())
						playingActivity.getMediaPlayer().pause();
					soundButton.setBackgroundResource(R.drawable.game_open_sound);
				}else{
					soundButton.setBackgroundResource(R.drawable.game_close_sound);
					editor.putBoolean("music_permit", true);
					editor.commit();
					if(!playingActivity.getMediaPlayer().isPlaying())
						playingActivity.getMediaPlayer().start();
				}
				settingContent.setVisibility(View.GONE);
				break;
				
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lianliankan_failure);

		startButton = (Button) this.findViewById(R.id.btn_start);
		settingButton = (Button) this.findViewById(R.id.btn_setting);
		soundButton = (Button) this.findViewById(R.id.close_sound_button);
		helpButton = (Button) this.findViewById(R.id.help_button);
		useTimeText = (TextView) this.findViewById(R.id.text_use_time);
		settingContent = (LinearLayout)this.findViewById(R.id.setting_content);
			
		startButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);

		// The time limit is shown followed by the character for seconds.
		useTimeText.setText(playingActivity.getTimeLimit() + "秒");
		
		SharedPreferences	sp;
		sp = playingActivity.getSharedPreferences("music_sp", Context.MODE_PRIVATE);
		// Uses the same icon mapping as the toggle in onClick, so the button reflects the stored
		// setting when the dialog opens.
		if(sp.getBoolean("music_permit", true))
			soundButton.setBackgroundResource(R.drawable.game_close_sound);
		else
			soundButton.setBackgroundResource(R.drawable.game_open_sound);
		
		setCancelable(false);
	}

}
