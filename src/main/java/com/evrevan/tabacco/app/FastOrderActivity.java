/*
 * Shows the fast-order layout and nothing more; onResume only calls the superclass.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * 快速下单页面Activity
 *
 */
public class FastOrderActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_order);
	}

	@Override
	protected void onResume() {
		super.onResume();
				
	}
}
