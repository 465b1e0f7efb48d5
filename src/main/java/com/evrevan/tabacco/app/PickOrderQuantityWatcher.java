/*
 * Watches the adjustment field of a pick-order item and keeps the activity's realityText at the
 * resulting quantity: the article's old Nqty plus the typed adjustment. The text is normalised
 * first. A lone minus waits for digits, stray minus signs are reset, and a leading zero is
 * dropped. The allowed result then depends on the article's chaparm. "1" is limited through an
 * adjustment count read from preferences, "2" caps the result at the old quantity, and any other
 * value goes to PickOrderActivity.showCheckedQuantity. All the work is done in onTextChanged.
 */
package com.evrevan.tabacco.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

import java.util.List;

final class PickOrderQuantityWatcher
  implements TextWatcher
{
  PickOrderQuantityWatcher(PickOrderActivity paramPickOrderActivity, EditText paramEditText, Article paramArticle)
  {
    this.activity = paramPickOrderActivity;
    this.editText = paramEditText;
    this.order = paramArticle;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
      // An empty field shows 0 as the result.
      if ((editText.getText().toString() == null) || ("".equals(editText.getText().toString())))
        {
          activity.realityText.setText("0");
        }
        else
        {
          if (editText.getText().toString().equals("-"))
            return;
          String temp=editText.getText().toString();
          // Text that is exactly "--" collapses to a single "-".
          if (("-".equals(temp.substring(0, 1))) && ("-".equals(temp.substring(1, temp.length()))))
            {
              editText.setText("-");
              editText.setSelection(1);
              return;
            }
          // A leading minus with another minus later keeps only the last character. For example,
          // "-5-" becomes "-", and "--5" becomes "5" with the cursor before the digit.
          if (("-".equals(temp.substring(0, 1))) && (temp.substring(1, temp.length()).contains("-")))
            {
              editText.setText(temp.substring(temp.length()-1, temp.length()));
              editText.setSelection(editText.getText().length()-1);
              return;
            }
          // Any other text ending in a minus, such as "12-", resets to "-".
          if(temp.substring(temp.length()-1, temp.length()).equals("-"))
            {
              editText.setText("-");
              editText.setSelection(1);
              return;
            }
          int temp3=0 ;
          if("0".equals(temp))
            {
                temp3 = 0;
            }
          else
            {
                Log.d("PickOrderActivity", "strNum is "+temp);
                temp3=Integer.parseInt(temp);
            }
          // A leading zero is removed and the adjustment reparsed: "00" becomes "0" and "05"
          // becomes "5". Each setText re-enters this watcher with the shortened text, so "000"
          // reaches "0" in two passes.
          if((temp.length()>1)&&("0".equals(temp.substring(0, 1))))
            {
              if(("0".equals(temp.substring(0, 1)))&&("0".equals(temp.substring(1, temp.length()))))
                {
                  editText.setText("0");
                  editText.setSelection(1);
                    temp3=0;
                }
              else
                {
                  editText.setText(temp.substring(1,temp.length()));
                  editText.setSelection(1);
                    temp3=Integer.parseInt(temp.substring(1,temp.length()));
                }
            }
          // The new quantity is the old Nqty plus the adjustment; for example, old 10 with -3
          // gives 7. A result of 0 or less shows 0, except for chaparm "3", where realityText is
          // left unchanged.
          int nqty_old = order.getNgtyOld();
          int nqty_new = nqty_old+temp3;
          if (nqty_new <= 0)
            {
              if(!order.getChaparm().equals("3"))
                activity.realityText.setText("0");
              return;
            }
          if (order.getChaparm().equals("1"))
            {
                PreferenceStore.getInstance();
                // An adjustNumber of 1000 skips the counting below and goes straight to
                // showClampedQuantity.
                activity.adjustNumber = PreferenceStore.getAdjustNumber(activity);
                if(activity.adjustNumber!=1000)
                  {

                    List<Article> articleList = activity.orderHelper.queryAllOrdered( activity.sortField,  activity.sortAscending);
                    int count = 0;
                    Article orderInfo = null;
                      // count is how many other articles currently have an Nqty above their oldest
                      // quantity.
                      for (int i = 0; i < articleList.size(); i++) {
                          orderInfo = articleList.get(i);
                          if (!order.code.equals(orderInfo.code)) {
                              Log.d("PickOrderActivity", "name is " + orderInfo.name + " nqty is  " + orderInfo.getNqty() + " nqty_old is " + orderInfo.getNgtyOld() + "  ngty_oldest is " + orderInfo.getNgtyOldest() + "  ngty_oldest1 is " + orderInfo.getNqtyOldest1());

                              if ((orderInfo.getNqty()) > (orderInfo.getNgtyOldest()))
                                  count = count + 1;
                          }
                      }
                    Log.d("PickOrderActivity", "temp is "+count+"adjustNumber is "+activity.adjustNumber);
                    // Below the limit, showClampedQuantity decides. At or above it, the result is
                    // capped at the old quantity: with old 10, +2 gives 12 so 10 is shown, while
                    // -3 shows 7.
                    if(count<activity.adjustNumber)
                      {
                        PickOrderActivity.showClampedQuantity(activity, order, activity.realityText, temp3);
                      }
                    else
                      {
                     if (order.getNgtyOld()-nqty_new>0)
                       activity.realityText.setText((order.getNgtyOld()+temp3)+"");
                        else
                          activity.realityText.setText(order.getNgtyOld()+"");
                      }

                  }
                else
                  {
                    Log.d("PickOrderActivity", " 允许在0到限量内调整");
                    PickOrderActivity.showClampedQuantity(activity, order, activity.realityText, temp3);
                  }
            }
          else if (order.getChaparm().equals("2"))
            {
              Log.d("PickOrderActivity", "允许在0到配货量内调整");
              // The same cap applies: only results below the old quantity are shown, and anything
              // else shows the old quantity.
              if (order.getNgtyOld()-nqty_new>0)
                  activity.realityText.setText((order.getNgtyOld()+temp3)+"");
                  else
                    activity.realityText.setText(order.getNgtyOld()+"");
            }
          else
            {
              Log.d("PickOrderActivity", "允许配货量到限量调整");
              PickOrderActivity.showCheckedQuantity(activity, order, activity.realityText, temp3);
            }

        }
  }
  private final EditText editText;
  private final Article order;
  final PickOrderActivity activity;
}
