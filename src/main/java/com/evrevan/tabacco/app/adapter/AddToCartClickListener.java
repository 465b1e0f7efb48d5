/*
 * Copies the quantity typed into a row's text view into the article, saves the article through the
 * owner's OrderHelper, and confirms with a toast.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrevan.tabacco.app.model.Article;

final class AddToCartClickListener implements View.OnClickListener {
    final CurrentAdapter owner;
    private final Article favorite;
    private final TextView quantityText;

    AddToCartClickListener(CurrentAdapter owner, Article favorite, TextView quantityText) {
        this.owner = owner;
        this.favorite = favorite;
        this.quantityText = quantityText;
    }

    @Override
    public final void onClick(View view) {
        // Integer.valueOf throws NumberFormatException on empty or non-numeric text, so in that
        // case nothing is saved and no toast appears.
        favorite.orderQuantity = Integer.valueOf(quantityText.getText().toString());
        owner.orderHelper.updateArticle(favorite);
        Toast.makeText(owner.context, "购物车添加成功,订购量为：" + quantityText.getText(), Toast.LENGTH_SHORT).show();
    }
}
