/*
 * Binds a list of Article objects to favourite rows. Each getView inflates a fresh row and fills
 * in the name, price, limit and quantities. It colours and shows or hides tag views from the
 * article's market, promotion, recommendation and multi flags, starts an image download, and wires
 * selection and quantity listeners that receive this adapter and the row's article. The
 * constructor builds one OrderHelper, which is shared with a PurchaseClickListener over the same
 * list. getCount and getItem read the list the ArrayAdapter was given, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.evrevan.tabacco.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;
import com.evrevan.tabacco.app.common.ImageDownloadTask;
import com.evrevan.tabacco.app.common.PurchaseClickListener;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Article;

import java.util.List;

public final class FavoriteAdapter extends ArrayAdapter {

    Activity activity;
    Context context;
    int displayMode;
    CheckBox checkBox;
    LayoutInflater inflater;
    OrderHelper orderHelper;
    private List items;
    private PurchaseClickListener cartManager;
    int selectedIndex;

    public FavoriteAdapter(Context context, List items,
                           Activity activity, CheckBox checkBox, int displayMode) {
        super(context, 0, items);
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.checkBox = checkBox;
        // There is one OrderHelper per adapter, and the cart listener built below shares it.
        this.orderHelper = new OrderHelper(context);
        this.inflater = LayoutInflater.from(context);
        this.displayMode = displayMode;

        // This listener is built with the same list and OrderHelper, so it works on the same
        // articles and the same order store as the rows.
        cartManager = new PurchaseClickListener(context, items, activity, orderHelper);
    }

    /**
     * Casts the raw list element, so an element that is not an Article throws ClassCastException
     * here.
     */
    private Article getFavoriteAt(int position) {
        return (Article) items.get(position);
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFavoriteAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so a row's id changes when items are inserted or removed ahead of it.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        final Article favorite = getFavoriteAt(position);
        // 商品图片缩略图片连接
        String imageUrl = "http://img.example/resource/ec/cgtpic/"
                + favorite.code + "_middle_left.png";

        // A new row is inflated on every call and the recycled view argument is not used, so each
        // bind attaches its listeners to a fresh row.
        final View listItem = inflater.inflate(R.layout.listview_item_favorite, null);

        ImageView favoriteImage = (ImageView) listItem.findViewById(R.id.favorite_listitem_image);
        // The tag holds the thumbnail address built above, while the download below is driven by
        // the article's own image fields.
        favoriteImage.setTag(imageUrl);

        TextView listItemName = (TextView) listItem.findViewById(R.id.favorite_listitem_name);
        TextView price = (TextView) listItem.findViewById(R.id.favorite_listview_item_price_number);
        TextView restrict_number = (TextView) listItem.findViewById(R.id.favorite_listview_item_restrict_number);
        TextView order_quantity = (TextView) listItem.findViewById(R.id.favorite_listview_item_order_quantity);
        TextView tab0 = (TextView) listItem.findViewById(R.id.favorite_listview_item_tab0);
        final TextView tab1 = (TextView) listItem.findViewById(R.id.favorite_listview_item_tab1);
        TextView tab2 = (TextView) listItem.findViewById(R.id.favorite_listview_item_tab2);
        final TextView tab3 = (TextView) listItem.findViewById(R.id.favorite_listview_item_tab3);
        final TextView tab4 = (TextView) listItem.findViewById(R.id.favorite_listview_item_tab4);
        final TextView editext_allow_number = (TextView) listItem.findViewById(
                R.id.favorite_listview_item_editext_allow_number);
        final LinearLayout editext_allow_number_linearlayout = (LinearLayout) listItem.findViewById(
                R.id.favorite_listview_item_editext_allow_number_linearlayout);
        final Button buttonCheckbox = (Button) listItem.findViewById(
                R.id.favorite_listitem_checkbox_button);
        final LinearLayout checkboxLayout = (LinearLayout) listItem.findViewById(
                R.id.favorite_listitem_checkbox_layout);

        // With a restrict of 5, the limit label reads "5条".
        if (favorite != null) {
            // 限购数量
            restrict_number.setText(new StringBuilder(String.valueOf(
                    favorite.restrict)).append("条").toString());

            // Only the first character is used, so "紧俏" and "紧" get the same colour. An empty
            // market shows an empty tag.
            String market = favorite.market.isEmpty() ? "" : favorite.market.substring(0, 1);// 获得第一个字比如“紧”,
            // “紧俏”前台都显示“紧”

            tab1.setText(market);
            if ("紧".equals(market) || "紧俏".equals(market)) {
                tab1.setBackgroundColor(context.getResources().getColor(
                        R.color.color_tab_jin));
            } else if ("顺".equals(market) || "顺销".equals(market)) {
                tab1.setBackgroundColor(context.getResources().getColor(
                        R.color.color_tab_shun));
            } else if ("畅".equals(market) || "畅销".equals(market)) {
                tab1.setBackgroundColor(context.getResources().getColor(
                        R.color.color_tab_shang));
            } else if ("新".equals(market) || "新品".equals(market)) {
                tab1.setBackgroundColor(context.getResources().getColor(
                        R.color.color_tab_xin));
            }

            // tab3 and tab4 exclude each other: exactly one of them is visible in each row.
            if ("1".endsWith(favorite.isCoMulti.trim())) {
                tab4.setVisibility(View.GONE);
                tab3.setVisibility(View.VISIBLE);
            } else {
                tab4.setVisibility(View.VISIBLE);
                tab3.setVisibility(View.GONE);
            }

            // The promotion tag appears whenever promote is set at all, whatever its value.
            if (favorite.promote == null) {
                tab2.setVisibility(View.GONE);
            } else {
                tab2.setVisibility(View.VISIBLE);
            }

            // Only the exact string "1" shows the recommendation tag; null or any other value
            // hides it.
            if ("1".equals(favorite.getRecommendFlag())) {
                tab0.setVisibility(View.VISIBLE);
            } else {
                tab0.setVisibility(View.GONE);
            }

            listItemName.setText(favorite.name);
            price.setText(favorite.price.toString());
            editext_allow_number.setText(String.valueOf(favorite.quantityDemanded));
            order_quantity.setText(String.valueOf(favorite.orderQuantity));

            // A new task is created for every bind and given the image view, plus the article's
            // code, image address, version and name.
            ImageDownloadTask imageDownloadTask = new ImageDownloadTask(favoriteImage, context, true, "52", "78");

            imageDownloadTask.execute(new String[] { favorite.code,
                    favorite.getImageUrl(), favorite.getImageVersion(),
                    favorite.getImageName() });

            // An isCheck of 0 draws the empty box; any other value, not only 1, draws the ticked
            // box.
            if (favorite.isCheck == 0) {
                buttonCheckbox
                        .setBackgroundResource(R.drawable.favorite_checkbox);
            } else {
                buttonCheckbox
                        .setBackgroundResource(R.drawable.favorite_checkbox_click);
            }
            // Both selection listeners get this adapter and the row's article, so they act on the
            // same object that the list holds.
            buttonCheckbox.setOnClickListener(new SelectToggleListener(this, favorite));

            checkboxLayout
                    .setOnClickListener(new ItemSelectListener(this, favorite));

            // Tapping the allowed-quantity area passes both quantity views and the article to
            // QuantityDialogListener.
            editext_allow_number_linearlayout
                    .setOnClickListener(new QuantityDialogListener(
                            this, order_quantity, editext_allow_number, favorite));
        }
        return listItem;
    }

}
