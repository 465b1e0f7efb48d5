/*
 * Validates the fast order summary before asking the user to confirm it. onClick reads the numbers
 * back out of the tab2, tab4 and tab5 texts that FastOrderDetailLoadTask writes and checks them.
 * When they pass, showConfirmDialog opens a warning dialog: its confirm button runs
 * confirmFastOrder and its cancel button only closes it.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

final class SubmitOrderClickListener implements View.OnClickListener {
    final FastOrderDetailActivity activity;

    SubmitOrderClickListener(FastOrderDetailActivity activity) {
        this.activity = activity;
    }

    private void showConfirmDialog() {
        // A new dialog is built on each call and given to both button listeners, and each of them
        // dismisses it.
        final Dialog dialog = new Dialog(activity, R.style.Dialog);
        View confirmView = LayoutInflater.from(activity).inflate(R.layout.quick_order_dialog, null);
        TextView confirmTitle = (TextView) confirmView.findViewById(R.id.exit_dialog_title);
        TextView confirmContent = (TextView) confirmView.findViewById(R.id.exit_dialog_content);
        confirmTitle.setText("警告！");
        confirmContent.setText("将删除本期订单，并清空购物车，确认执行操作吗？");
        Button sureButton = (Button) confirmView.findViewById(R.id.exit_dialog_sure);
        sureButton.setOnClickListener(new ConfirmDeleteClickListener(this, dialog));

        Button cancleButton = (Button) confirmView.findViewById(R.id.exit_dialog_cancle);
        cancleButton.setOnClickListener(new CancelDialogClickListener(this, dialog));

        dialog.setContentView(confirmView);
        dialog.show();
    }

    @Override
    public final void onClick(View v) {
        // The summary texts carry a label prefix and a unit suffix; cut them off to get the numbers
        String orderQuantityS = activity.tab2Text.getText().toString();
        String monRemainS = activity.tab4Text.getText().toString();
        String toatlAmoutnS = activity.tab5Text.getText().toString();

        // The offsets 8, 4 and 6 must equal the lengths of the shop_cart_fyxydgl, shop_cart_syl
        // and shop_cart_dglhj labels, and each text must end in the one-character unit 条.
        // Otherwise Integer.valueOf below throws or reads a wrong number.
        String orderQuantity = orderQuantityS.substring(8, orderQuantityS.length() - 1);
        String monRemain = monRemainS.substring(4, monRemainS.length() - 1);
        String toatlAmount = toatlAmoutnS.substring(6, toatlAmoutnS.length() - 1);

        // A negative remaining quantity is checked first: 100 agreed and 120 ordered leaves -20
        // and blocks the order.
        if (Integer.valueOf(monRemain).intValue() < 0) {
            Toast.makeText(activity, "订购量超过商定量", Toast.LENGTH_SHORT).show();
        } else if (Integer.valueOf(toatlAmount).intValue() > 0) {
            // Example: a tab2 count of 12 is rejected because 12 % 5 is 2, while 15 reaches the
            // dialog. A count of 0 skips the multiple-of-5 check.
            if (Integer.valueOf(orderQuantity).intValue() > 0) {
                if (Integer.valueOf(orderQuantity).intValue() % 5 != 0) {
                    Toast.makeText(activity, "非异形烟订购量不是5的倍数", Toast.LENGTH_SHORT).show();
                } else {
                    showConfirmDialog();
                }
            } else {
                showConfirmDialog();
            }

        } else {
            // A tab5 total of 0 means nothing is ordered yet.
            Toast.makeText(activity, "订购量为0，请添加", Toast.LENGTH_SHORT).show();
        }

    }
}
