/*
 * Shows the history screen by inflating activity_history, with no other behaviour.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * 历史订单页面
 */
public class HistoryOrdersActivity  extends Activity{


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
    }




}
