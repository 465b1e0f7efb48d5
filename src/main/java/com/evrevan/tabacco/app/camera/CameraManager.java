/*
 * All camera access goes through the one instance made by init and returned by get, so init must
 * run before get is used. The expected order is openDriver, then startPreview, then frame requests
 * through requestPreviewFrame, each answered with a single frame by PreviewFrameCallback;
 * stopPreview and closeDriver undo these steps. The screen and preview sizes recorded in
 * openDriver are what the two framing methods scale between, and both framing results are cached
 * after their first call.
 */
package com.evrevan.tabacco.app.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Single owner of the android.hardware.Camera used for scanning: opens it on the preview surface,
 * passes one preview frame at a time to a handler, and maps the on-screen scan frame into preview
 * coordinates.
 */
public final class CameraManager
{

	/**
	 * Pixel bounds for the scan frame; getFramingRect clamps three quarters of each screen side
	 * into them.
	 */
	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;
	private static final int MAX_FRAME_WIDTH = 480;
	private static final int MAX_FRAME_HEIGHT = 360;

	/**
	 * Set once by init; later init calls keep the first instance and the context it was given.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private final PreviewFrameCallback previewCallback;
	private Camera camera;
	private Point screenResolution;
	/**
	 * Preview size of the open camera; the frame callback sends it along with each frame.
	 */
	Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	/**
	 * Tracks whether startPreview has run since the last stop, so repeated start or stop calls do
	 * nothing and frame requests are ignored while stopped.
	 */
	private boolean previewing;

	public static void init(Context context)
	{
		if (cameraManager == null)
		{
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get()
	{
		return cameraManager;
	}

	private CameraManager(Context context)
	{
		this.context = context;
		this.previewCallback = new PreviewFrameCallback(this);
	}

	/**
	 * Opens the camera if it is not open yet and shows its preview on the given surface.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException
	{
		if (camera == null)
		{
			camera = Camera.open();
			// Camera.open returns null when the device has no back-facing camera, which is
			// reported here as an IOException.
			if (camera == null)
			{
				throw new IOException();
			}
		}
		camera.setPreviewDisplay(holder);
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		screenResolution = new Point(display.getWidth(), display.getHeight());
		// The preview size is whatever the camera parameters already hold; nothing here changes
		// it.
		Camera.Size size = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
	}

	public void closeDriver()
	{
		if (camera != null)
		{
			camera.release();
			camera = null;
			// Releasing the camera also ends its preview, so the flag is reset to match.
			previewing = false;
		}
	}

	public void startPreview()
	{
		if (camera != null && !previewing)
		{
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Stops the preview and drops any frame request still waiting.
	 */
	public void stopPreview()
	{
		if (camera != null && previewing)
		{
			// The camera's callback is cleared first and the stored handler after, so a frame that
			// still arrives finds no handler and is dropped.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Stops and starts the preview again; a frame request still waiting is handed to the camera
	 * again, so scanning goes on.
	 */
	public void restartPreview()
	{
		if (camera != null && previewing)
		{
			camera.stopPreview();
			camera.startPreview();
			// A request is still waiting when its frame has not arrived yet, because
			// PreviewFrameCallback clears its handler after each delivery.
			if (previewCallback.hasHandler())
			{
				camera.setOneShotPreviewCallback(previewCallback);
			}
		}
	}

	/**
	 * The next preview frame is sent to handler as message what, with the width and height as
	 * arg1 and arg2 and the data as obj.
	 */
	void requestPreviewFrame(Handler handler, int what)
	{
		if (camera != null && previewing)
		{
			previewCallback.setHandler(handler, what);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * The scan frame in screen coordinates: three quarters of the screen, within fixed limits,
	 * centred. Null until the camera has been opened.
	 */
	public Rect getFramingRect()
	{
		if (framingRect == null)
		{
			if (camera == null)
			{
				return null;
			}
			// Example: a 480 x 800 screen gives width 360 and height 600, which is clamped to 360,
			// so the frame is 360 x 360 at left 60 and top 220.
			int width = screenResolution.x * 3 / 4;
			if (width < MIN_FRAME_WIDTH)
			{
				width = MIN_FRAME_WIDTH;
			}
			else if (width > MAX_FRAME_WIDTH)
			{
				width = MAX_FRAME_WIDTH;
			}
			int height = screenResolution.y * 3 / 4;
			if (height < MIN_FRAME_HEIGHT)
			{
				height = MIN_FRAME_HEIGHT;
			}
			else if (height > MAX_FRAME_HEIGHT)
			{
				height = MAX_FRAME_HEIGHT;
			}
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			// Cached for the manager's lifetime; neither closeDriver nor openDriver resets it.
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
		}
		return framingRect;
	}

	/**
	 * The scan frame scaled from screen to preview coordinates.
	 */
	Rect getFramingRectInPreview()
	{
		if (framingRectInPreview == null)
		{
			Rect rect = new Rect(getFramingRect());
			// Each edge is scaled along its own axis with integer division. With a 480 x 800
			// screen and a 640 x 480 preview, left 60 becomes 80, right 420 becomes 560, top 220
			// becomes 132 and bottom 580 becomes 348.
			rect.left = rect.left * cameraResolution.x / screenResolution.x;
			rect.right = rect.right * cameraResolution.x / screenResolution.x;
			rect.top = rect.top * cameraResolution.y / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * Wraps a preview frame, cut to the scan frame, for the decoder.
	 */
	CroppedYuvLuminanceSource buildLuminanceSource(byte[] data, int width, int height)
	{
		Rect rect = getFramingRectInPreview();
		// The preview rect's width and height become the crop size, so the decoder sees only the
		// part of the frame inside the scan frame.
		return new CroppedYuvLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height());
	}

}
