/*
 * Builds and shows the search dialog each time its trigger is clicked. It reads the activity's
 * current items into parallel arrays of short names, companies, types and markets. From these it
 * fills the autocomplete input and three deduplicated spinners, each led by the all-choice
 * resource string. It then wires the close button to SearchDialogDismissListener and the confirm
 * button to SearchConfirmListener, which receives every input control and the dialog.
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

import java.util.LinkedList;
import java.util.List;

final class SearchDialogOpener implements View.OnClickListener 
	{
	final SearchActivity activity;
	SearchDialogOpener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		// All four arrays have items.size() slots, and index i in each refers to the same item.
		String[] shortNames = new String[activity.items.size()];
		// These labels must stay in the format SearchConfirmListener parses: 全部, 25元以下, 500元以上, or
		// min-max with a one-character suffix.
		final String[] prices = { "全部", "25元以下", "26-45元", "46-65元", "66-85元",
				"86-125元", "126-185元", "186-300元", "301-500元", "500元以上" };
		String[] company = new String[activity.items.size()];
		String[] type = new String[activity.items.size()];
		String[] market = new String[activity.items.size()];
		for (int i = 0; i < activity.items.size(); i++) {
			shortNames[i] = activity.items.get(i).shortName;
			company[i] = activity.items.get(i).company;
			type[i] = activity.items.get(i).type;
			market[i] = activity.items.get(i).market;
		}
		// The all-choice string is added first so it sits at spinner position 0. contains() then
		// keeps only the first occurrence of each value in item order; for companies A, B, A the
		// list becomes all, A, B. Each check is a linear scan, so the cost grows with the square
		// of the item count.
		List<String> companyList = new LinkedList<String>();
		companyList.add(activity.getResources().getString(R.string.dialog_button_text));
		for (int i = 0; i < company.length; i++) {
			if (!companyList.contains(company[i])) {
				companyList.add(company[i]);
			}
		}
		List<String> typeList = new LinkedList<String>();
		typeList.add(activity.getResources().getString(R.string.dialog_button_text));
		for (int i = 0; i < type.length; i++) {
			if (!typeList.contains(type[i])) {
				typeList.add(type[i]);
			}
		}
		List<String> marketList = new LinkedList<String>();
		marketList.add(activity.getResources().getString(R.string.dialog_button_text));
		for (int i = 0; i < market.length; i++) {
			if (!marketList.contains(market[i])) {
				marketList.add(market[i]);
			}
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		// A fresh layout and dialog are inflated on every click, so spinner contents always
		// reflect the items list at the moment of opening.
		View dialogView = inflater.inflate(R.layout.dialog_search, null);
		Button btnClose = (Button) dialogView.findViewById(R.id.dialog_search_btnClose);

		final Dialog dialog = new Dialog(activity, R.style.Dialog);
		dialog.setContentView(dialogView);
		dialog.show();
		// The close listener is attached after show(). This is fine because clicks are delivered
		// on the same UI thread only after this method returns.
		btnClose.setOnClickListener(new SearchDialogDismissListener(this, dialog));

		CheckBox cb1 = (CheckBox) dialogView.findViewById(R.id.dialog_search_checkbox1);
		CheckBox cb2 = (CheckBox) dialogView.findViewById(R.id.dialog_search_checkbox2);
		CheckBox cb3 = (CheckBox) dialogView.findViewById(R.id.dialog_search_checkbox3);
		CheckBox cb4 = (CheckBox) dialogView.findViewById(R.id.dialog_search_checkbox4);
		CheckBox cb5 = (CheckBox) dialogView.findViewById(R.id.dialog_search_checkbox5);
		
		final MultiAutoCompleteTextView conditionInput = (MultiAutoCompleteTextView) dialogView
				.findViewById(R.id.search_eidtext_condition1);
		// The raw ArrayAdapter constructor triggers the unchecked warning that is suppressed here.
		// The backing data is the shortNames array, which may hold duplicates.
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapter = new ArrayAdapter(activity, R.layout.multiauto_item,
				shortNames);
		// CommaTokenizer offers completions for each comma-separated segment.
		// SearchConfirmListener still passes the whole trimmed text as one value.
		conditionInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		conditionInput.setAdapter(adapter);

		final Spinner priceSpinner = (Spinner) dialogView.findViewById(R.id.search_Spinner_condition2);

		ArrayAdapter<String> priceAdapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_spinner_item, prices);

		priceAdapter
				.setDropDownViewResource(R.layout.spinner_item);
		priceSpinner.setAdapter(priceAdapter);
		priceSpinner.setVisibility(View.VISIBLE);

		final Spinner companySpinner = (Spinner) dialogView.findViewById(R.id.search_Spinner_condition3);
		ArrayAdapter<String> companyAdapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_spinner_item, companyList);
		companyAdapter
				.setDropDownViewResource(R.layout.spinner_item);
		companySpinner.setAdapter(companyAdapter);
		companySpinner.setVisibility(View.VISIBLE);

		final Spinner typeSpinner = (Spinner) dialogView.findViewById(R.id.search_Spinner_condition4);
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> typeAdapter = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item, typeList);
		typeAdapter.setDropDownViewResource(R.layout.spinner_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setVisibility(View.VISIBLE);

		final Spinner marketSpinner = (Spinner) dialogView.findViewById(R.id.search_Spinner_condition5);
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> marketAdapter = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item, marketList);
		marketAdapter
				.setDropDownViewResource(R.layout.spinner_item);
		marketSpinner.setAdapter(marketAdapter);
		marketSpinner.setVisibility(View.VISIBLE);

		Button sure = (Button) dialogView.findViewById(R.id.dialog_search_sure);
		// The confirm listener gets this opener, so it can reach the activity through
		// opener.activity.
		sure.setOnClickListener(new SearchConfirmListener(this, conditionInput, priceSpinner, companySpinner, typeSpinner, marketSpinner, cb1, cb2, cb3, cb4, cb5, dialog));
	}

}
