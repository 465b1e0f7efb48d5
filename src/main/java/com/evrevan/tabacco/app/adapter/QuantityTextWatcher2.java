/*
 * Keeps the dialog's capped-quantity label in step with the demand being typed. Each change strips
 * a leading zero and shows the demand capped at the article's restrict value, or 0 when the field
 * is empty.
 */
package com.evrevan.tabacco.app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evrevan.tabacco.app.model.Article;

final class QuantityTextWatcher2 implements TextWatcher {

  private final EditText input;
  private final TextView totalView;
  private final Article item;

  final QuantityDialogListener2 parent;

  QuantityTextWatcher2(QuantityDialogListener2 parent, EditText input, TextView totalView,
      Article item) {
    this.parent = parent;
    this.input = input;
    this.totalView = totalView;
    this.item = item;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Empty text shows 0 without parsing.
    if (input.getText().toString() != null
        && !"".equals(input.getText().toString())) {
      String quantityDemandString = input.getText().toString();
      Long demandQuantity;
      if ("0".equals(quantityDemandString)) {
        demandQuantity = 0L;
      } else {
        demandQuantity = Long.valueOf(quantityDemandString);
      }
      // A leading zero is dropped: "05" becomes "5" and "00" collapses to "0". Because setText
      // re-enters this watcher, "000" shortens to "00" and then to "0" across the nested calls.
      if (quantityDemandString.length() > 1
          && "0".equals(quantityDemandString.substring(0, 1))) {
        if ("0".equals(quantityDemandString.substring(0, 1))
            && "0".equals(quantityDemandString.substring(1,
                quantityDemandString.length()))) {
          input.setText("0");
          input.setSelection(1);
          demandQuantity = 0L;
        } else {
          input.setText(quantityDemandString.substring(1,
              quantityDemandString.length()));
          input.setSelection(1);
          demandQuantity = Long.valueOf(quantityDemandString
              .substring(1, quantityDemandString.length()));
        }
      }

        // Shows min(restrict, demand): a restrict of 50 with 80 typed shows 50.
        if (item.restrict - demandQuantity <= 0) {
          totalView.setText(item.restrict + "");
        } else {
          totalView.setText(String.valueOf(demandQuantity));
        }
    } else {
      totalView.setText("0");
    }
  }


  /**
   * Only onTextChanged reacts to edits.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
