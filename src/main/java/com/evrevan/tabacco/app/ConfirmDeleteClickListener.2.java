package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;

final class ConfirmDeleteClickListener
    implements android.view.View.OnClickListener
{

    final DeleteOrderClickListener owner;
    private final Dialog dialog;

    ConfirmDeleteClickListener(DeleteOrderClickListener deleteorderclicklistener, Dialog dialog1)
    {
        super();
        owner = deleteorderclicklistener;
        dialog = dialog1;
    }

    public final void onClick(View view)
    {
        // Confirming starts from the order-number lookup, whose reply in CoNumResponseHandler
        // decides which load follows.
        owner.activity.loadCurrentOrderNumber();
        dialog.dismiss();
    }
}
