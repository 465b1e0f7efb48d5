/*
 * Recomputes the count shown in realityText on every edit of the adjustment field. onTextChanged
 * first tidies minus signs and leading zeros, sometimes rewriting editText. It then parses the
 * text into j and limits ngtyOld + j by the article's limits and by the activity's quantity minus
 * orderNumberCount. Each rewrite of editText fires this watcher again, so every rewrite must
 * produce text that the next pass accepts without another change.
 */
package com.evrevan.tabacco.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

/**
 * Keeps realityText in step with the signed adjustment typed into editText.
 */
final class QuantityTextWatcher implements TextWatcher {
	final PickDetailActivity activity;

	QuantityTextWatcher(PickDetailActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	private final EditText editText;

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// An empty field shows 0, while a lone minus sign is left as typed with realityText
		// unchanged so that digits can follow it.
		if (editText.getText().toString() == null
				|| "".equals(editText.getText().toString())) {
			activity.realityText.setText("0");
			return;
		}
		if (editText.getText().toString().equals("-")) {
			return;
		} else {
			String input = editText.getText().toString();
			// A leading minus followed only by another minus, as in --, collapses to a single
			// minus with the cursor after it.
			if ("-".equals(input.substring(0, 1))
					&& "-".equals(input.substring(1, input.length()))) {
				editText.setText("-");
				editText.setSelection(1);
				return;
			}
			// Any other text with a second minus after the leading one keeps only its last
			// character. For example, -3-4 becomes 4 with the cursor placed before it.
			if ("-".equals(input.substring(0, 1))
					&& input.substring(1, input.length()).contains("-")) {
				editText.setText(input.substring(input.length() - 1, input.length()));
				editText.setSelection((editText.getText().length()) - 1);
				return;
			}
			// A minus typed after digits, as in 12-, replaces the whole text with a single minus.
			if (input.substring(input.length() - 1, input.length()).equals("-")) {
				editText.setText("-");
				editText.setSelection(1);
				return;
			}
			if ("0".equals(input)) {
				j = 0;
			} else {
				Log.d("DetailActivity", (new StringBuilder("strNum is ")).append(input).toString());
				j = Integer.parseInt(input);
			}
			// A leading zero is stripped, so 07 becomes 7 with j set to 7, and 00 becomes 0 with j
			// set to 0. 007 first becomes 07, whose own change event strips it again.
			if (input.length() > 1 && "0".equals(input.substring(0, 1))) {
				if (!"0".equals(input.substring(0, 1)) || !"0".equals(input.substring(1,input.length())))
					{
						editText.setText(input.substring(1, input.length()));
						editText.setSelection(1);
						j = Integer.parseInt(input.substring(1, input.length()));
					} else
					{
						editText.setText("0");
						editText.setSelection(1);
						j = 0;
					}
			}
		
   	// If the adjustment takes the old quantity to zero or below, 0 is shown. For example, ngtyOld
   	// 4 with j -4 or j -6 both show 0.
   	if (activity.article.getNgtyOld().intValue() + j <= 0) {
   			activity.realityText.setText("0");
   			return;
   	}
   	
		// With chaparm "1", the count is capped by the article restrict and then by quantity -
		// orderNumberCount.
		if (activity.article.getChaparm().equals("1")) {
			Log.d("DetailActivity", " 允许在0到限量内调整");
			// For example, restrict 10, ngtyOld 4 and j 3 give restrictdis 3. With quantity 20
			// and orderNumberCount 5, 20-(5+3+4)=8 >= 0, so 7 is shown.
			int restrictdis = activity.article.restrict - (activity.article.getNgtyOld().intValue() + j);

			// At or past the restrict, the code shows restrict if quantity - orderNumberCount can
			// hold it. If that headroom is negative it shows ngtyOld, and otherwise ngtyOld plus
			// the headroom. For example, restrict 10, ngtyOld 4, j 8, quantity 20 and
			// orderNumberCount 15 give 4 + 5 = 9.
			if (restrictdis <= 0){
				if (activity.quantity - (activity.orderNumberCount + activity.article.restrict) >= 0)
					activity.realityText.setText((new StringBuilder(
							String.valueOf(activity.article.restrict)))
							.toString());
				else if (activity.quantity - activity.orderNumberCount < 0)
					activity.realityText.setText((new StringBuilder(
							String.valueOf(activity.article.getNgtyOld()
									.intValue()))).toString());
				else
					activity.realityText
							.setText((new StringBuilder(
									String.valueOf(activity.article.getNgtyOld()
											.intValue()
											+ activity.quantity
											- activity.orderNumberCount))).toString());
			} else {
				if (activity.quantity
						- (activity.orderNumberCount + j + activity.article
								.getNgtyOld().intValue()) >= 0)
					activity.realityText.setText((new StringBuilder(
							String.valueOf(j
									+ activity.article.getNgtyOld().intValue())))
							.toString());
				else if (activity.quantity - activity.orderNumberCount < 0)
					activity.realityText.setText(String
							.valueOf(activity.article.getNgtyOld().intValue()));
				else
					activity.realityText
							.setText((new StringBuilder(
									String.valueOf(activity.article.getNgtyOld()
											.intValue()
											+ activity.quantity
											- activity.orderNumberCount))).toString());
			}
		} else {
			Log.d("DetailActivity", "允许在0到配货量内调整");
			// The subtraction reduces to -j. So any j of 0 or more takes the first branch, which
			// shows ngtyOld whenever quantity - orderNumberCount covers it, and a negative j takes
			// the second branch.
			int stdrestricdis = activity.article.getNgtyOld().intValue()	- (activity.article.getNgtyOld() + j);
			if (stdrestricdis <= 0) {
				if (activity.quantity
						- (activity.orderNumberCount + activity.article.getNgtyOld()
								.intValue()) >= 0)
					activity.realityText.setText((new StringBuilder(
							String.valueOf(activity.article.getNgtyOld())))
							.toString());
				else if (activity.quantity - activity.orderNumberCount < 0)
					activity.realityText.setText(String
							.valueOf(activity.article.getNgtyOld().intValue()));
				else
					activity.realityText
							.setText((new StringBuilder(
									String.valueOf(activity.article.getNgtyOld()
											.intValue()
											+ activity.quantity
											- activity.orderNumberCount))).toString());
			} else {
				// For a negative j, ngtyOld + j is shown when the headroom covers it. For example,
				// ngtyOld 4 and j -1 show 3 if quantity - orderNumberCount is at least 3.
				if (activity.quantity
						- (activity.orderNumberCount + j + activity.article
								.getNgtyOld().intValue()) >= 0)
					activity.realityText
							.setText((new StringBuilder(
									String.valueOf(j
											+ activity.article.getNgtyOld()
													.intValue())))
									.toString());
				else if (activity.quantity - activity.orderNumberCount < 0)
					activity.realityText.setText(String
							.valueOf(activity.article.getNgtyOld().intValue()));
				else
					activity.realityText
							.setText((new StringBuilder(
									String.valueOf(activity.article.getNgtyOld()
											.intValue()
											+ activity.quantity
											- activity.orderNumberCount))).toString());
			}
		}
   	
   }
}
}
