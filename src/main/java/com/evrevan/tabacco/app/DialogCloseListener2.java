package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;

/**
 * Closes the dialog after hiding the soft keyboard, so the keyboard does not stay up over the
 * activity. The order quantity taken out of the panel total when the dialog opened is added back.
 */
final class DialogCloseListener2 implements android.view.View.OnClickListener {

    private final Dialog dialog;

    final DetailActivity activity;

    DialogCloseListener2(
            DetailActivity detailActivity,
            Dialog dialog
    ) {
        this.activity = detailActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtil.hideKeyboard(activity);
        activity.orderNumberCount += Integer.valueOf(activity.orderNumText.getText().toString());
        dialog.dismiss();
    }
}
