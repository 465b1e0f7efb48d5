/*
 * Runnable that ImageCache queues on its single-thread executor to write one bitmap as a lossless
 * PNG, named by ImageCache.toCacheKey(url), into the owner's cacheDirectory.
 */
package com.evrevan.tabacco.app.common;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class CacheWriteTask implements Runnable {
	
	private final String url;

    private final Bitmap bitmap;

    final ImageCache owner;

	CacheWriteTask(ImageCache owner, String url, Bitmap bitmap) {
		this.owner = owner;
		this.url = url;
		this.bitmap = bitmap;
	}

	@Override
	public final void run()   {
		
		// With the owner's disk cache off the task does nothing, and the bitmap lives only in the
		// memory cache.
		if(owner.diskCacheEnabled){
			 
			
			BufferedOutputStream buffered = null;
			
			try {
				File file = new File(owner.cacheDirectory, ImageCache.toCacheKey(url));
			
				FileOutputStream out = new FileOutputStream(file);
				
				buffered = new  BufferedOutputStream(out, 2048); 
				 
				this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffered);
			} catch (FileNotFoundException e) {
				e.printStackTrace();			
			} finally {
				// Flush and close run even if compress fails; errors while closing are ignored.
				if (buffered != null) {
					try {
						buffered.flush();
						buffered.close();
					} catch (IOException e) {
					}
				}
			}
		}		
	}

}
