/*
 * Hosts three child activities as tabs, tagged ONE, TWO and THREE: barcode gun, camera capture and
 * find. Three radio buttons switch between them instead of the tab indicators. Each newly checked
 * button selects its tab, then resetRadioBackgrounds returns every button to its up image before
 * the chosen one gets its down image.
 */
package com.evrevan.tabacco.app;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

/**
 * 应急销售页面，包含扫码枪、摄像头和查找三个标签
 *
 */
public class EmergencySalesActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener{
	protected final String tag = "EmergencySalesActivity";
	
	public static int requestCode = 105;
	
	private TabHost tabHost;
	RadioButton barcodeRadio;
	private RadioButton cameraRadio;
	private RadioButton findRadio;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_emergency_sales);
	
		tabHost = getTabHost();
		// These tag strings must match the ones in onCheckedChanged; the first tab added is the
		// one shown at start.
		tabHost.addTab(tabHost.newTabSpec("ONE").setIndicator("ONE").setContent(new Intent(this, BarcodeGunActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TWO").setIndicator("TWO").setContent(new Intent(this, CaptureActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("THREE").setIndicator("THREE").setContent(new Intent(this, FindActivity.class)));
		
		barcodeRadio = (RadioButton) findViewById(R.id.barcode_gun_RadioButton);
		barcodeRadio.setOnCheckedChangeListener(this);
		cameraRadio = (RadioButton) findViewById(R.id.camera_RadioButton);
		cameraRadio.setOnCheckedChangeListener(this);
		findRadio = (RadioButton) findViewById(R.id.find_RadioButton);
		findRadio.setOnCheckedChangeListener(this);
		
		barcodeRadio.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
	}
	
	/**
	 * 标签切换重置的部分背景，将所有的选项按钮的背景设置为默认状态，然后再更改选定项的背景状态
	 */
	private void resetRadioBackgrounds() {
		barcodeRadio.setBackgroundResource(R.drawable.barcode_gun_up);
		cameraRadio.setBackgroundResource(R.drawable.camera_up);
		findRadio.setBackgroundResource(R.drawable.find_up);
	}
    
    /**
	 * 处理标签的切换 
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking also fires this callback; returning early means only the button that became
		// checked switches the tab.
		if (!isChecked) {
			return;
		}
		switch (buttonView.getId()) {
		case R.id.barcode_gun_RadioButton:
			tabHost.setCurrentTabByTag("ONE");
			// The reset runs before the down image is applied, so only the chosen button ends in
			// the down state.
			resetRadioBackgrounds();
			barcodeRadio.setBackgroundResource(R.drawable.barcode_gun_down);
			break;
		case R.id.camera_RadioButton:
			tabHost.setCurrentTabByTag("TWO");
			resetRadioBackgrounds();
			cameraRadio.setBackgroundResource(R.drawable.camera_down);
			break;
		case R.id.find_RadioButton:
			tabHost.setCurrentTabByTag("THREE");
			resetRadioBackgrounds();
			findRadio.setBackgroundResource(R.drawable.find_down);
			break;
		default:
			break;
		}
	}

}
