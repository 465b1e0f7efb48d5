/*
 * Lists ProductSummary rows, each showing a code, price, stock, unit, cost and total cost, with
 * money values followed by " 元". Unlike the other adapters here, getView reuses the recycled row
 * when one is passed and inflates only when it is null.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.model.ProductSummary;

import java.util.List;

public final class StoreGatherAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;

    public StoreGatherAdapter(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // The cast only checks the element type; the caller still receives an Object.
        return (ProductSummary) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ProductSummary productSummary = (ProductSummary) items.get(position);

        // Reusing the row works because each text is overwritten below for a non-null item; a null
        // item leaves whatever the reused row last showed.
        if (view == null) {
            view = this.inflater.inflate(R.layout.listview_item_storemanage_gather, null);
        }

        final TextView productName = (TextView) view.findViewById(R.id.store_manage_gather_name);
        final TextView productPrice = (TextView) view.findViewById(R.id.store_manage_gather_xsjg);
        final TextView productCount = (TextView) view.findViewById(R.id.store_manage_gather_kcsl);
        final TextView productUnit = (TextView) view.findViewById(R.id.store_manage_gather_kcsl_d);
        final TextView productCostPrice = (TextView) view.findViewById(R.id.store_manage_gather_cbjg);
        final TextView productTotalCost = (TextView) view.findViewById(R.id.store_manage_gather_cbhj);

        if (productSummary != null) {
            // The code goes to the name view and the name field to the unit view, matching the
            // layout ids.
            productName.setText(productSummary.getProductCode());
            productPrice.setText(productSummary.getProductPrice() + " 元");
            productCount.setText(productSummary.getProductStock());
            productUnit.setText(productSummary.getProductName());
            // A price of 12 reads "12 元"; the brand and image fields are shown the same way, as
            // cost and total.
            productCostPrice.setText(productSummary.getProductBrand() + " 元");
            productTotalCost.setText(productSummary.getProductImage() + " 元");
        }

        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Both overrides only delegate to BaseAdapter.
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }
}
