/*
 * After the first global layout pass, removes itself and stores barcodeRadio's measured height in
 * the static EmergencySalesActivity.requestCode.
 */
package com.evrevan.tabacco.app;

import android.view.ViewTreeObserver;

final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EmergencySalesActivity activity;

    LayoutHeightListener( EmergencySalesActivity emergencySalesActivity) {
        this.activity = emergencySalesActivity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removing first makes the listener run once; the height is read here because it is only
        // measured once layout has run.
        activity.barcodeRadio.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        EmergencySalesActivity.requestCode = activity.barcodeRadio.getHeight();
    }

}
