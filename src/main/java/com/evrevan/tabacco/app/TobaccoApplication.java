/*
 * Holds process-wide state: a cached Goods list and a stack of activities that screens push
 * themselves onto, so they can be finished together. onCreate lifts StrictMode thread checks on
 * SDK 9 and above and sets the notification preference to true. It also constructs an OrderHelper
 * and obtains the ImageCacheFile instance at start.
 */
package com.evrevan.tabacco.app;

import android.app.Activity;
import android.app.Application;
import android.os.StrictMode;

import com.evrevan.tabacco.app.common.AppUtil;
import com.evrevan.tabacco.app.common.ImageCacheFile;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.database.OrderHelper;
import com.evrevan.tabacco.app.model.Goods;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TobaccoApplication extends Application {
	
	private String sessionToken = null;
	private Stack<Activity> activityStack;
	private List<Goods> cachedItems;

    public TobaccoApplication() {
        super();
        // The list exists from construction and is only ever cleared, so getCachedItems never
        // returns null.
        cachedItems = new ArrayList();
	}

    /**
     * Returns the live list rather than a copy, so every caller sees the same changes.
     */
    public final List<Goods> getCachedItems() {
		return this.cachedItems;
	}

	/**
	 * Drops the signed-in session: the shared item list.
	 */
	public final void clearLoginState() {
		cachedItems.clear();
	}

	public final void pushActivity(final Activity activity) {
    	// The stack is created on the first push.
    	if (activityStack == null) {
    		activityStack = new Stack();
    	}
    	activityStack.add(activity);
    }
    
    /**
     * Finishes every stored activity and empties the stack.
     */
    public final void finishAllActivities() {
    	int i = 0;
    	// Null entries are skipped. The stack is cleared right after finish is requested on each
    	// entry.
    	while (i < activityStack.size()) {
    		if (activityStack.get(i) != null) {
    			activityStack.get(i).finish();
    		}
    		++i;
    	}
    	activityStack.clear();
    }

	@Override
    public void onCreate() {
        super.onCreate();
        if (AppUtil.getSdkVersion() >= 9) {
             // permitAll turns off every thread-policy check, such as disk or network access on
             // the main thread.
             StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
           
        }
        PreferenceStore.getInstance().setNotificationFlag(this, true);
        
        // The helper instance is not kept; only the constructor call takes effect here.
        new OrderHelper(this);
        ImageCacheFile.getInstance();
    }

}
