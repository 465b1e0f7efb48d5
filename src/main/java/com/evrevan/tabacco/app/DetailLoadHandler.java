/*
 * Loads product details into DetailActivity. A success flag parses the reply into sourceEntity,
 * rebuilds the image pager from it and copies each field into its text view. Numeric type codes
 * are mapped to fixed labels. A failed flag or a transport failure dismisses progressDialog and
 * shows the loading_data_failed toast.
 */
package com.evrevan.tabacco.app;

import android.widget.Toast;

import com.evrevan.tabacco.app.model.Product;
import com.evrevan.tabacco.app.model.ResultFlag;

final class DetailLoadHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final DetailActivity activity;

    DetailLoadHandler( DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onFailure(Throwable e, String response) {
        // The superclass runs first; then the dialog is closed and the same toast as a failed flag
        // is shown.
        super.onFailure(e, response);

        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onSuccess(String response) {

        ResultFlag flag = ResultFlag.parse(response);
        if (flag.isSuccess()) {

            // sourceEntity must be replaced before the new adapter is set, because
            // ProductImagePagerAdapter reads sourceEntity.getImageList() as each page is created.
            activity.sourceEntity = Product.parse(response);
            // The pages shown so far were built before the image list was known: build them again.
            activity.viewPager.setAdapter(new ProductImagePagerAdapter(activity, (byte) 0));

            activity.cgtCodeText.setText(activity.sourceEntity.getCode());
            activity.cgtNameText.setText(activity.sourceEntity.getName());
            activity.shortNameText.setText(activity.sourceEntity.getShortName());
            activity.cartonCodeText.setText(activity.sourceEntity.getCartonCode());
            activity.packetCodeText.setText(activity.sourceEntity.getPacketCode());
            activity.filterColorText.setText(activity.sourceEntity.getFilterColor());
            activity.tarValText.setText(activity.sourceEntity.getTarValue());
            // The "mg" suffix is appended to whatever the getter returns, even an empty value.
            activity.gasNicotineText.setText(activity.sourceEntity.getGasNicotine() + "mg");
            activity.coContText.setText(activity.sourceEntity.getCoCont() + "mg");
            activity.colorText.setText(activity.sourceEntity.getColor());
            activity.pakKindText.setText(activity.sourceEntity.getPakKind());
            String typeName = activity.sourceEntity.getTypeName();
            // The six codes "10", "20", "30", "40", "50" and "51" map to fixed labels; any other
            // value is shown unchanged.
            if ("10".equals(typeName)) {
                activity.typeNameText.setText("\u70e4\u70df\u578b");
            } else if ("20".equals(typeName)) {
                activity.typeNameText.setText("\u6df7\u5408\u578b");
            } else if ("30".equals(typeName)) {
                activity.typeNameText.setText("\u5916\u9999\u578b");
            } else if ("40".equals(typeName)) {
                activity.typeNameText.setText("\u96ea\u8304\u578b");
            } else if ("50".equals(typeName)) {
                activity.typeNameText.setText("\u96ea\u8304\u70df");
            } else if ("51".equals(typeName)) {
                activity.typeNameText.setText("\u624b\u5377\u96ea\u8304");
            } else {
                activity.typeNameText.setText(typeName);
            }
            activity.brandNameText.setText(activity.sourceEntity.getBrandName());
            activity.mfrNameText.setText(activity.sourceEntity.getMfrName());
            activity.priceText.setText(activity.sourceEntity.getPrice() + "\u5143");
            activity.rtlPriceText.setText(activity.sourceEntity.getRtlPrice() + "\u5143");
            // The literal text "null" from the parser is skipped, so descText keeps its earlier
            // text instead of showing that word.
            if (!"null".equals(activity.sourceEntity.getDesc())) {
                activity.descText.setText(activity.sourceEntity.getDesc());
            }

            // Dismissed only after every field is filled, so the dialog covers the whole update.
            activity.progressDialog.dismiss();

        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
