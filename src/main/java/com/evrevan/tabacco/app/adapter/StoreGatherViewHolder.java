/*
 * Plain holder for the views of a store-gather row. It has no behaviour, and every field stays
 * null until a caller assigns it.
 */
package com.evrevan.tabacco.app.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class StoreGatherViewHolder {
    LinearLayout rootLayout;

    RelativeLayout contentLayout;
    ImageView iconView;
    TextView nameText;
    TextView codeText;

    ImageView arrowView;
    ImageView checkView;

    TextView countText;
    Button actionButton;
}
