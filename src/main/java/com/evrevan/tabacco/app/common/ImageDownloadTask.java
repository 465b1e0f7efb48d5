/*
 * A background task that loads an image into an ImageView. If a file for it exists in
 * ImageCacheFile's cache folder, that file is reused; otherwise the URL is downloaded into that
 * file and decoded from there. The caller passes string arguments, with the URL at index 1 and the
 * cache file name at index 3, and the dimensions given at construction control sampled decoding.
 * Nothing loads when there is no Wi-Fi and the no-image preference is set.
 */
package com.evrevan.tabacco.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ImageDownloadTask extends AsyncTask
{

	/**
	 * Leaves imageView and context unset, although doInBackground reads context.
	 */
	public ImageDownloadTask()
	{
		useCache = false;
	}

	public ImageDownloadTask(ImageView image, Context context,
			Boolean isDecodeSampled, String imageHeight, String imageWidth)
	{
		useCache = false;
		imageView = image;
		this.context = context;
		// useCache selects sampled decoding in ImageCacheFile.decodeCachedBitmap.
		useCache = isDecodeSampled;
		height = imageHeight;
		width = imageWidth;
	}

	private Bitmap downloadImage(String url, String cacheName)
	{
		// Sets ImageCacheFile's static folders before its static helpers read them.
		ImageCacheFile.getInstance();
		Bitmap bitmap = ImageCacheFile.decodeCachedBitmap(cacheName, useCache, height, width);
		if (bitmap == null)
		{
			ImageCacheFile.getInstance();
			File targetCacheFile = ImageCacheFile.getFileInCache(cacheName);
			InputStream is = null;
			OutputStream os = null;
			try
			{
				URLConnection conn = (new URL(url)).openConnection();
				// Connecting may take up to 5 s, and each read up to 10 s, before failing.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				is = (InputStream) conn.getContent();
				// An exception while copying closes both streams and removes the partial file.
				os = new FileOutputStream(targetCacheFile, false);

				int bytes_read;
				byte bytes[] = new byte[1024];
				do
				{
					bytes_read = is.read(bytes);
					if (bytes_read == -1)
					{
						is.close();
						os.close();
						ImageCacheFile.getInstance();
						// Decoding from the written file applies the same sampling as a cache hit;
						// a file that fails to decode yields null.
						return ImageCacheFile.decodeCachedBitmap(cacheName, useCache,
								height, width);
					}
					os.write(bytes, 0, bytes_read);
				} while (true);
			}
			catch (Exception e)
			{
				Log.e("ImageAsyncTask", "Exception", e);
				closeQuietly(is);
				closeQuietly(os);
				// os is set only once the file has been opened, so a failed connection leaves any
				// older file in place.
				if (os != null)
				{
					targetCacheFile.delete();
				}
			}
		}
		return bitmap;
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
		{
			return;
		}
		try
		{
			c.close();
		}
		catch (Exception ignored)
		{
		}
	}

	@Override
	protected Object doInBackground(Object args[])
	{
		// The array must hold Strings and have at least four entries; indexes 0 and 2 are not read
		// here.
		String params[] = (String[]) args;
		String url = params[1];
		String cacheName = params[3];
		if (!AppUtil.isWifiConnected(context)		
				&& PreferenceStore.getInstance().isNoLoadImage(context))
		{
			
				// Returning null makes onPostExecute leave the view unchanged.
				return null;
			
		}else{
			return downloadImage(url, cacheName);
		}
	}

	@Override
	protected void onPostExecute(Object result)
	{
		Bitmap bmp = (Bitmap) result;
		// A failed load keeps whatever image the view already shows.
		if (bmp != null)
		{
			imageView.setImageBitmap(bmp);
		}
	}

	private Boolean useCache;
	ImageView imageView;
	Context context;
	String height;
	String width;
}
