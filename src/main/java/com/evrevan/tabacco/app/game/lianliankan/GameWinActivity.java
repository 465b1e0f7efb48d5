/*
 * Shows the score screen after a won level. onCreate reads now_score, originScore, level and
 * tmp_score from the launching intent, with defaults 0, 0, 1 and 0. It shows originScore beside
 * the stored best score and starts GameWinScoreAnimThread. A click either toggles the settings
 * panel or the sound preference, or it opens another screen. Screens opened this way receive
 * level, now_score and tmp_score, and ActivityStack is then asked to finish its tracked
 * activities.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.game.lianliankan.customview.GameCloseDiaglog;

public class GameWinActivity extends Activity implements View.OnClickListener{

	private Button backButton;
	private Button shareButton;
	private Button settingButton;
	private Button topButton;
	private Button startButton;
	private TextView highestScoreText;
	TextView nowScoreText;
	
	int nowScore = 0;
	
	private Intent intent;
	
	private int level = 1;
	int tmpScore = 0;
	int originScore = 0;
	
	private RelativeLayout scorePanel;
	
	Handler updateHandler = new GameWinScoreHandler(this);
	private LinearLayout settingContent;
	private Button soundButton;
	private Button helpButton;
	Handler delayHandler = new GameWinToastHandler(this);
/**
 * 程序返回键监听
 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key is consumed by returning true, so the activity does not close directly; the
		// close dialog opens instead, as with the on-screen back button.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showCloseDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showCloseDialog(){
		GameCloseDiaglog gameClose = new GameCloseDiaglog(GameWinActivity.this);
		gameClose.show();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//堆栈内若已有该页面则销毁，然后将该页面压入堆栈中
		ActivityStack.getInstance().finishActivity(GameWinActivity.class);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.activity_lianliankan_win);

		backButton = (Button) this.findViewById(R.id.btn_back_banlv);
		shareButton = (Button) this.findViewById(R.id.btn_share);
		settingButton = (Button) this.findViewById(R.id.btn_setting);
		topButton = (Button) this.findViewById(R.id.btn_top);
		startButton = (Button) this.findViewById(R.id.btn_start);
		nowScoreText = (TextView) this.findViewById(R.id.text_now_score);
		highestScoreText = (TextView) this.findViewById(R.id.text_history_highest_score);
		scorePanel = (RelativeLayout) this.findViewById(R.id.lay_score_panel);
		settingContent = (LinearLayout) this.findViewById(R.id.setting_content);
		soundButton = (Button) this.findViewById(R.id.close_sound_button);
		helpButton = (Button) this.findViewById(R.id.help_button);
		/*
        * 接收游戏界面传递来的各项参数
        */
		intent = getIntent();
		// Key names must match the sender's: CongraClickListener puts exactly now_score,
		// originScore, level and tmp_score.
		nowScore = intent.getIntExtra("now_score",0);
		level = intent.getIntExtra("level",1);
		tmpScore = intent.getIntExtra("tmp_score", 0);
		//originScore为原始得分
		originScore = intent.getIntExtra("originScore", 0);
		
		// The text starts from originScore, while nowScore is what gets forwarded to later
		// screens; the empty-string concatenation matters because an int passed straight to
		// setText is taken as a string resource id.
		nowScoreText.setText(originScore+"");
		
		// Concatenated for the same reason, so the best score is shown as text rather than looked
		// up as a resource.
		highestScoreText.setText(UserPrefs.getMaxScore(this)+"");
		
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		topButton.setOnClickListener(this);
		startButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		
		//判断音效是否开启
		SharedPreferences sharedPreferences = getSharedPreferences("music_sp", MODE_PRIVATE);
		// A missing preference counts as sound on. The button shows the action a tap will take:
		// the close-sound image while sound is on, the open-sound image while it is off.
		boolean judgeMusic = sharedPreferences.getBoolean("music_permit", true);
		if (judgeMusic) {
			soundButton.setBackgroundResource(R.drawable.game_close_sound);
		}else {
			soundButton.setBackgroundResource(R.drawable.game_open_sound);
		}
		
		// The score animation runs on its own thread; startPanelAnimation submits the score when
		// the player leaves.
		new GameWinScoreAnimThread(this).start();
}
	
	public final void startPanelAnimation() {
		new GameWinSubmitThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back_banlv:
			showCloseDialog();
			break;
		case R.id.btn_start:
			// This replaces the intent field, which until now held the launching intent; the new
			// game receives level, now_score and tmp_score but not originScore.
			intent = new Intent(GameWinActivity.this,GamePlayingActivity.class);
			intent.putExtra("level", level);
			intent.putExtra("now_score", nowScore);
			intent.putExtra("tmp_score", tmpScore);
			startActivity(intent);
			// Unlike the top and help cases, this case does not call finish() itself before
			// finishAll.
			ActivityStack.getInstance().finishAll();
			break;
		case R.id.btn_top:
			// from_activity tells the leaderboard screen where it was opened from, and the current
			// scores and level travel with it so they can be passed on.
			intent = new Intent(GameWinActivity.this,GameTopListActivity.class);
			intent.putExtra("from_activity", "GameWinActivity");
			intent.putExtra("now_score",this.nowScore);
			System.out.println("win_score:--->"+this.nowScore);
			intent.putExtra("level",this.level);
			intent.putExtra("tmp_score", this.tmpScore);
			startActivity(intent);
			this.finish();
			ActivityStack.getInstance().finishAll();
			break;
		case R.id.help_button:
			intent = new Intent(this,GameHelpActivity.class);
			intent.putExtra("from_activity", "GameWinActivity");
			intent.putExtra("level",this.level);
			intent.putExtra("now_score",this.nowScore);
			intent.putExtra("tmp_score", tmpScore);
			startActivity(intent);
			settingContent.setVisibility(View.GONE);
			this.finish();
			ActivityStack.getInstance().finishAll();
			break;
		case R.id.btn_setting:
			// Toggles only between GONE and VISIBLE; an INVISIBLE panel is left unchanged.
			if(settingContent.getVisibility() == View.GONE){
				settingContent.setVisibility(View.VISIBLE);
			}else if(settingContent.getVisibility() == View.VISIBLE){
				settingContent.setVisibility(View.GONE);
			}
			break;
		case R.id.close_sound_button:
			SharedPreferences sharedPreferences = getSharedPreferences("music_sp", MODE_PRIVATE);
			// The default of true matches onCreate, so a preference never written counts as on and
			// the first tap turns sound off.
			boolean judgeMusic = sharedPreferences.getBoolean("music_permit", true);
			SharedPreferences.Editor editor = sharedPreferences.edit(); 
			if (judgeMusic) {
				editor.putBoolean("music_permit", false);
				soundButton.setBackgroundResource(R.drawable.game_open_sound);
				// commit writes synchronously before returning, so anything reading music_sp
				// afterwards sees the new value.
				editor.commit();
			}else {
				editor.putBoolean("music_permit", true);
				soundButton.setBackgroundResource(R.drawable.game_close_sound);
				editor.commit();
			}
			// The settings panel closes after every sound toggle.
			settingContent.setVisibility(View.GONE);
			break;
		}
	}

}
