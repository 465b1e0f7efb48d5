/*
 * Two-level bitmap cache keyed by URL: soft references in a concurrent map, plus PNG files in a
 * cache directory. getBitmap tries memory, then disk, and puts disk hits back into memory.
 * saveBitmap stores in memory at once and queues a CacheWriteTask, which reads cacheDirectory and
 * diskCacheEnabled from this object. The single-thread executor writes files one at a time in save
 * order.
 */
package com.evrevan.tabacco.app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageCache {

	private ConcurrentHashMap memoryCache;
	
	String cacheDirectory;
	
	boolean diskCacheEnabled = false;
	
	private ExecutorService executor;

    public ImageCache() {
		this.memoryCache  = new ConcurrentHashMap();
		this.cacheDirectory = ImageCacheFile.getCacheDir().getAbsolutePath();
		
		File cacheDir = new File(cacheDirectory);
		cacheDir.mkdirs();
		
		// Disk caching is on only if the directory exists after mkdirs, and this is not checked
		// again.
		diskCacheEnabled  = cacheDir.exists();
		
		this.executor = Executors.newSingleThreadExecutor();
	}

	private void cacheInMemory(String cacheKey, Bitmap bitmap   ) {
		// Soft references let the garbage collector drop bitmaps under memory pressure; getBitmap
		// then falls back to the file.
		memoryCache.put(toCacheKey(cacheKey), new SoftReference(bitmap));
	}
	
	static String toCacheKey(String url) {
		
		if (url == null) {
	        throw new RuntimeException("Null url passed in");
	    } else {
	    	// replace separators and punctuation in the url with '+'
	        return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
	    }
	}
	
	public final Bitmap getBitmap(String url)  {
		
		SoftReference reference = (SoftReference) memoryCache.get(toCacheKey(url));
		
		Bitmap bitmap = null;
		
		if (reference != null) {
			bitmap = (Bitmap) reference.get();
		}
		
		if (bitmap == null ) {
	        String fileName = toCacheKey(url);
			fileName = new File(cacheDirectory, fileName).getPath();
			File file = new File(fileName);
			if ( diskCacheEnabled  && file.exists()) {
				bitmap = BitmapFactory.decodeFile(fileName);
			}
			
			if (bitmap != null) {
				cacheInMemory(url, bitmap);
			}
		}
		
		return bitmap;		
	}

	public final void saveBitmap(String url, Bitmap bitmap)  {
				
		cacheInMemory(url,  bitmap);
		
		CacheWriteTask task = new CacheWriteTask(this, url, bitmap);
		executor.execute(task);	
	}
	
}
