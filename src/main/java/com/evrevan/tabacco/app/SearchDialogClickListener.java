/*
 * Builds and shows the filter dialog. The keyword suggestions and the company, type and market
 * spinner choices all come from the activity's searchResults. Each spinner list starts with the
 * dialog_button_text string and then holds each distinct value once, in first-seen order. Every
 * control is restored from activity.pendingSelections, which SearchConfirmClickListener fills on
 * confirm, and falls back to defaults when nothing is stored. The five checkboxes are stored on
 * the activity for the confirm handler and the query, and the close and confirm buttons get
 * listeners that share this dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;

import com.evrevan.tabacco.app.model.Article;

import java.util.LinkedList;
import java.util.List;

/**
 * 显示过滤对话框
 * */
final class SearchDialogClickListener implements View.OnClickListener {
    
    SearchDialogClickListener(ShopCartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        // searchResults must be set here; ShopCartLoadTask sets it to null when no coupon codes
        // were given.
        String[] shortNames = new String[activity.searchResults.size()];
        // SearchConfirmClickListener parses these labels back into numbers, so any new entry must
        // be one of its fixed labels or have the form "from-to元".
        String[] prices = {"全部", "25元以下", "26-45元", "46-65元", "66-85元", "86-125元",
                "126-185元", "186-300元", "301-500元", "500元以上"};
        String[] companies = new String[activity.searchResults.size()];
        String[] types = new String[activity.searchResults.size()];
        String[] markets = new String[activity.searchResults.size()];
        for (int i = 0; i < activity.searchResults.size(); i++) {
            shortNames[i] = ((Article)activity.searchResults.get(i)).shortName;
            companies[i] = ((Article)activity.searchResults.get(i)).company;
            types[i] = ((Article)activity.searchResults.get(i)).type;
            markets[i] = ((Article)activity.searchResults.get(i)).market;
        }

        // Duplicates are skipped with contains, which keeps first-seen order: companies A, B, A
        // give the resource entry, then A, then B.
        List<String> companyList = new LinkedList<String>();
        companyList.add(activity.getResources().getString(R.string.dialog_button_text));
        for (int i = 0; i < companies.length; i++) {
            if (!companyList.contains(companies[i])) {
                companyList.add(companies[i]);
            }
        }

        List<String> typeList = new LinkedList<String>();
        typeList.add(activity.getResources().getString(R.string.dialog_button_text));
        for (int i = 0; i < types.length; i++) {
            // Unlike companies and markets, empty type strings are left out of the type list.
            if (!typeList.contains(types[i]) && !types[i].equals("")) {
                typeList.add(types[i]);
            }
        }

        List<String> marketList = new LinkedList<String>();
        marketList.add(activity.getResources().getString(R.string.dialog_button_text));
        for (int i = 0; i < markets.length; i++) {
            if (!marketList.contains(markets[i])) {
                marketList.add(markets[i]);
            }
        }

        View searchLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_search, null);
        Button dismissButton = (Button)searchLayout.findViewById(R.id.dialog_search_btnClose);
        final Dialog dialog = new Dialog(activity, R.style.Dialog);
        dialog.setContentView(searchLayout);
        dialog.show();        
        dismissButton.setOnClickListener(new DismissDialogClickListener2(this, dialog));
        // checkbox选项

        activity.filterBox1 = (CheckBox)searchLayout.findViewById(R.id.dialog_search_checkbox1);
        // Stored on the activity so SearchConfirmClickListener and the filtered query read these
        // same widgets.
        activity.filterBox2 = (CheckBox)searchLayout.findViewById(R.id.dialog_search_checkbox2);
        activity.filterBox3 = (CheckBox)searchLayout.findViewById(R.id.dialog_search_checkbox3);
        activity.filterBox4 = (CheckBox)searchLayout.findViewById(R.id.dialog_search_checkbox4);
        activity.filterBox5 = (CheckBox)searchLayout.findViewById(R.id.dialog_search_checkbox5);
        
        // With no stored state, for example on first open or after a full reload clears
        // pendingSelections, boxes 1, 3, 4 and 5 start unchecked and box 2 starts checked.
        if (activity.pendingSelections.get("checkbox1") == null) {
            activity.filterBox1.setChecked(false);
        } else {
            activity.filterBox1.setChecked((Boolean)activity.pendingSelections.get("checkbox1"));
        }
        if (activity.pendingSelections.get("checkbox2") == null) {
            activity.filterBox2.setChecked(true);
        } else {
            activity.filterBox2.setChecked((Boolean)activity.pendingSelections.get("checkbox2"));
        }
        if (activity.pendingSelections.get("checkbox3") == null) {
            activity.filterBox3.setChecked(false);
        } else {
            activity.filterBox3.setChecked((Boolean)activity.pendingSelections.get("checkbox3"));
        }
        if (activity.pendingSelections.get("checkbox4") == null) {
            activity.filterBox4.setChecked(false);
        } else {
            activity.filterBox4.setChecked((Boolean)activity.pendingSelections.get("checkbox4"));
        }
        if (activity.pendingSelections.get("checkbox5") == null) {
            activity.filterBox5.setChecked(false);
        } else {
            activity.filterBox5.setChecked((Boolean)activity.pendingSelections.get("checkbox5"));
        }

        MultiAutoCompleteTextView conditionText = (MultiAutoCompleteTextView)searchLayout.findViewById(R.id.search_eidtext_condition1);
        // CommaTokenizer lets the user enter several short names separated by commas, with
        // suggestions for each one.
        conditionText.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        // Suggestions are the short names of every searchResults article, duplicates included.
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.multiauto_item, shortNames);
        conditionText.setAdapter(adapter);
        if (activity.pendingSelections.get("condition1") != null) {
            conditionText.setText(activity.pendingSelections.get("condition1").toString());
        }

        Spinner priceSpinner = (Spinner)searchLayout.findViewById(R.id.search_Spinner_condition2);
        priceSpinner.setAdapter(new PriceRangeSpinnerAdapter(this, activity, prices, priceSpinner));
        priceSpinner.setVisibility(View.VISIBLE);
        // Positions are restored, not labels, so a restored choice shows the same value only while
        // the rebuilt lists keep the same order.
        if (activity.pendingSelections.get("condition2") != null) {
            priceSpinner.setSelection(((Integer)activity.pendingSelections.get("condition2")).intValue());
        }

        Spinner companySpinner = (Spinner)searchLayout.findViewById(R.id.search_Spinner_condition3);
        companySpinner.setAdapter(new CompanySpinnerAdapter(this, activity, companyList, companySpinner));
        companySpinner.setVisibility(View.VISIBLE);
        if (activity.pendingSelections.get("condition3") != null) {
            companySpinner.setSelection(((Integer)activity.pendingSelections.get("condition3")).intValue());
        }

        Spinner typeSpinner = (Spinner)searchLayout.findViewById(R.id.search_Spinner_condition4);
        typeSpinner.setAdapter(new TypeSpinnerAdapter(this, activity, typeList, typeSpinner));
        typeSpinner.setVisibility(View.VISIBLE);
        if (activity.pendingSelections.get("condition4") != null) {
            typeSpinner.setSelection(((Integer)activity.pendingSelections.get("condition4")).intValue());
        }

        Spinner marketSpinner = (Spinner)searchLayout.findViewById(R.id.search_Spinner_condition5);
        marketSpinner.setAdapter(new MarketSpinnerAdapter(this, activity, marketList, marketSpinner));
        marketSpinner.setVisibility(View.VISIBLE);
        if (activity.pendingSelections.get("condition5") != null) {
            marketSpinner.setSelection(((Integer)activity.pendingSelections.get("condition5")).intValue());
        }

        Button sureButton = (Button)searchLayout.findViewById(R.id.dialog_search_sure);
        // The confirm listener gets these same controls and the dialog. It reads them when tapped
        // and closes the dialog itself.
        sureButton.setOnClickListener(new SearchConfirmClickListener(this, conditionText, priceSpinner,
                companySpinner, typeSpinner, marketSpinner, dialog));
    }
    
    final ShopCartActivity activity;
}
