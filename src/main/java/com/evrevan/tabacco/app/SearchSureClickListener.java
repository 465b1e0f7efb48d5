/*
 * Runs the search chosen in the dialog. It shows a new progress dialog, resets both page counters
 * to 1, calls loadPage1 with reload set, and then dismisses the search dialog.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.evrevan.tabacco.app.common.CustomProgressDialog;

import java.util.Map;

final class SearchSureClickListener implements View.OnClickListener {
	final SearchDialogClickListener2 parent;
	private final Spinner spinner;
	private final String[] conditions;
	private final Map codeMap;
	private final EditText searchText;
	private final Dialog dialog;

		SearchSureClickListener(
				SearchDialogClickListener2 searchDialogClickListener,
				String[] pendingKeyValues, Spinner spinner2,
				Map<String, String> map,EditText searchText2,Dialog dialog2) {
			this.parent = searchDialogClickListener;
			
			this.conditions = pendingKeyValues;
			this.spinner = spinner2;
			this.codeMap = map;
			this.searchText = searchText2;
			this.dialog = dialog2;
			
		}

		public final void onClick(View v) {
			this.parent.activity.progressDialog = CustomProgressDialog.create(this.parent.activity);
			this.parent.activity.progressDialog
					.setMessage("正在查询数据");
			this.parent.activity.progressDialog.show();
			this.parent.activity.page1Number = 1;
			this.parent.activity.page2Number = 1;
			// The spinner position indexes the same array the adapter was built from, so position
			// 0 is always "全部", which SearchDialogClickListener2 did not put into codeMap.
			String conditionName = conditions[spinner.getSelectedItemPosition()];
			String condition = (String)codeMap.get(conditionName);
			String conditionValue = searchText.getText().toString().trim();
			
			// "全部" sends condition code "-1", and an empty trimmed text then sends null instead of
			// "". Any other choice sends its mapped key along with the text, even when the text is
			// empty.
			if ("全部".equals(conditionName) && "".equals(conditionValue)){
				this.parent.activity.loadPage1("-1",null,true);
			
			}else if("全部".equals(conditionName)){
				this.parent.activity.loadPage1("-1",conditionValue,true);
				
			}else{
				this.parent.activity.loadPage1(condition,conditionValue,true);
			}
			
		this.dialog.dismiss();
		}
	}
