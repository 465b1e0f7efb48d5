/*
 * Applies the filter dialog when its confirm button is tapped. It copies the keyword text and the
 * four spinner choices into fields on the activity, turns the price label into a min/max range,
 * and adds the company, type and market choices to filterMap. Every control's state is saved in
 * pendingSelections so the dialog can reopen with the same choices. Then, if nothing filters at
 * all, the cart is fully reloaded; otherwise a multi-condition query runs and its result replaces
 * the cart list.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

final class SearchConfirmClickListener implements View.OnClickListener {
    
    SearchConfirmClickListener(SearchDialogClickListener parent, MultiAutoCompleteTextView conditionText,
                               Spinner priceSpinner, Spinner companySpinner, Spinner typeSpinner,
                               Spinner marketSpinner, Dialog dialog) {
        this.parent = parent;
        this.conditionText = conditionText;
        this.priceSpinner = priceSpinner;
        this.companySpinner = companySpinner;
        this.typeSpinner = typeSpinner;
        this.marketSpinner = marketSpinner;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        // A fresh map on each confirm, so filters from an earlier search never carry over.
        parent.activity.filterMap = new HashMap();
        parent.activity.keywords = conditionText.getText().toString();
        parent.activity.keywords2 = priceSpinner.getSelectedItem().toString();
        parent.activity.nameWords = companySpinner.getSelectedItem().toString();
        parent.activity.codeWords = typeSpinner.getSelectedItem().toString();
        parent.activity.typeWords = marketSpinner.getSelectedItem().toString();
        // The bounds are reset before parsing, so no range from an earlier search survives.
        parent.activity.minPrice = 0.0;
        parent.activity.maxPrice = 0.0;
        if (parent.activity.keywords2 != null
            && !"".equals(parent.activity.keywords2)
            && !"全部".equals(parent.activity.keywords2)) {
            if ("25元以下".equals(parent.activity.keywords2)) {
                parent.activity.minPrice = 0.0;
                parent.activity.maxPrice = 25.0;
            } else if ("500元以上".equals(parent.activity.keywords2)) {
                parent.activity.minPrice = 501.0;
                parent.activity.maxPrice = 10000.0;
            } else {
                // Every other price label has the form "26-45元". Splitting on the dash gives "26"
                // and "45元", and dropping the last character of the second part gives a range of
                // 26.0 to 45.0.
                String from = parent.activity.keywords2.split("-")[0];
                String to = parent.activity.keywords2.split("-")[1];
                String toPrice = to.substring(0, to.length() - 1);
                parent.activity.minPrice = Double.valueOf(from);
                parent.activity.maxPrice = Double.valueOf(toPrice);
            }
        } else {
            // An empty or "全部" price choice uses the widest range, 0 to 10000.
            parent.activity.minPrice = 0.0;
            parent.activity.maxPrice = 10000.0;
        }

        if (parent.activity.nameWords != null
            && !"".equals(parent.activity.nameWords)
            && !"全部".equals(parent.activity.nameWords)) {
            // Keys in filterMap are the column names passed to orderHelper.queryFilteredWithMulti. "全部" and empty
            // values add no filter.
            parent.activity.filterMap.put("company", parent.activity.nameWords);
        }
        // codeWords holds the type spinner's value and typeWords holds the market spinner's value;
        // the map keys follow the spinner, not the field name.
        if (parent.activity.codeWords != null
            && !"".equals(parent.activity.codeWords)
            && !"全部".equals(parent.activity.codeWords)) {
            parent.activity.filterMap.put("type", parent.activity.codeWords);
        }
        if (parent.activity.typeWords != null
            && !"".equals(parent.activity.typeWords)
            && !"全部".equals(parent.activity.typeWords)) {
            parent.activity.filterMap.put("market",
                parent.activity.typeWords);
        }
        // Checkbox states and spinner positions (not their labels) are stored so
        // SearchDialogClickListener can restore the controls when it rebuilds the dialog.
        parent.activity.pendingSelections.put("checkbox1",
            Boolean.valueOf(parent.activity.filterBox1.isChecked()));
        parent.activity.pendingSelections.put("checkbox2",
            Boolean.valueOf(parent.activity.filterBox2.isChecked()));
        parent.activity.pendingSelections.put("checkbox3",
            Boolean.valueOf(parent.activity.filterBox3.isChecked()));
        parent.activity.pendingSelections.put("checkbox4",
            Boolean.valueOf(parent.activity.filterBox4.isChecked()));
        parent.activity.pendingSelections.put("checkbox5",
            Boolean.valueOf(parent.activity.filterBox5.isChecked()));
        // The keyword text is stored as the view's Editable; on reopen it is turned into a string
        // with toString.
        parent.activity.pendingSelections.put("condition1", conditionText.getText());
        parent.activity.pendingSelections.put("condition2",
            Integer.valueOf(priceSpinner.getSelectedItemPosition()));
        parent.activity.pendingSelections.put("condition3",
            Integer.valueOf(companySpinner.getSelectedItemPosition()));
        parent.activity.pendingSelections.put("condition4",
            Integer.valueOf(typeSpinner.getSelectedItemPosition()));
        parent.activity.pendingSelections.put("condition5",
            Integer.valueOf(marketSpinner.getSelectedItemPosition()));
        // The full reload needs all of these: price "全部", a blank keyword, an empty filterMap and
        // all five boxes unchecked. Any one filter sends control to the query branch instead.
        if ("全部".equals(parent.activity.keywords2)
            && "".equals(parent.activity.keywords.trim())
            && parent.activity.filterMap.size() == 0
            && !parent.activity.filterBox1.isChecked()
            && !parent.activity.filterBox2.isChecked()
            && !parent.activity.filterBox3.isChecked()
            && !parent.activity.filterBox4.isChecked()
            && !parent.activity.filterBox5.isChecked()) {
            dialog.dismiss();
            // No filter is pending, so the reload lists every product.
            parent.activity.pendingSelections.clear();
            parent.activity.reloadCart();
        } else {
            ShopCartActivity.resetSelection();
            // The keyword is trimmed here too, so it matches the blank test above. The price
            // bounds go in as Doubles for the "price" column, together with the current sort type
            // and order.
            List searchedList = parent.activity.orderHelper.queryFilteredWithMulti(parent.activity.filterMap, "price",
                Double.valueOf(parent.activity.minPrice),
                Double.valueOf(parent.activity.maxPrice),
                parent.activity.keywords.trim(),
                parent.activity.filterBox1,
                parent.activity.filterBox2,
                parent.activity.filterBox3,
                parent.activity.filterBox4,
                parent.activity.filterBox5,
                parent.activity.sortType,
                parent.activity.sortOrder);
            // An empty result still replaces the cart, so the user sees this toast and an empty
            // list.
            if (searchedList.size() <= 0 || searchedList == null) {
                Toast.makeText(parent.activity, "没有找到你需要的数据", Toast.LENGTH_SHORT).show();
            }
            parent.activity.cartAdapter.setActivity(parent.activity);
            // cartList is cleared and refilled in place, so it stays the same list object the
            // adapter is given just below.
            parent.activity.cartList.clear();
            parent.activity.cartList.addAll(searchedList);
            parent.activity.cartAdapter.setListView(parent.activity.cartList);
            parent.activity.cartAdapter.notifyDataSetChanged();
            // The dialog closes only after the list is updated.
            dialog.dismiss();
        }
    } 
    
    /**
     * Used to reach the activity whose filter fields this listener writes.
     */
    final SearchDialogClickListener parent;
    private final MultiAutoCompleteTextView conditionText;
    private final Spinner priceSpinner;
    private final Spinner companySpinner;
    private final Spinner typeSpinner;
    private final Spinner marketSpinner;
    private final Dialog dialog;
}
