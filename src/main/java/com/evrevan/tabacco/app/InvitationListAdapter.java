/*
 * Lists invitation records in the activity's list view, reading each row straight from
 * activity.records, which holds JSONObject entries. Rows reuse recycled views through an
 * InvitationViewHolder kept as the view tag. The row count follows the size of the records list at
 * the moment the list asks for it.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

final class InvitationListAdapter extends BaseAdapter {

    /**
     * 页面
     */
    final MyInvitationInformationActivity activity;
    
    /**
     * 构造
     *
     * @param activity
     */
    InvitationListAdapter(MyInvitationInformationActivity activity) {
        this.activity = activity;
    }

	@Override
    public final int getCount()
    {
        return activity.records.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns the position itself rather than the record, so callers must look the record up
        // in activity.records.
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        InvitationViewHolder holder;
        if (convertView == null) 
        {
            convertView = activity.layoutInflater.inflate(R.layout.listview_item_invitation, parent, false);
            holder = new InvitationViewHolder(activity);
            holder.indexText = (TextView) convertView.findViewById(R.id.text_order);
            holder.scoreText = (TextView) convertView.findViewById(R.id.text_jifen);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.text_shop_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
        } 
        else 
        {
            // A recycled view always carries a holder, because the tag is set at the end of every
            // getView call.
            holder = (InvitationViewHolder) convertView.getTag();
        }
        // 设置索引号
        holder.indexText.setText(position + 1 + ""); 
        // Numbering starts at 1, so position 0 shows "1". optString and optInt give an empty
        // string or 0 when a key is missing, so a partial record still renders.
        String name = ((JSONObject)activity.records.get(position)).optString("userName");
        holder.shopNameText.setText(name);
        String score = ((JSONObject)activity.records.get(position)).optInt("inviteScore")+"";
        holder.scoreText.setText(score);    
        String showTime = ((JSONObject)activity.records.get(position)).optString("showTime");
        holder.timeText.setText(showTime); 
        
        convertView.setTag(holder);
        return convertView;
    }
}
