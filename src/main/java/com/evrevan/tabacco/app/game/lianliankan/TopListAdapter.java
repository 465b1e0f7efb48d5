/*
 * Binds an untyped list of GameUser entries to rows of item_lianliankan_top_list. It fills the
 * rank, name and score views and colours the current user's row red and every other row black.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;

import java.util.List;

/**
 * 排行榜列表：名次、昵称、积分，当前用户一行以其服务器排名显示并标红。
 */
final class TopListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List list;

	TopListAdapter(Context context, List list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they come, so every row sets all three texts and colours
		// again; otherwise a reused red row would stay red.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lianliankan_top_list, parent, false);
		}
		TextView rankText = (TextView) convertView.findViewById(R.id.text_rank);
		TextView nameText = (TextView) convertView.findViewById(R.id.text_name);
		TextView scoreText = (TextView) convertView.findViewById(R.id.text_score);
		// Each element must be a GameUser, because the cast fails here otherwise. For example, the
		// third row shows 3 unless it is the user's own row, which shows getRank() instead.
		GameUser user = (GameUser) list.get(position);
		// The list is sorted by score; the own row may sit outside the listed top, so it shows
		// the rank the server gave.
		rankText.setText(String.valueOf(user.isSelf() ? user.getRank() : position + 1));
		nameText.setText(user.getName());
		scoreText.setText(String.valueOf(user.getScore()));
		int color = user.isSelf() ? Color.RED : Color.BLACK;
		rankText.setTextColor(color);
		nameText.setTextColor(color);
		scoreText.setTextColor(color);
		return convertView;
	}

}
