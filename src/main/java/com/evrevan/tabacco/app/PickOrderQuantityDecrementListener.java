/*
 * When the minus button is clicked, lowers the number in a quantity field by one and moves the
 * cursor to the end. The text is parsed as a long, or the hint is used when the text is empty or a
 * lone minus sign.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.EditText;

final class PickOrderQuantityDecrementListener
  implements View.OnClickListener
{
  PickOrderQuantityDecrementListener(PickOrderActivity paramPickOrderActivity, EditText paramEditText)
  {
    this.activity = paramPickOrderActivity;
    this.editText = paramEditText;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Other non-numeric text throws from parseLong. Values may go below zero; for example, 0
    // becomes -1.
    if (!(this.editText.getText().toString()==null || "".equals(this.editText.getText().toString()) || "-".equals(this.editText.getText().toString()))){
      Long valueOf = Long.parseLong(editText.getText().toString());
      this.editText.setText((valueOf -1) + "");
      int length = this.editText.getText().length();
      this.editText.setSelection(length);
    }else {
      // The hint must hold a number; for example, an empty field with hint 5 becomes 4.
      Long valueOf = Long.valueOf(this.editText.getHint().toString());
      this.editText.setText((valueOf -1) + "");
      int length = this.editText.getText().length();
      this.editText.setSelection(length);
    }
  }

  private final EditText editText;
  final PickOrderActivity activity;
}
