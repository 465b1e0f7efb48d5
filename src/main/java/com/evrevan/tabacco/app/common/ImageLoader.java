/*
 * Loads remote images into ImageViews off the calling thread. load wraps the view in an
 * ImageHandler and queues an ImageLoadTask on a pool of five threads. The task checks the shared
 * cache and, on a miss, calls downloadBitmap. downloadBitmap reads the whole response into memory,
 * measures it, and decodes it downsampled according to its longer side.
 */
package com.evrevan.tabacco.app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader
{

    private static ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * Shared by all ImageLoadTasks, which read and fill it from pool threads.
	 */
	static ImageCache cache = new ImageCache();
	
	/**
	 * Must be called on a thread with a Looper, because the ImageHandler is bound to it. A null
	 * uri does nothing.
	 */
	public static void load(String uri, ImageView imageView)
    {
        if (uri != null)
        {
        	ImageHandler handler = new ImageHandler(imageView);
            executor.execute(new ImageLoadTask(uri, handler));
        }
    }
	
	
	private static byte[] readStream(InputStream inputStream) {
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    int len;
	    // A read error is only printed, so the bytes read up to that point are still returned.
	    try {
	      while ((len = inputStream.read(buffer)) != -1) {
	        byteArrayOutputStream.write(buffer, 0, len);
	      }
	      byteArrayOutputStream.flush();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	    byte[] bytes = byteArrayOutputStream.toByteArray();
	    try {
	    	// Closes the caller's stream; downloadBitmap also closes it in its finally block.
	    	inputStream.close();
	    	byteArrayOutputStream.close();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	    
	    return bytes;
	  }
	
		static Bitmap downloadBitmap(String uri)
	    {
	    	InputStream in = null;
	        try
	        {
	            URL url = new URL(uri);
	            URLConnection conn = url.openConnection();
	    		conn.setConnectTimeout(5000);
	    		conn.setReadTimeout(10000);
	            in = (InputStream) conn.getContent();
	            byte[] bytesImage = readStream(in);
	            BitmapFactory.Options opts = new BitmapFactory.Options();
	    		opts.inJustDecodeBounds = true;
	    		// This first pass fills only outWidth and outHeight from the buffered bytes.
	    		BitmapFactory.decodeByteArray(bytesImage, 0, bytesImage.length,opts);
	    		
	    		int length;
	    		// The sample size is the longer side divided by 1000, truncated, and at least 1. A
	    		// 2500 x 1800 image gives 2, and a 999-pixel side gives 0, which becomes 1.
	    		// BitmapFactory rounds values that are not powers of two down to the nearest power
	    		// of two, so 3 acts as 2.
	    		if(opts.outHeight > opts.outWidth)
	    		{
	    			length = (int) (opts.outHeight / 1000f);
	    		}else{
	    			length = (int) (opts.outWidth / 1000f);
	    		}
	    		
	    		opts.inSampleSize = (length>0)?length:1;
	    		opts.inJustDecodeBounds = false;
	    		// Returns null if the bytes are not a decodable image.
	    		Bitmap bitmap = BitmapFactory.decodeByteArray(bytesImage, 0, bytesImage.length,opts);
	    		return bitmap;
	        }
	        catch (MalformedURLException e)
	        {
	            e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	        	e.printStackTrace();
	        } finally {
	        	if (in != null) {
	        		try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
			}
	        // Reached after URL or I/O errors, which are only printed.
	        return null;
	    }
	}
