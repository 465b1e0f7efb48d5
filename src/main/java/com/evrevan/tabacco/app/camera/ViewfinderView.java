/*
 * Every onDraw reads the scan frame from CameraManager, paints the mask, border, laser and
 * collected points, and schedules a redraw of the frame area 100 ms later, which keeps the laser
 * blinking while the view is shown. Points arrive from the decode thread through
 * addPossibleResultPoint and are swapped out under the view's lock while drawing.
 */
package com.evrevan.tabacco.app.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the camera preview: darkens everything outside the scan frame, draws the frame, a
 * blinking laser line across its middle and the candidate points the decoder reports.
 */
public final class ViewfinderView extends View
{

	/**
	 * One alpha per draw; eight steps at 100 ms each make the laser pulse once every 0.8 seconds.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private static final long ANIMATION_DELAY = 100L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xffffffff;
	private static final int LASER_COLOR = 0xffcc0000;
	private static final int POINT_COLOR = 0xc0ffff00;

	private final Paint paint;
	private int scannerAlpha;
	private List<ResultPoint> possibleResultPoints;

	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint();
		scannerAlpha = 0;
		possibleResultPoints = new ArrayList<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null)
		{
			// Nothing is drawn and no redraw is scheduled here, so the animation starts only from
			// a later invalidate such as drawViewfinder.
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(MASK_COLOR);
		// The four mask rectangles cover the areas above, left of, right of and below the frame;
		// the +1 keeps the frame's right and bottom edge lines unmasked.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		paint.setColor(FRAME_COLOR);
		// The border is two pixels thick on each side, drawn on the frame's edges.
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

		paint.setColor(LASER_COLOR);
		paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
		scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
		int middle = frame.height() / 2 + frame.top;
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

		// Points collected since the last draw are shown once, then dropped.
		List<ResultPoint> currentPoints;
		synchronized (this)
		{
			// Swapping in a new list under the lock lets the loop below read the old one without
			// holding the lock while the decode thread adds to the new one.
			currentPoints = possibleResultPoints;
			possibleResultPoints = new ArrayList<ResultPoint>(5);
		}
		paint.setColor(POINT_COLOR);
		for (ResultPoint point : currentPoints)
		{
			// Point coordinates are offset by the frame's top-left corner, so they are taken as
			// relative to the scan frame.
			canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
		}

		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	public void drawViewfinder()
	{
		invalidate();
	}

	/**
	 * Called from the decode thread.
	 */
	public synchronized void addPossibleResultPoint(ResultPoint point)
	{
		possibleResultPoints.add(point);
	}

}
