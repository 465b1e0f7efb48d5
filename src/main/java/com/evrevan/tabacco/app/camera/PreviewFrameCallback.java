/*
 * CameraManager sets the handler and message code before each one-shot request, and the camera
 * then calls onPreviewFrame with the frame data. The frame is sent with the preview size taken
 * from CameraManager.cameraResolution.
 */
package com.evrevan.tabacco.app.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Sends one preview frame to the handler set last, then forgets the handler until the next
 * request.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback
{

	private final CameraManager cameraManager;
	private Handler previewHandler;
	private int previewMessage;

	PreviewFrameCallback(CameraManager cameraManager)
	{
		this.cameraManager = cameraManager;
	}

	void setHandler(Handler previewHandler, int previewMessage)
	{
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	boolean hasHandler()
	{
		return previewHandler != null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		Point resolution = cameraManager.cameraResolution;
		if (previewHandler != null)
		{
			previewHandler.obtainMessage(previewMessage, resolution.x, resolution.y, data)
					.sendToTarget();
			// Cleared so a further frame that arrives without a new request is dropped.
			previewHandler = null;
		}
	}

}
