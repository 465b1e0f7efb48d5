/*
 * Feeds a game list into a ListView and inflates a fresh row on every getView call. Each row's
 * content area and action button use the activity as click listener and carry the row position as
 * their tag, so the activity can find the GameInfo. Position 0 is drawn as the installed-games
 * entry with a bundled icon. Every other row loads its icon through ImageDownloadTask and picks
 * its header, button, arrow, new tag and count text from the game's flag and download status.
 */
package com.evrevan.tabacco.app.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.GameCenterActivity;
import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.model.GameInfo;

import java.util.List;

public final class GameCenterListAdapter extends BaseAdapter{
    private List items;
    private GameCenterActivity activity;
    private LayoutInflater inflater;
    
    
    public GameCenterListAdapter(GameCenterActivity activity,List items){
    	this.items = items;
    	this.activity = activity;
    	inflater = LayoutInflater.from(activity);
    }
    @Override
    public int getCount() {
        return items.size();
    }
 
    @Override
    public Object getItem(int position) {
    	return items.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	GameInfo game = (GameInfo) items.get(position);
		// A new holder and layout are built on each call and convertView is never reused, so every
		// row's state is set from scratch.
		StoreGatherViewHolder holder = new StoreGatherViewHolder();
    	 LinearLayout.LayoutParams params;
		convertView =inflater.inflate(
				R.layout.listview_item_game_center, null); 
		holder.rootLayout= (LinearLayout)convertView.findViewById(R.id.listview_item_game_center_linearlayout);
		
		holder.contentLayout= (RelativeLayout)convertView.findViewById(R.id.listview_item_game_center_relativeLayout);
		holder.nameText= (TextView)convertView.findViewById(R.id.listview_item_game_center_title); 
		holder.iconView = (ImageView)convertView.findViewById(R.id.listview_item_game_center_imageview);
    	holder.countText = (TextView)convertView.findViewById(R.id.list_item_game_center_rank);
    	holder.actionButton = (Button) convertView.findViewById(R.id.listview_item_game_center_button);
    	holder.codeText = (TextView)convertView
    			.findViewById(R.id.list_item_game_center_name);
    	holder.arrowView = (ImageView)convertView.findViewById(R.id.listview_item_game_center_jump);
    	holder.checkView = (ImageView) convertView.findViewById(R.id.listview_item_game_center_new_tag_imageview);
    	holder.contentLayout.setOnClickListener(activity);
    	holder.actionButton.setOnClickListener(activity);
		convertView.setTag(holder);                   
		Log.d("GameCenterAdapter","download url "+ game.getDownloadPath());
		// Tags carry the position so the activity's shared click handler knows which row was
		// tapped.
		holder.contentLayout.setTag(position);
		holder.actionButton.setTag(position);
       if(position == 0){
    	   holder.iconView.setImageResource(R.drawable.game_center_item_game_icon_lianliankan);
    	   holder.rootLayout.setVisibility(View.VISIBLE);
    	   holder.arrowView.setVisibility(View.GONE);
    	   holder.actionButton.setVisibility(View.VISIBLE);
    	   // A ranking of "0" shows the no-ranking text; any other value is shown as the rank
    	   // number.
    	   if(game.getRankingFlag().equals("0"))
    		   holder.countText.setText("该商户暂无排名");
    	   else
               holder.countText.setText("第" + game.getRankingFlag() + "名");
           holder.nameText.setText("已安装游戏");
       }else{
           ImageDownloadTask imageDownloadTask = 
            		new ImageDownloadTask(holder.iconView, this.activity, true , "74",
    	                    "74");
            // The icon URL and app name go in slots 1 and 3 of the task's arguments; the task
            // itself fills iconView.
            imageDownloadTask.execute(new String[] { null, game.getIco(), null, game.getAppName() });	
            if(game != null){
           	 // Flag 1 shows the row's section header, titled as not-installed games, with a
           	 // 24-pixel top margin; any other flag hides the header.
           	 if(1 == game.getFlag()){
             	holder.rootLayout.setVisibility(View.VISIBLE);
            	holder.nameText.setText("未安装游戏");
             	params = new LinearLayout.LayoutParams(
             			LinearLayout.LayoutParams.FILL_PARENT, 
             			LinearLayout.LayoutParams.WRAP_CONTENT,1.0f); 
     			params.setMargins(0,24, 0, 0); 
     			holder.rootLayout.setLayoutParams(params);
            	Log.d("GameCenterAdapter", "game.getIs_title_visible() is "
						+ game.getFlag());
             }else {
            	 holder.rootLayout.setVisibility(View.GONE);
            }
            Log.d("GameCenterAdapter", "game isinstall is " + game.getDownloadStatus());
             // Statuses other than 0 and 3 show the action button and ranking; 0 and 3 show the
             // arrow, the new tag and the player count instead.
             if(game.getDownloadStatus()!= 0 &&
            		 3!=game.getDownloadStatus() ){
            	 holder.arrowView.setVisibility(View.GONE);
            	 holder.actionButton.setVisibility(View.VISIBLE);
            	 if(game.getRankingFlag().equals("0"))
            		 holder.countText.setText("该商户暂无排名");
            	 else
            		 holder.countText.setText("第" + game.getRankingFlag() + "名");
             }else{
            	 holder.arrowView.setVisibility(View.VISIBLE);
            	 holder.actionButton.setVisibility(View.GONE);
            	 // A result of 1 hides the new tag; any other result shows it.
            	 int dow=game.updateNewTag(this.activity, game.getAppName());
            	 
            	 
            	 if(dow==1){
            		 holder.checkView.setVisibility(View.GONE);
            	 }else {
            		 holder.checkView.setVisibility(View.VISIBLE);
					}
            	 //在玩商户数
            	 holder.countText.setText("有" + game.getUserCount() + "个商户在玩");
             }
             // Status 4 relabels the button as install and replaces the ranking set above with the
             // player count.
             if(4 == game.getDownloadStatus()){
            	 holder.actionButton.setText("安装");
            	 holder.countText.setText("有" + game.getUserCount() + "个商户在玩");
             }
           	 holder.codeText.setText(game.getAppName());
            }
       }
		return convertView;
    	
    }

}
