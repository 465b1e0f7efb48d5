/*
 * Caches the text view of one question row for reuse when ExpandableQuestionAdapter recycles group
 * views.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.TextView;

// 调查数据问题View缓存
final class ContentQuestionHolder {

  final ExpandableQuestionAdapter adapter;

  ContentQuestionHolder(ExpandableQuestionAdapter adapter) {
    this.adapter = adapter;
  }

  /** 消息内容 */
  TextView text;
}
