/*
 * Shows the sale cart from the list returned by the application's getCachedItems, so edits made
 * through that list show on the next refresh. getView reuses convertView, resets its texts and
 * re-tags the five buttons with the current position. notifyDataSetChanged is overridden to
 * recompute the summary every time.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.TobaccoApplication;
import com.evrevan.tabacco.app.model.Goods;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Sale cart rows over the application's cached item list. The row buttons carry their position
 * as tag and send clicks to the activity; every refresh also writes the number of kinds and the
 * total amount into the two summary views.
 */
public final class SaleListAdapter extends BaseAdapter {

	private List<Goods> items;
	private LayoutInflater inflater;
	private View.OnClickListener listener;
	private TextView typeText;
	private TextView priceText;
	private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	public SaleListAdapter(Context context, TextView typeText, TextView priceText) {
		// Keeps the reference getCachedItems returns; the activity changes the same list that this
		// adapter reads.
		this.items = ((TobaccoApplication) ((Activity) context).getApplication()).getCachedItems();
		this.inflater = LayoutInflater.from(context);
		// The context must be an Activity that also implements View.OnClickListener, or these
		// casts throw ClassCastException.
		this.listener = (View.OnClickListener) context;
		this.typeText = typeText;
		this.priceText = priceText;
		// Fills the summary views at construction, so they are set before the first refresh.
		showTotals();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Goods goods = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_salelist, null);
		}

		((TextView) convertView.findViewById(R.id.salelist_item_name)).setText(goods.getName());
		((TextView) convertView.findViewById(R.id.salelist_item_count)).setText(goods.getCount() + "");
		((TextView) convertView.findViewById(R.id.salelist_item_price)).setText(goods.getPrice());

		int[] buttonIds = { R.id.salelist_item_count_plus, R.id.salelist_item_count_minus,
				R.id.salelist_item_price_plus, R.id.salelist_item_price_minus, R.id.salelist_item_delete };
		for (int id : buttonIds) {
			Button button = (Button) convertView.findViewById(id);
			// Re-tagged on every call because a reused row may carry another position's tag.
			button.setTag(Integer.valueOf(position));
			button.setOnClickListener(listener);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		showTotals();
	}

	/**
	 * Kinds are the cart lines; the amount is the sum of count times price.
	 */
	private void showTotals() {
		double total = 0.0D;
		for (Goods goods : items) {
			// The price is text parsed as a double, so count 3 at price 12.50 adds 37.5. A price
			// that is not a number throws NumberFormatException.
			total += goods.getCount() * Double.valueOf(goods.getPrice()).doubleValue();
		}
		typeText.setText(items.size() + "种");
		// #0.00 always gives two decimals and at least one integer digit, so 37.5 shows as 37.50元
		// and 0.5 as 0.50元.
		priceText.setText(decimalFormat.format(total) + "元");
	}
}
