package com.evrevan.tabacco.app;

import android.view.View;

/**
 * Shows the progress dialog before saving, so it is visible while submitRequestList runs.
 */
final class SaveDataClickListener implements View.OnClickListener {
    
    SaveDataClickListener(ShopCartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.progressDialog.setMessage("保存数据");
        activity.progressDialog.show();            
        activity.submitRequestList();
    }
        
    final ShopCartActivity activity;
}
