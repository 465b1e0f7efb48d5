/*
 * Fills the filter dialog's company spinner with company names and builds each drop-down row from
 * the spinner_item_shopcart layout. The row at the spinner's current selection is drawn in the
 * highlight text and background colours.
 */
package com.evrevan.tabacco.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

final class CompanySpinnerAdapter extends ArrayAdapter {
    CompanySpinnerAdapter(SearchDialogClickListener parent, Context context, List companies, Spinner spinner) {
        super(context, android.R.layout.simple_spinner_item, companies);
        this.parent = parent;
        this.spinner = spinner;
    }
    
    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored. The parameter
        // parent hides the field, so this.parent is the listener and parent is the list container.
        View v = this.parent.activity.getLayoutInflater().inflate(R.layout.spinner_item_shopcart, parent, false);
        TextView textView = (TextView)v.findViewById(R.id.label);
        textView.setText((CharSequence)getItem(position));

        // Only the selected row gets the highlight colours; every other row keeps the layout's
        // defaults.
        if (spinner.getSelectedItemPosition() == position) {
            textView.setTextColor(this.parent.activity.getResources().getColor(R.color.spinner_item_text));
            v.setBackgroundColor(this.parent.activity.getResources().getColor(R.color.spinner_item));
        }

        return v;
    }
    
    /**
     * Read only to reach the activity's layout inflater and resources.
     */
    final SearchDialogClickListener parent;
    private final Spinner spinner;
}
