/*
 * Tapping a list row toggles that row's search_attach panel between visible and gone, with no
 * other state changed.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/** 每行item点击事件 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    ItemClickListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    final ShopCartActivity activity;

    /** 每行item点击事件 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The row layout must contain a LinearLayout with id search_attach, or the cast or the
        // visibility call fails.
        LinearLayout attach = (LinearLayout) view
                .findViewById(R.id.search_attach);

        // 切换附件栏的显示与隐藏
        if (attach.getVisibility() == View.VISIBLE) {
            attach.setVisibility(View.GONE);
        } else {
            attach.setVisibility(View.VISIBLE);
        }

    }
}
