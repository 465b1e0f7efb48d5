/*
 * Caches the views of one message row so MessageAdapter can rebind recycled rows without lookups.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TitleViewHolder {
	/** 消息内容 */
	TextView titleView;
	/** 消息时间 */
	TextView timeView;
	/** 阴影元素 */
	ImageView shadowView;
	/** 已阅读标志 */
	ImageView noticeView;
	/** 子项分隔线 */
	ImageView driverView;
}
