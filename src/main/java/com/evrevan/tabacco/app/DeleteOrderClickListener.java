/*
 * Click handler that opens a confirmation dialog built with R.style.Dialog from the
 * quick_order_dialog layout. It fills the title and content views with fixed strings, gives the
 * confirm button a ConfirmDeleteClickListener, and gives the cancel button a
 * DialogDismissListener. Each of these listeners receives this listener and the same dialog
 * instance.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DeleteOrderClickListener
    implements android.view.View.OnClickListener
{

    final HistoryOrderDetailsActivity activity;

    DeleteOrderClickListener(HistoryOrderDetailsActivity historyorderdetailsactivity)
    {
        super();
        activity = historyorderdetailsactivity;
    }

    public final void onClick(View view)
    {
        Dialog dialog = new Dialog(activity, R.style.Dialog);
        // The layout is inflated with a null parent, because setContentView below makes the Dialog
        // the view's container.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.quick_order_dialog, null);
        ((TextView)dialogView.findViewById(R.id.exit_dialog_title)).setText("\u8B66\u544A\uFF01");
        ((TextView)dialogView.findViewById(R.id.exit_dialog_content)).setText("\u5C06\u5220\u9664\u672C\u671F\u8BA2\u5355\uFF0C\u5E76\u6E05\u7A7A\u8D2D\u7269\u8F66\uFF0C\u786E\u8BA4\u6267\u884C\u64CD\u4F5C\u5417\uFF1F");
        ((Button)dialogView.findViewById(R.id.exit_dialog_sure)).setOnClickListener(new ConfirmDeleteClickListener(this, dialog));
        ((Button)dialogView.findViewById(R.id.exit_dialog_cancle)).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.setContentView(dialogView);
        // Nothing else happens on click; the follow-up work is left to the two button listeners.
        dialog.show();
    }
}
