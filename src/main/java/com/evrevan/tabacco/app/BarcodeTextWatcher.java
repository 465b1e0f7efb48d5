/*
 * Watches the barcode field and, once the typed text ends in a line feed, passes the field's
 * trimmed text to the activity's product search and empties the field; only onTextChanged does any
 * work.
 */
package com.evrevan.tabacco.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrevan.tabacco.app.common.AppUtil;

final class BarcodeTextWatcher implements TextWatcher {
	final BarcodeGunActivity activity;

	BarcodeTextWatcher(BarcodeGunActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable data) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		int lastCharCode = AppUtil.getLastCharCode(s.toString());
		// Code 10 is a line feed, which ends one entry; trim() strips it from the text handed to
		// searchProduct.
		if (lastCharCode == 10) {
			activity.searchProduct(activity.barcodeEditText.getText()
					.toString().trim());
			activity.barcodeEditText.setText("");
		}
	}
}
