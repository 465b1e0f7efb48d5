/*
 * Feeds a survey to an expandable list: each group is a Question and its children are that
 * question's Answer objects, read straight from the list passed in. Group and child rows are
 * inflated once and then recycled, with a holder kept in each view's tag so later binds skip the
 * view lookups. A child row shows the answer text, a checkbox or radio-button icon chosen by the
 * question's flag and by whether the answer is selected, and divider lines only above the first
 * answer and below the last.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.Answer;
import com.evrevan.tabacco.app.model.Question;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableQuestionAdapter extends BaseExpandableListAdapter {

  /**
   * Raw list of Question objects, held by reference rather than copied, so the caller's changes
   * show after a refresh; each element is cast on access.
   */
  private List groups = new ArrayList();
  /**
   * Holder of the child row bound most recently; each getChildView call overwrites it.
   */
  ContentOptionHolder optionHolder = null;
  ContentQuestionHolder questionHolder = null;
  boolean groupExpanded = false;
  private Context context;

  public ExpandableQuestionAdapter(Context context, List groups) {
    this.groups = groups;
    this.context = context;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return ((Question) groups.get(groupPosition)).getAnswers()
        .get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Child ids are positions within the group, so they are not stable, which matches hasStableIds
    // returning false.
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition,
      boolean isLastChild, View convertView, ViewGroup parent) {
    Answer answerItem = ((Question) groups.get(groupPosition)).getAnswers()
        .get(childPosition);
    // A null convertView means no recycled row is offered, so the row is inflated and its holder
    // cached in the tag; otherwise the cached holder is reused.
    if (convertView == null) {
      optionHolder = new ContentOptionHolder(this);
      convertView = LayoutInflater.from(context).inflate(
          R.layout.expandablelistview_item_message_content_options, null);
      optionHolder.text = (TextView) convertView
          .findViewById(R.id.message_content_option_TextView);
      optionHolder.checkIcon = (ImageView) convertView
          .findViewById(R.id.message_content_option_ImageView);
      optionHolder.topDriver = (ImageView) convertView
          .findViewById(R.id.message_content_option_top_drivier_ImageView);
      optionHolder.bottomDriver = (ImageView) convertView
          .findViewById(R.id.message_content_option_bottom_drivier_ImageView);
      convertView.setTag(optionHolder);
    } else {
      optionHolder = (ContentOptionHolder) convertView.getTag();
    }



    // 判断当前问题flag标志
    if (((Question) groups.get(groupPosition)).getQuestionFlag().equals("1")) {
      if (answerItem.isSelected()) {
        optionHolder.checkIcon
            .setImageResource(R.drawable.message_content_options_checkbox_down);
      } else {
        optionHolder.checkIcon
            .setImageResource(R.drawable.message_content_options_checkbox_up);
      }
    } else if (((Question) groups.get(groupPosition)).getQuestionFlag()
        .equals("0")) {
      optionHolder.checkIcon
          .setImageResource(R.drawable.message_content_options_checkbox_style);
      if (answerItem.isSelected()) {
        optionHolder.checkIcon
            .setImageResource(R.drawable.message_content_options_radiobutton_down);
      } else {
        optionHolder.checkIcon
            .setImageResource(R.drawable.message_content_options_radiobutton_up);
      }
    }

    // 判断当前是否为首项
    if (childPosition == 0) {
      optionHolder.topDriver.setVisibility(View.VISIBLE);
    } else {
      optionHolder.topDriver.setVisibility(View.GONE);
    }

    // 判断是否是最后一项
    if (isLastChild) {
      optionHolder.bottomDriver.setVisibility(View.VISIBLE);
    } else {
      optionHolder.bottomDriver.setVisibility(View.GONE);
    }
    optionHolder.text.setText(answerItem.getAnswerContent());
    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return ((Question) groups.get(groupPosition)).getAnswers().size();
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
    // Every group reports id 0.
    return 0;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
      View convertView, ViewGroup parent) {
    Question item = (Question) groups.get(groupPosition);
    if (convertView == null) {
      questionHolder = new ContentQuestionHolder(this);
      convertView = LayoutInflater.from(context).inflate(
          R.layout.expandablelistview_item_message_content_question, null);
      questionHolder.text = (TextView) convertView
          .findViewById(R.id.message_content_question_TextView);
      convertView.setTag(questionHolder);
    } else {
      questionHolder = (ContentQuestionHolder) convertView.getTag();
    }

    questionHolder.text.setText(item.getQuestionContent());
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

}
