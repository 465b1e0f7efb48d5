package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

import com.evrevan.tabacco.app.common.AppUtil;

/**
 * Closes the dialog after hiding the soft keyboard, so the keyboard does not stay up over the
 * activity.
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
        dialog.dismiss();
    }
}
