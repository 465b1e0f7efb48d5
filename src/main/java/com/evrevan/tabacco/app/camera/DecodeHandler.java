/*
 * Each DECODE message carries one frame with its width and height; decode crops it to the scan
 * frame through CameraManager, binarizes it and runs the multi-format reader, then posts exactly
 * one message back, success or failure. That single reply is what keeps the one-frame-at-a-time
 * loop in CaptureHandler going, and QUIT ends the decode thread's looper.
 */
package com.evrevan.tabacco.app.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Decodes the scan-frame part of each preview frame on the decode thread and reports success
 * (with the Result) or failure back to the CaptureHandler.
 */
final class DecodeHandler extends Handler
{

	private final CaptureHandler captureHandler;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(CaptureHandler captureHandler, Map<DecodeHintType, Object> hints)
	{
		this.captureHandler = captureHandler;
		multiFormatReader = new MultiFormatReader();
		// Hints are set once here, so decodeWithState reuses them for every frame.
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case CaptureHandler.DECODE:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case CaptureHandler.QUIT:
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height)
	{
		Result rawResult = null;
		CroppedYuvLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try
		{
			rawResult = multiFormatReader.decodeWithState(bitmap);
		}
		catch (ReaderException re)
		{
			// Nothing readable in this frame.
		}
		finally
		{
			// Runs after every attempt, found or not, so the reader starts each frame without
			// state from the previous one.
			multiFormatReader.reset();
		}

		if (rawResult != null)
		{
			Message.obtain(captureHandler, CaptureHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
		}
		else
		{
			Message.obtain(captureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
		}
	}

}
