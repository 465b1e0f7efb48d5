/*
 * Manages files under a Tobacco folder on external storage: cached images, one saved image whose
 * name is kept in PreferenceStore, and .apk and .tmp files. getInstance sets the static storageDir
 * and cacheDir, both to the same folder, so it must be called before any static helper that reads
 * them. Image reads decode either at full size or with a sample size chosen to fit a pixel budget.
 */
package com.evrevan.tabacco.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class ImageCacheFile
{
	private static ImageCacheFile instance;
	/**
	 * Both directories are reassigned on every getInstance call.
	 */
	private static File storageDir = null;
	private static File cacheDir = null;
	/**
	 * Holds the last File built by any of the instance methods.
	 */
	private File tempFile = null;

	/**
	 * Picks a sample size so the decoded image has about target pixels: ceil(sqrt(w * h /
	 * target)), rounded up to a power of two when at most 8 and to a multiple of 8 above that. For
	 * example, 4000 x 3000 with target 480000 gives sqrt(25) = 5, which rounds to 8; a raw value
	 * of 41 would become 48. A target of -1 gives 1.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int target)
	{
		final double width = options.outWidth;
		final double height = options.outHeight;
		final int dstSamples = target == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height )/ target));
		final int samples = (128 >= dstSamples && target == -1) ? 1 : dstSamples;

		if (samples <= 8)
		{
			int power = 1;
			while (power < samples)
			{
				power <<= 1;
			}

			return power;
		}

		return ((samples + 7) / 8) * 8;
	}
	
	public static Bitmap getCachedBitmap(Context context)
	{
		 Bitmap bitmap = null;
		if (isSdCardAvailable())
		{
			if (! storageDir.exists())
				storageDir.mkdir();
			// An empty stored name means no image has been saved, so the method returns null.
			String imageName = PreferenceStore.getInstance().getSaveImageName(context);
			Log.d("imageName is",imageName);
			if (!imageName.equals(""))
			{
				 // The name is appended to the directory's path string with no separator, because
				 // File drops the trailing one. A name therefore needs its own leading separator
				 // to land inside the folder.
				 String fileName = storageDir + imageName;
				 if(new File(fileName).exists())
				 {
					 bitmap  =BitmapFactory.decodeFile(fileName);
				 }
			}
		}
		return bitmap;
	}
	
	private static Bitmap decodeSampledFile(String fileName, int height, int width)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap tmp = null;

		// This first pass reads only the image size into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		// The pixel budget is height * width of the target.
		options.inSampleSize = computeSampleSize(options, height * width);
		options.inJustDecodeBounds = false;

		try
		{
			tmp = BitmapFactory.decodeFile(fileName, options);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		
		return tmp;
	}
	
	/**
	 * height and width are parsed only when sampling is requested, and must then be decimal
	 * integers or parseInt throws.
	 */
	public static Bitmap decodeCachedBitmap(String imageName ,Boolean isDecodeSampled,String height, String width)
	{
		Bitmap bitmap = null;
		if (isSdCardAvailable())
		{
			if (!cacheDir.exists())
				cacheDir.mkdir();
			if (!imageName.equals(""))
			{
				String fileName = cacheDir + imageName;
				if (new File(fileName).exists())
				{
					if (isDecodeSampled) {
						bitmap = decodeSampledFile(fileName,Integer.parseInt(height),Integer.parseInt(width));
					}else{
						bitmap  =BitmapFactory.decodeFile(fileName);
					}
				}
			}
		}
		return bitmap;
	}
	
	public static ImageCacheFile getInstance()
	{
		// The external storage root plus "Tobacco"; File drops the trailing separator.
		storageDir  = new File(Environment.getExternalStorageDirectory() + File.separator + "Tobacco" + File.separator);
		cacheDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Tobacco" + File.separator);
		if (instance == null)
		{
			// Created lazily; the instance carries only tempFile.
			instance = new ImageCacheFile();
		}
		return instance;
	}
	
	public static File createCacheFile(Context context,String str )
	{
		File f = null;
		if(isSdCardAvailable())
		{
			Log.d("FileUtil","sdcard is exit");
			if (! storageDir.exists())
			{
				storageDir.mkdir();
			}
			// The same separator rule applies as in getCachedBitmap.
			f = new File(storageDir + str);
			Log.d("FileUtil",f.getAbsolutePath() + "");
			if (! f.exists())
				 try {
					// Creation failures are ignored, and the name is still stored in
					// PreferenceStore.
					f.createNewFile();
				} catch (IOException e)
				{
				}
			// Later getCachedBitmap calls read this name back.
			PreferenceStore.getInstance().setSaveImageName(context, str);
		}else{
			Log.d("FileUtil","sdcard is not exit");
		}
        return f;
	}
	

	public static File getCacheDir(){
		return cacheDir;
	}

	
	private static boolean isSdCardAvailable()
	{
		boolean isSdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// If the state is not reported as mounted, the method falls back to checking a fixed path.
		if(! isSdCardExist)
			isSdCardExist = (new File("/mnt/sdcard/")).exists();
		return isSdCardExist;
	}
	
	
    public static File getFileInCache(String fileName)
	{
    	File file = null;
		if(isSdCardAvailable())
		{
			if(! cacheDir.exists())
			  cacheDir.mkdir();
			// Returns a File handle only; no file is created.
			file = new File(cacheDir + fileName);
		}
		return file;
	}
	
	public final File apkFile(String name)
	{
		// Unlike the cache helpers, these methods put a separator between folder and name, so
		// "update" becomes Tobacco/update.apk.
		tempFile = new File(storageDir + File.separator + name + ".apk");
		return tempFile;
	}
	
	public final File tmpFile(String name )
	{
		tempFile = new File(storageDir + File.separator + name + ".tmp");
		return tempFile;
	}
	
	public final void createTmpFile(String name)
	{
		// Stricter than isSdCardAvailable: only the mounted state counts here.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			if(!storageDir.exists())
				storageDir.mkdir();
			tempFile = new File(storageDir + File.separator + name + ".tmp");
			// If mkdir failed because a parent is missing, mkdirs creates the whole chain.
			if (!storageDir.exists())
				storageDir.mkdirs();
			if (!tempFile.exists())
			{
				try
				{
					tempFile.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Expects createTmpFile(name) to have produced name.tmp. Whether the rename succeeded is not
	 * reported to the caller.
	 */
	public final void renameTmpToApk(String name)
	{
		tempFile = new File(storageDir+ File.separator  + name + ".tmp");
		tempFile.renameTo(new File(storageDir + File.separator  + name + ".apk"));
	}
	
	public final void deleteApk(String name)
	{
		if(!storageDir.exists())
			storageDir.mkdir();
		tempFile = new File(storageDir + File.separator + name + ".apk");
		tempFile.delete();
	}

	
	public final void deleteTmp(String name)
	{
		if(!storageDir.exists())
			storageDir.mkdir();
		tempFile = new File(storageDir + File.separator + name + ".tmp");
		tempFile.delete();
	}
	
}
