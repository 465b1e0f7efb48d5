/*
 * Opens DetailActivity for the tapped article, passing its code under the "com_cgt_code" extra and
 * starting it from the owner's context.
 */
package com.evrevan.tabacco.app.adapter;

import android.content.Intent;
import android.view.View;

import com.evrevan.tabacco.app.DetailActivity;
import com.evrevan.tabacco.app.model.Article;

final class OpenDetailClickListener implements View.OnClickListener {
    final CurrentAdapter owner;
    private final Article favorite;

    OpenDetailClickListener(CurrentAdapter owner, Article favorite) {
        this.owner = owner;
        this.favorite = favorite;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.context, DetailActivity.class);
        // The extra is put as a String, so the receiver must read it with getStringExtra.
        intent.putExtra("com_cgt_code", this.favorite.code.toString());
        owner.context.startActivity(intent);
    }
}
