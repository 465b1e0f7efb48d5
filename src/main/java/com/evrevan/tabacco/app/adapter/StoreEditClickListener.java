/*
 * Opens the store-edit dialog for one ProductRecord row. It fills the dialog's labels from the
 * record, sets the three edit boxes' hints to the row's current price, count and cost texts, and
 * installs confirm and close listeners that share this object. The three EditTexts are stored on
 * the adapter rather than here, so StoreConfirmClickListener reads whichever boxes the most recent
 * dialog created.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.model.ProductRecord;

/* 点击商品修改，弹出有EditView界面 */
final class StoreEditClickListener implements View.OnClickListener {
    /**
     * The adapter supplies the inflater and context, and it receives the dialog's edit boxes.
     */
    final StoreManageAdapter adapter;
    TextView costHint;
    TextView countHint;
    TextView priceHint;
    ProductRecord product;
    /**
     * Holds the row's total view, which StoreConfirmClickListener rewrites after an edit.
     */
    TextView totalView;
    String promptText;

    public StoreEditClickListener(final StoreManageAdapter adapter, final TextView priceHint,
                                  final TextView countHint, final TextView costHint,
                                  final TextView totalView, final ProductRecord product) {
        this.adapter = adapter;
        this.priceHint = priceHint;
        this.countHint = countHint;
        this.costHint = costHint;
        this.product = product;
        this.totalView = totalView;

    }

    @Override
    public final void onClick(final View view) {
        final View dialogView = adapter.inflater.inflate(R.layout.dialog_storemanage, null);
        ((TextView) dialogView.findViewById(R.id.dialog_storemanage_product_name)).setText(product.getProductUnit());

        // These adapter fields must be assigned before the listeners are attached, because the
        // confirm listener reads them on click.
        adapter.priceEdit = (EditText) dialogView.findViewById(R.id.eidtext_storemanage_price);
        // The hints show the row's current text, so an untouched box has empty text and confirm
        // skips it.
        adapter.priceEdit.setHint(priceHint.getText());
        adapter.priceEdit.requestFocus();

        adapter.stockEdit = (EditText) dialogView.findViewById(R.id.eidtext_storemanage_count);
        adapter.stockEdit.setHint(countHint.getText());

        adapter.costEdit = (EditText) dialogView.findViewById(R.id.eidtext_storemanage_cost_price);
        adapter.costEdit.setHint(costHint.getText());

        ((TextView) dialogView.findViewById(R.id.dialog_storemanage_unit)).setText(product.getProductSpec());

        final LinearLayout countLayout = (LinearLayout) dialogView.findViewById(R.id.linearlayout_count);
        final LinearLayout costLayout = (LinearLayout) dialogView.findViewById(R.id.linearlayout_cost_price);

        // When memo and name are both "1", only the price row stays visible.
        if ("1".equals(product.getProductMemo()) && "1".equals(product.getProductName())) {
            countLayout.setVisibility(View.GONE);
            costLayout.setVisibility(View.GONE);
        }

        final TextView title = (TextView) dialogView.findViewById(R.id.dialog_storemanage_title);

        // All three ids set the same title; any other id leaves the layout's title and promptText
        // unchanged.
        switch (priceHint.getId()) {
            case R.id.store_manage_kcsl:
                title.setText("请输入要修改的信息");
                promptText = "请输入要修改的信息";
                break;
            case R.id.store_manage_xsjg:
                title.setText("请输入要修改的信息");
                promptText = "请输入要修改的信息";
                break;
            case R.id.store_manage_cbjg:
                title.setText("请输入要修改的信息");
                promptText = "请输入要修改的信息";
                break;
        }

        final Dialog dialog = new Dialog(adapter.context, R.style.Dialog);
        dialog.setContentView(dialogView);

        dialog.show();
        // The price box holds focus, so the keyboard is requested for it.
        AppUtil.scheduleShowKeyboard(adapter.priceEdit);

        final Button confirmButton = (Button) dialogView.findViewById(R.id.dialog_search_storemanage_sure);
        final Button closeButton = (Button) dialogView.findViewById(R.id.dialog_storemanage_btnClose);

        confirmButton.setOnClickListener(new StoreConfirmClickListener(this, dialog));
        closeButton.setOnClickListener(new StoreCloseClickListener(this, dialog));
    }
}
