/*
 * Fills PickDetailActivity with one product fetched over HTTP. When the flag is success, it stores
 * the parsed Product on the activity, swaps in a new pager adapter, copies each product field into
 * its TextView and dismisses the progress dialog. When the flag fails, or on a transport failure,
 * it dismisses the dialog and shows the loading_data_failed toast. activity.product is assigned
 * before anything else reads it, so every later line works on the new product.
 */
package com.evrevan.tabacco.app;

import android.widget.Toast;

import com.evrevan.tabacco.app.model.Product;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

final class PickDetailLoadHandler extends AsyncHttpResponseHandler {
	final PickDetailActivity activity;

	PickDetailLoadHandler(PickDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * On a transport failure the progress dialog closes and a short toast appears, and no product
	 * field on the screen is changed.
	 */
	public final void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		activity.progressDialog.dismiss();
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
	}

	public final void onSuccess(String s) {
		if (ResultFlag.parse(s).isSuccess()) {
			activity.product = Product.parse(s);
			// The pages were built before the product arrived; a new adapter builds them with its images.
			activity.viewPager.setAdapter(new PickDetailPagerAdapter(activity, (byte) 0));
			activity.shortNameText.setText(activity.product.getShortName());
			activity.cgtCodeText.setText(activity.product.getCode());
			activity.cgtNameText.setText(activity.product.getName());
			activity.cartonCodeText.setText(activity.product.getCartonCode());
			activity.packetCodeText.setText(activity.product.getPacketCode());
			activity.filterColorText.setText(activity.product.getFilterColor());
			activity.tarValText.setText(activity.product.getTarValue());
			// Nicotine and CO values are turned into text with String.valueOf and given an mg
			// suffix, while price and retail price further down get a unit suffix instead.
			activity.gasNicotineText.setText((new StringBuilder(String
					.valueOf(activity.product.getGasNicotine())))
					.append("mg").toString());
			activity.coContText.setText((new StringBuilder(String
					.valueOf(activity.product.getCoCont()))).append("mg")
					.toString());
			activity.colorText.setText(activity.product.getColor());
			activity.pakKindText.setText(activity.product.getPakKind());
			// Maps the type code to a display label. Only the six codes listed here (10, 20, 30,
			// 40, 50 and 51) set text, so any other code, for example 60, leaves typeNameText
			// holding whatever it showed before.
			String typeCode = activity.product.getTypeName();
			if ("10".equals(typeCode))
				activity.typeNameText.setText("烤烟型");
			else if ("20".equals(typeCode))
				activity.typeNameText.setText("混合型");
			else if ("30".equals(typeCode))
				activity.typeNameText.setText("外香型");
			else if ("40".equals(typeCode))
				activity.typeNameText.setText("雪茄型");
			else if ("50".equals(typeCode))
				activity.typeNameText.setText("雪茄烟");
			else if ("51".equals(typeCode))
				activity.typeNameText.setText("手卷雪茄");
			activity.brandNameText.setText(activity.product.getBrandName());
			activity.mfrNameText.setText(activity.product.getMfrName());
			activity.priceText.setText((new StringBuilder(String
					.valueOf(activity.product.getPrice()))).append("元")
					.toString());
			activity.rtlPriceText.setText((new StringBuilder(String
					.valueOf(activity.product.getRtlPrice())))
					.append("元").toString());
			// The parsed description can be the literal text null, which is skipped so descText
			// keeps its earlier content instead of showing that word.
			if ("null".equals(activity.product.getDesc()) == false)
				activity.descText.setText(activity.product.getDesc());
			activity.progressDialog.dismiss();
		} else {
			activity.progressDialog.dismiss();
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.loading_data_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
