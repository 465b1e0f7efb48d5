/*
 * Runs the confirm action of the pick-order search dialog. The name, price, company, type and
 * market selections are copied into the activity, and the price label is turned into a minimum and
 * maximum. queryParams is built from the company, type and market choices, and every control's
 * state is recorded in filterState. With no criteria at all, the dialog closes and the activity
 * reloads through handleResponse("FormBD"). Otherwise the order helper is queried, cartList is
 * replaced with the result, the adapter is refreshed and a new item listener is installed.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.List;

final class PickOrderFilterClickListener implements View.OnClickListener {

    PickOrderFilterClickListener(PickOrderActivity pickOrderActivity) {
        activity = pickOrderActivity;
    }

    /*******************************************************************************************
    点击 搜索dialog上 确定 触发的事件
    1.获取搜索dialog所有控件的值 
    2.分析 价格的取值 
    3.判断名称输入框是否有内容 是否有选择复选框 spinners是否有选择选项
    4.都没有任何内容的情况下 显示全部数据
    5.有任何内容的情况下 查询数据库中匹配的数据 更新列表 没有数据时提示
    *******************************************************************************************/
    @Override
    public final void onClick(View v) {
        String parts[];
        activity.keyword = activity.nameInput.getText().toString();
        activity.priceRange = activity.priceSpinner.getSelectedItem().toString();    //价格
        activity.company = activity.companySpinner.getSelectedItem().toString();     //企业名称
        activity.type = activity.typeSpinner.getSelectedItem().toString();
        activity.market = activity.marketSpinner.getSelectedItem().toString();
        // The bounds are reset first so no value from an earlier search survives.
        activity.minPrice = 0.0D;
        activity.maxPrice = 0.0D;
        // A null or empty price, or the label that the company, type and market checks below also
        // skip, selects the full range 0 to 10000.
        if (activity.priceRange == null || "".equals(activity.priceRange) || "\u5168\u90E8".equals(activity.priceRange)) {      //未做选择 全部
            activity.minPrice = 0.0D;
            activity.maxPrice = 10000D;
        } else
        if ("25\u5143\u4EE5\u4E0B".equals(activity.priceRange)) {
            activity.minPrice = 0.0D;
            activity.maxPrice = 25D;
        } else
        if ("500\u5143\u4EE5\u4E0A".equals(activity.priceRange)) {
            activity.minPrice = 501D;
            activity.maxPrice = 10000D;
        } else {
            // Any other label is read as "from-to" followed by one trailing character, which is
            // cut off; for example, "25-50" plus one character gives min 25 and max 50. A label
            // without "-" throws on parts[1], and non-numeric parts throw NumberFormatException.
            parts = activity.priceRange.split("-");
            String fromPrice = parts[0];
            String toPrice = parts[1].substring(0, -1 + parts[1].length());
            activity.minPrice = Double.valueOf(fromPrice).doubleValue();
            activity.maxPrice = Double.valueOf(toPrice).doubleValue();
        }
        // queryParams is cleared so only this dialog's choices are sent to the query.
        activity.queryParams.clear();
        if (activity.company != null && !"".equals(activity.company) && !"\u5168\u90E8".equals(activity.company))
            activity.queryParams.put("company", activity.company);
        if (activity.type != null && !"".equals(activity.type) && !"\u5168\u90E8".equals(activity.type))
            activity.queryParams.put("type", activity.type);
        if (activity.market != null && !"".equals(activity.market) && !"\u5168\u90E8".equals(activity.market))
            activity.queryParams.put("market", activity.market);
        // filterState stores the checkbox states, the name field's text and the spinner positions,
        // not the parsed price or parameters.
        activity.filterState.put("checkbox2", Boolean.valueOf(activity.filterCheckBox2.isChecked()));
        activity.filterState.put("checkbox3", Boolean.valueOf(activity.filterCheckBox3.isChecked()));
        activity.filterState.put("checkbox4", Boolean.valueOf(activity.filterCheckBox4.isChecked()));
        activity.filterState.put("checkbox5", Boolean.valueOf(activity.filterCheckBox5.isChecked()));
        activity.filterState.put("condition1", activity.nameInput.getText());
        activity.filterState.put("condition2", Integer.valueOf(activity.priceSpinner.getSelectedItemPosition()));
        activity.filterState.put("condition3", Integer.valueOf(activity.companySpinner.getSelectedItemPosition()));
        activity.filterState.put("condition4", Integer.valueOf(activity.typeSpinner.getSelectedItemPosition()));
        activity.filterState.put("condition5", Integer.valueOf(activity.marketSpinner.getSelectedItemPosition()));
        // The unfiltered path needs the price to be exactly the label compared first above. A null
        // or empty price with no other criteria still takes the query path, with the range 0 to
        // 10000.
        if ("\u5168\u90E8".equals(activity.priceRange) && "".equals(activity.keyword.trim()) && activity.queryParams.size() == 0 && !activity.filterCheckBox2.isChecked() && 
            !activity.filterCheckBox3.isChecked() && !activity.filterCheckBox4.isChecked() && !activity.filterCheckBox5.isChecked())
        {
            activity.searchDialog.dismiss();
            activity.handleResponse("FormBD");
            Log.d("PickOrderActivity", "data is FormBD");
            return;
        } else
        {
            // The query receives the price bounds, the trimmed keyword, the four checkboxes and
            // the activity's current sort field and direction.
            List list = activity.orderHelper.queryFilteredNqty(activity.queryParams, "price", activity.minPrice, activity.maxPrice, activity.keyword.trim(), activity.filterCheckBox2, activity.filterCheckBox3, activity.filterCheckBox4, activity.filterCheckBox5, activity.sortField, activity.sortAscending);
            // An empty result shows a toast, but the list is still replaced, leaving it empty.
            if (list.size() <= 0 || list == null)
                Toast.makeText(activity, "\u6CA1\u6709\u627E\u5230\u4F60\u9700\u8981\u7684\u6570\u636E", Toast.LENGTH_SHORT).show();
            activity.cartList.clear();
            activity.cartList.addAll(list);
            activity.adapter.notifyDataSetChanged();
            // A new item listener, tied to this filter listener, is set after every filtered
            // search.
            activity.listView.setOnItemClickListener(new PickOrderFilterItemClickListener(this));
            activity.searchDialog.dismiss();
            return;
        }
    }

    final PickOrderActivity activity;
}
