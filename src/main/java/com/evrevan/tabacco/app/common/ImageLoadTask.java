/*
 * Runs on ImageLoader's thread pool. It looks the URL up in the shared cache, downloads on a miss,
 * and posts the bitmap to the handler as message what 0, which the handler consumes on its own
 * thread.
 */
package com.evrevan.tabacco.app.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageLoadTask implements Runnable
{

	private final String url;
	private final Handler handler;

    ImageLoadTask(String url, Handler handler)
    {
        this.url = url;
        this.handler = handler;
    }

	@Override
	public void run()
	{	
		Bitmap bmp = ImageLoader.cache.getBitmap(url);
		if (bmp == null)
		{
			// A failed download posts nothing, so the view keeps its current image.
			bmp = ImageLoader.downloadBitmap(url);
			if (bmp != null)
			{
				Message message = handler.obtainMessage(0, bmp);
		        handler.sendMessage(message);
		        // The bitmap is saved after it is posted, so the view can update before caching
		        // finishes.
		        ImageLoader.cache.saveBitmap(url, bmp);
			}
		}else{
			Message message = handler.obtainMessage(0, bmp);
	        handler.sendMessage(message);
		}
	}

}
