/*
 * When the plus button is clicked, raises the number in a quantity field by one and places the
 * cursor after the new text.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.EditText;

final class PickOrderQuantityIncrementListener
  implements View.OnClickListener
{
  PickOrderQuantityIncrementListener(PickOrderActivity paramPickOrderActivity, EditText paramEditText)
  {
    this.activity = paramPickOrderActivity;
    this.editText = paramEditText;
  }

  @Override
  public final void onClick(View paramView)
  {
    // An empty field or a lone minus sign counts up from its hint value; other non-numeric text throws from parseLong.
    if (this.editText.getText().toString()!=null && !"".equals(this.editText.getText().toString()) && !"-".equals(this.editText.getText().toString())){
      Long valueOf = Long.parseLong(editText.getText().toString());
      this.editText.setText((1 + valueOf) + "");
      // setText moves the cursor to the start, so the selection is put back at the text length.
      int length = this.editText.getText().length();
      this.editText.setSelection(length);
    }else {
      // The hint must hold a number; for example, an empty field with hint 5 becomes 6.
      Long valueOf = Long.valueOf(this.editText.getHint().toString());
      this.editText.setText((1 + valueOf) + "");
      int length = this.editText.getText().length();
      this.editText.setSelection(length);
    }
  }

  private final EditText editText;
  final PickOrderActivity activity;

}
