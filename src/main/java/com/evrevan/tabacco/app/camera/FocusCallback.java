package com.evrevan.tabacco.app.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Reports a finished auto-focus to the handler set last, delayed so focusing repeats at a fixed
 * interval, then forgets the handler until the next request.
 */
final class FocusCallback implements Camera.AutoFocusCallback
{

	private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

	private Handler autoFocusHandler;
	private int autoFocusMessage;

	void setHandler(Handler autoFocusHandler, int autoFocusMessage)
	{
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

	boolean hasHandler()
	{
		return autoFocusHandler != null;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		if (autoFocusHandler != null)
		{
			autoFocusHandler.sendMessageDelayed(
					autoFocusHandler.obtainMessage(autoFocusMessage, Boolean.valueOf(success)),
					AUTOFOCUS_INTERVAL_MS);
			autoFocusHandler = null;
		}
	}

}
