/*
 * TimerTask that AppUtil.scheduleShowKeyboard runs once after 50 ms, asking the input method
 * manager to show the soft keyboard for one EditText with no flags.
 */
package com.evrevan.tabacco.app.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	
	private final EditText editText;

    ShowKeyboardTask(EditText editText) {
		this.editText = editText;
	}

	@Override
	public final void run() {
		
		Context context = editText.getContext();
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, 0);		
	}

}
