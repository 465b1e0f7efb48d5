/*
 * Starts SearchActivity's coupon loading by calling loadCoupons whenever the attached view is
 * clicked.
 */
package com.evrevan.tabacco.app;

import android.view.View;

final class SearchButtonListener implements
android.view.View.OnClickListener {
    final SearchActivity activity;

    SearchButtonListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadCoupons();
    }
}
