/*
 * First-run guide. On first launch it shows six full-screen pages in a ViewPager with a row of
 * dots. The button on the last page records in PreferenceStore that the guide was seen and opens
 * LoginActivity. enterLogin is the only place that flag is written, so leaving before the last
 * page shows the guide again next time. Once the flag is set, onCreate goes straight to
 * LoginActivity.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrevan.tabacco.app.common.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity implements View.OnClickListener {
    private ViewPager viewPager;
    private Animation slideAnimation;
    LinearLayout dotContainer;
    List<View> dotViews;
    List<View> pageViews;
	private final String logTag = "WelcomeActivity";
    
    public WelcomeActivity() {
     	this.slideAnimation = null;
     }
    
    
    /**
     * Sets the flag before leaving. finish removes this screen, so Back from login does not return
     * to it.
     */
    private void enterLogin() {
        PreferenceStore.getInstance().setWelcomePageShown(this, true);
        this.startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the button on the last page is registered with this listener.
            case R.id.welcome_item_imageview_button: {
                this.enterLogin();
                break; 
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.d(logTag, "TobaccoPreferenceManager.getInstance().getShowWelcomePage(WelcomeActivity.this) is " + PreferenceStore.getInstance()
				.isWelcomePageShown(this));
        // With the flag unset, the layout is built; otherwise no layout is set and the activity
        // leaves at once.
        if (!PreferenceStore.getInstance().isWelcomePageShown(this)) {
            this.setContentView(R.layout.activity_welcome);
            this.dotContainer = ((LinearLayout) this.findViewById(R.id.linerLayout));
            this.dotViews = new ArrayList();
            // Background order of the pages. The array length sets both the page count and the dot
            // count, here six.
            final int resId[] = {R.drawable.welcome_e, 
            					R.drawable.welcome_f, 
            					R.drawable.welcome_a, 
								R.drawable.welcome_b, 
								R.drawable.welcome_c,
								R.drawable.welcome_d};
            pageViews = new ArrayList();
            for (int i = 0; i < resId.length; ++i){
                // Each dot is 12 by 12 pixels with 5-pixel side margins.
                LinearLayout.LayoutParams vParam = new LinearLayout.LayoutParams(12, 12);
                vParam.setMargins(5, 0, 5, 0);
                final View dotView = new View(this);
                dotView.setBackgroundResource(R.drawable.dot_normal);
                this.dotContainer.addView(dotView, vParam);
                this.dotViews.add(dotView);
                final LayoutInflater inflater = this.getLayoutInflater();
                View welComeView = inflater.inflate(R.layout.layout_welcome_item, null);
                FrameLayout layoutItem = (FrameLayout)welComeView.findViewById(R.id.welcome_item_relativelayout);
                Button imageView = (Button)welComeView.findViewById(R.id.welcome_item_imageview_button);
                layoutItem.setBackgroundResource(resId[i]);
                // Index 5 is the last of the six pages, so only that page shows the enter button.
                // Changing the number of images means changing this index too.
                if (i != 5) {
                    imageView.setVisibility(View.GONE);
                }
                else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(this);
                }
                pageViews.add(welComeView);
            }
            // The first dot starts focused to match page 0, which the pager shows first.
            if (this.dotViews.size() > 0) {
                this.dotViews.get(0).setBackgroundResource(R.drawable.dot_focused);
            }
            this.viewPager = ((ViewPager) this.findViewById(R.id.vp));
            // The adapter and the dot listener both receive this activity, which holds pageViews
            // and dotViews.
            this.viewPager.setAdapter(new WelcomePagerAdapter2(this));
            this.viewPager.setOnPageChangeListener(new DotPageChangeListener(this, (byte)0));
        }
        else {
            this.enterLogin();
        }
    }
}
