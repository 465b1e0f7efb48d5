/*
 * A progress dialog with a themed layout; its image background is started as a frame animation
 * once the window gains focus. create builds the dialog and stores it in a static field. The
 * static setMessage, clearMessage, dismissDialog and getInstance all act on the last instance
 * created, so create must run before any of them.
 */
package com.evrevan.tabacco.app.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevan.tabacco.app.R;

public class CustomProgressDialog extends Dialog
{
	private Context context = null;
	/**
	 * Replaced on each create call and null until the first one.
	 */
	private static CustomProgressDialog customProgressDialog = null;
	
	/**
	 * This constructor does not set the static instance, so the static helpers do not see dialogs
	 * built with it.
	 */
	public CustomProgressDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	
	// The byte argument only selects this themed constructor
	private CustomProgressDialog(Context context, byte flag)
	{
        super(context, R.style.CustomProgressDialog);
	}

    public static CustomProgressDialog getInstance()
    {
    	return customProgressDialog;
    }
    
    public static CustomProgressDialog create(Context context)
	{
         customProgressDialog = new CustomProgressDialog(context, (byte) 0);
         customProgressDialog.setContentView(R.layout.custom_progressdialog);
         // Centres the dialog window on the screen.
         customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
         return customProgressDialog;
    }
    
    public static CustomProgressDialog setMessage(String message){
    	TextView tv = (TextView)customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
    	// If the message view is missing, the text is silently skipped.
    	if (tv !=null)
    	{
    		tv.setText(message);
    	}
		return customProgressDialog;
    }

    public static void clearMessage(){
    	setMessage("");
    }

    public static void dismissDialog(){
    	customProgressDialog.dismiss();
    }
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	// This method works on the static instance, not on this dialog, and does nothing until
    	// create has run.
    	if(customProgressDialog == null){
    		return;
    	}
    	
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
        // The image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }
 
}
