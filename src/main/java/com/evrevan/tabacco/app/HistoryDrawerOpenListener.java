/*
 * When the sliding drawer opens, this sets the handle to the bottom_switcher_collapsed_click
 * background and the shop_cart_gbckhjxx text; HistoryDrawerCloseListener restores the closed pair.
 */
package com.evrevan.tabacco.app;

final class HistoryDrawerOpenListener implements
        android.widget.SlidingDrawer.OnDrawerOpenListener
{

    final HistoryOrderDetailsActivity activity;

    HistoryDrawerOpenListener(HistoryOrderDetailsActivity historyorderdetailsactivity)
    {
        super();
        activity = historyorderdetailsactivity;
    }

    public final void onDrawerOpened()
    {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed_click);
        activity.panelHandleText.setText(R.string.shop_cart_gbckhjxx);
    }
}
