/*
 * Holds the scan loop: the constructor starts the decode thread and the preview and asks for the
 * first frame, each DECODE_FAILED asks for another, and DECODE_SUCCEEDED hands the Result to the
 * activity. Frames go straight to the decode thread's handler, while outcomes come back here.
 */
package com.evrevan.tabacco.app.camera;

import android.os.Handler;
import android.os.Message;

import com.evrevan.tabacco.app.CaptureActivity;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Drives scanning for CaptureActivity on the main thread: asks the camera for a preview frame,
 * has the decode thread read it, and either reports the result to the activity or asks for the
 * next frame.
 */
public final class CaptureHandler extends Handler
{

	/**
	 * Message codes shared with DecodeHandler: DECODE and QUIT go to the decode thread, the other
	 * two come back here.
	 */
	static final int DECODE = 2;
	static final int DECODE_SUCCEEDED = 3;
	static final int DECODE_FAILED = 4;
	static final int QUIT = 5;

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;

	public CaptureHandler(CaptureActivity activity, Vector decodeFormats, String characterSet)
	{
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet,
				new ViewfinderCallbackAdapter(activity.getViewfinderView()));
		decodeThread.start();
		CameraManager.get().startPreview();
		// getHandler blocks until the decode thread has created its handler, so the request is
		// made with a ready handler.
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case DECODE_SUCCEEDED:
			// No new frame is asked for; the activity restarts scanning when it is done.
			activity.handleDecode((Result) message.obj);
			break;
		case DECODE_FAILED:
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		}
	}

	/**
	 * Stops the preview and waits for the decode thread to end, so no result arrives afterwards.
	 */
	public void quitSynchronously()
	{
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try
		{
			decodeThread.join();
		}
		catch (InterruptedException e)
		{
		}
		// Outcomes the decode thread posted before it ended are still queued here and are removed
		// so handleDecode is not called after shutdown.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

}
