/*
 * Feeds the message center's expandable list: each group is a Category and its children are that
 * category's Message2 items. Rows are inflated once and recycled, with a TitleViewHolder or
 * ItemViewHolder kept in each view's tag. Child rows show the title and creation time, an unread
 * marker, and a shadow under the last message of a group. Group rows pick an icon by position and
 * switch their badge, background and divider views with the expanded state.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.Category;
import com.evrevan.tabacco.app.model.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心适配器
 */
public final class MessageAdapter extends BaseExpandableListAdapter {

  /**
   * List of Category objects held by reference; each element is cast on every access.
   */
  private List groups = new ArrayList();

  /**
   * Holders of the last child and group rows bound; each getView call overwrites them.
   */
  TitleViewHolder titleHolder = null;

  ItemViewHolder categoryHolder = null;

  // 判断某类非展开合起标志
  boolean groupExpanded = false;

  private Context context;

  public MessageAdapter(Context context, List groups) {
    this.groups = groups;
    this.context = context;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return ((Category) groups.get(groupPosition)).getItems().get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Every child and every group reports id 0, and hasStableIds returns false.
    return 0;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition,
      boolean isLastChild, View convertView, ViewGroup parent) {
    Message2 item = ((Category) groups.get(groupPosition)).getItems().get(childPosition);
    // A holder is inflated and cached only when no recycled row is supplied; otherwise it is taken
    // back from the tag.
    if (convertView == null) {
      titleHolder = new TitleViewHolder();
      convertView = LayoutInflater.from(context).inflate(
          R.layout.expandablelistview_item_message_title, null);
      titleHolder.titleView = (TextView) convertView
          .findViewById(R.id.message_title_textview);
      titleHolder.timeView = (TextView) convertView
          .findViewById(R.id.message_time_title_textview);
      titleHolder.shadowView = (ImageView) convertView
          .findViewById(R.id.message_title_shadow_imageview);
      titleHolder.driverView = (ImageView) convertView
          .findViewById(R.id.message_background_child_driver);
      titleHolder.noticeView = (ImageView) convertView
          .findViewById(R.id.message_title_notice);
      convertView.setTag(titleHolder);
    } else {
      titleHolder = (TitleViewHolder) convertView.getTag();
    }

    // 判断是否已阅读消息
    if (item.getRead().equals("0")) {
      titleHolder.noticeView.setVisibility(View.VISIBLE);
    } else {
      titleHolder.noticeView.setVisibility(View.GONE);
    }
    // 判断是否是最后一条项
    if (isLastChild) {
      titleHolder.shadowView.setVisibility(View.VISIBLE);
    } else {
      titleHolder.shadowView.setVisibility(View.GONE);
    }

    titleHolder.titleView.setText(item.getTitle());
    titleHolder.timeView.setText(item.getCreateTime());

    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return ((Category) groups.get(groupPosition)).getItems().size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return 0;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
      View convertView, ViewGroup parent) {
    Category item = (Category) groups.get(groupPosition);
    if (convertView == null) {
      categoryHolder = new ItemViewHolder();
      convertView = LayoutInflater.from(context).inflate(
          R.layout.expandablelistview_item_message_category, null);
      categoryHolder.container = (RelativeLayout) convertView
          .findViewById(R.id.group_background);
      categoryHolder.iconView = (ImageView) convertView
          .findViewById(R.id.message_category_imageview);
      categoryHolder.nameView = (TextView) convertView
          .findViewById(R.id.message_category_title_textview);
      categoryHolder.badgeView = (ImageView) convertView
          .findViewById(R.id.message_category_go_group_imageview);
      categoryHolder.imageView = (ImageView) convertView
          .findViewById(R.id.message_category_shadow_imageview);
      categoryHolder.arrowView = (ImageView) convertView
          .findViewById(R.id.message_background_group_driver);
      convertView.setTag(categoryHolder);
    } else {
      categoryHolder = (ItemViewHolder) convertView.getTag();
    }

    // Only positions 0 to 3 get an icon here, one category drawable each; a later position keeps
    // whatever icon the inflated or recycled view already had.
    if (groupPosition == 0) {
      categoryHolder.iconView
          .setImageResource(R.drawable.message_public_announcement);
    } else if (groupPosition == 1) {
      categoryHolder.iconView
          .setImageResource(R.drawable.message_market_interaction);
    } else if (groupPosition == 2) {
      categoryHolder.iconView
          .setImageResource(R.drawable.message_customer_care);
    } else if (groupPosition == 3) {
      categoryHolder.iconView
          .setImageResource(R.drawable.message_business_remind);
    }
    // Expanded groups show the open badge, hide the shadow image, show the divider held in
    // arrowView and use the down background; collapsed groups reverse each of these. Every branch
    // sets all four views because the row may be recycled.
    if (isExpanded) {
      // groupExpanded ends up holding the state of whichever group row was bound last, not of any
      // particular group.
      groupExpanded = true;
      categoryHolder.badgeView
          .setImageResource(R.drawable.mm_submenu_open);
      categoryHolder.imageView.setVisibility(View.GONE);
      categoryHolder.arrowView.setVisibility(View.VISIBLE);
      categoryHolder.container
          .setBackgroundResource(R.drawable.message_background_down);
    } else {
      groupExpanded = false;
      categoryHolder.badgeView
          .setImageResource(R.drawable.mm_submenu_normal);
      categoryHolder.imageView.setVisibility(View.VISIBLE);
      categoryHolder.arrowView.setVisibility(View.GONE);
      categoryHolder.container
          .setBackgroundResource(R.drawable.message_background_up);
    }
    categoryHolder.nameView.setText(item.getCategoryName());
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  @Override
  public void notifyDataSetChanged() {
    // Only delegates to the base class; list views observing this adapter then refresh from
    // groups.
    super.notifyDataSetChanged();
  }

}
