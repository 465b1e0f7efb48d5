/*
 * The thread builds its DecodeHandler inside run, on its own looper, and a one-count latch lets
 * other threads wait in getHandler until that handler exists. The looper runs until DecodeHandler
 * receives QUIT, after which run returns and the thread ends.
 */
package com.evrevan.tabacco.app.camera;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Background thread with its own looper on which preview frames are decoded.
 */
final class DecodeThread extends Thread
{

	private final CaptureHandler captureHandler;
	private final Hashtable<DecodeHintType, Object> hints;
	private final CountDownLatch handlerInitLatch;
	private Handler handler;

	/**
	 * With no decode formats every format ZXing knows is tried.
	 */
	DecodeThread(CaptureHandler captureHandler, Vector decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback)
	{
		this.captureHandler = captureHandler;
		handlerInitLatch = new CountDownLatch(1);
		// At most three hints: the result point callback is always added, the other two only when
		// given. Example: null formats and a null character set leave only the point callback.
		hints = new Hashtable<DecodeHintType, Object>(3);
		if (decodeFormats != null && !decodeFormats.isEmpty())
		{
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null)
		{
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/**
	 * Waits until the thread has created its handler.
	 */
	Handler getHandler()
	{
		try
		{
			handlerInitLatch.await();
		}
		catch (InterruptedException e)
		{
		}
		return handler;
	}

	@Override
	public void run()
	{
		Looper.prepare();
		handler = new DecodeHandler(captureHandler, hints);
		// Counted down only after the handler is assigned, so a thread released from getHandler
		// reads the new handler.
		handlerInitLatch.countDown();
		Looper.loop();
	}

}
