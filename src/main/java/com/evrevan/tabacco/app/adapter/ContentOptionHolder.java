/*
 * Caches the views of one answer row so ExpandableQuestionAdapter can rebind a recycled row
 * without looking its views up again.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// 调查数据答案View缓存
final class ContentOptionHolder {

  final ExpandableQuestionAdapter adapter;

  ContentOptionHolder (ExpandableQuestionAdapter adapter) {
    this.adapter = adapter;
  }

  /** 消息内容 */
  TextView text;
  /** 选中状态图标 */
  ImageView checkIcon;
  /** 横线 */
  ImageView topDriver;
  /** 横线 */
  ImageView bottomDriver;
}
