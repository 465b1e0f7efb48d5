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

	static final int DECODE = 2;
	static final int DECODE_SUCCEEDED = 3;
	static final int DECODE_FAILED = 4;
	static final int QUIT = 5;

	private static final int PREVIEW = 0;
	private static final int SUCCESS = 1;
	private static final int DONE = 2;

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private int state;

	public CaptureHandler(CaptureActivity activity, Vector decodeFormats, String characterSet)
	{
		this.activity = activity;
		decodeThread = new DecodeThread(this, decodeFormats, characterSet,
				new ViewfinderCallbackAdapter(activity.getViewfinderView()));
		decodeThread.start();
		state = SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case DECODE_SUCCEEDED:
			// No new frame is asked for; the activity restarts scanning when it is done.
			state = SUCCESS;
			activity.handleDecode((Result) message.obj);
			break;
		case DECODE_FAILED:
			state = PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		}
	}

	/**
	 * Stops the preview and waits for the decode thread to end, so no result arrives afterwards.
	 */
	public void quitSynchronously()
	{
		state = DONE;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
		try
		{
			decodeThread.join();
		}
		catch (InterruptedException e)
		{
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void restartPreviewAndDecode()
	{
		if (state == SUCCESS)
		{
			state = PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			activity.drawViewfinder();
		}
	}

}
