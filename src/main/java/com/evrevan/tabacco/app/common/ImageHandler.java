/*
 * Receives decoded bitmaps from loader threads on the thread that created it and sets them on its
 * image view. It uses the no-argument Handler constructor, so that thread needs a Looper.
 */
package com.evrevan.tabacco.app.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler
{
	private final ImageView imageView;
	private final ImageLoadListener listener;
	
	ImageHandler(ImageView imageView)
	{
		this.imageView = imageView;
		// Always null as constructed here.
		this.listener = null;
	}
	
	@Override
    public void handleMessage(Message msg)
    {
    	if (this.imageView != null)
    	{
    		imageView.setImageBitmap((Bitmap)msg.obj);
    	}
    	
    	if (this.listener != null)
    	{
    		// the listener has no callback to notify
    	}
    	
    }
}
