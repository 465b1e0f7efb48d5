/*
 * Sends one article to the server as a new favourite when the user taps its favourite control. The
 * request carries the security code from the saved login result, and the reply goes to an
 * AddFavoriteResponseHandler that reaches the owner's activity through this listener.
 */
package com.evrevan.tabacco.app.adapter;

import android.view.View;

import com.evrevan.tabacco.app.biz.ScRequests;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;

final class AddFavoriteClickListener implements View.OnClickListener {
    final CurrentAdapter owner;
    private final Article favorite;

    AddFavoriteClickListener(CurrentAdapter owner, Article favorite) {
        this.owner = owner;
        this.favorite = favorite;
    }

    @Override
    public final void onClick(View view) {
        Integer.valueOf(view.getTag().toString()).intValue();
        // For code A1 and name X this builds "list_fav_count=1&cgt_code_0=A1&cgt_name_0=X", with
        // both values appended exactly as they are.
        String param = "list_fav_count=1&cgt_code_0=" + this.favorite.code + "&cgt_name_0=" + this.favorite.name;
        ScRequests.getInstance();
        PreferenceStore.getInstance();
        ScRequests.submitReqCode14(owner.context, PreferenceStore.loadLoginResult(owner.context).getSecurityCode(), param, new AddFavoriteResponseHandler(this));
    }
}
