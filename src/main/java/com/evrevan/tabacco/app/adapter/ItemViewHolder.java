/*
 * Plain holder for one row's name text, four image views and container layout, with no behavior of
 * its own.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder {
    TextView nameView;
    ImageView iconView;
    ImageView badgeView;
    ImageView arrowView;
    ImageView imageView;
    RelativeLayout container;
}
