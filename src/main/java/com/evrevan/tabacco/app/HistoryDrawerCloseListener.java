/*
 * When the sliding drawer closes, this sets the handle back to the bottom_switcher_collapsed
 * background and the shop_cart_djckhjxx text; HistoryDrawerOpenListener sets the opposite pair.
 */
package com.evrevan.tabacco.app;

final class HistoryDrawerCloseListener implements
        android.widget.SlidingDrawer.OnDrawerCloseListener
{

    final HistoryOrderDetailsActivity activity;

    HistoryDrawerCloseListener(HistoryOrderDetailsActivity historyorderdetailsactivity)
    {
        super();
        activity = historyorderdetailsactivity;
    }

    public final void onDrawerClosed()
    {
        activity.panelHandleText.setBackgroundResource(R.drawable.bottom_switcher_collapsed);
        activity.panelHandleText.setText(R.string.shop_cart_djckhjxx);
    }
}
