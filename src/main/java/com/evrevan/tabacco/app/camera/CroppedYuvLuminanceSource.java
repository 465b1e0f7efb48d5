/*
 * Exposes a rectangular window of a larger 8-bit luminance buffer to ZXing, with the window's
 * top-left corner at (left, top). The buffer is not copied when the object is built; rows are read
 * using dataWidth as the stride. getMatrix and getRow copy pixels out on demand, and toBitmap
 * renders the window as a greyscale Android bitmap.
 */
package com.evrevan.tabacco.app.camera;

import android.graphics.Bitmap;

public final class CroppedYuvLuminanceSource extends com.google.zxing.LuminanceSource
{

	public CroppedYuvLuminanceSource(byte[] data, int dataWidth,
			int dataHeight, int left, int top, int width, int height)
	{
		// The window size goes to the superclass, which getWidth and getHeight then report. The
		// buffer must hold at least top + height rows of dataWidth bytes each.
		super(width, height);
		this.data = data;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
	}

	@Override
	public byte[] getMatrix()
	{
		int width;
		int height;
		byte[] dst;
		width = getWidth();
		height = getHeight();
		// When the window is as large as the whole buffer, the buffer array itself is returned
		// rather than a copy.
		if (width == dataWidth && height == dataHeight)
		{
			dst = data;
		}
		else
		{
			dst = new byte[width * height];
			// Offset of the window's first pixel: for dataWidth 640, left 10 and top 20 it is 20 *
			// 640 + 10 = 12810.
			int srcPos = top * dataWidth + left;
			if (width == dataWidth)
			{
				// Full-width rows are contiguous in the buffer, so one copy is enough.
				System.arraycopy(data, srcPos, dst, 0, width * height);
			}
			else
			{
				byte src[] = data;
				for (int y = 0; y < height; y++)
				{
					System.arraycopy(src, srcPos, dst, y * width, width);
					// Moves one full buffer row down, skipping the bytes outside the window.
					srcPos += dataWidth;
				}
			}
		}
		return dst;
	}

	@Override
	public byte[] getRow(int y, byte row[])
	{
		if (y < 0 || y >= getHeight())
			throw new IllegalArgumentException((new StringBuilder())
					.append("Requested row is outside the image: ").append(y)
					.toString());
		int width = getWidth();
		// The caller's array is reused when it is long enough; otherwise a new one is returned, so
		// callers must use the return value.
		if (row == null || row.length < width)
			row = new byte[width];
		int offset = (top + y) * dataWidth + left;
		System.arraycopy(data, offset, row, 0, width);
		return row;
	}

	public Bitmap toBitmap()
	{
		int width = getWidth();
		int height = getHeight();
		int pixels[] = new int[width * height];
		byte src[] = data;
		int inputOffset = top * dataWidth + left;
		for (int y = 0; y < height; y++)
		{
			int outputOffset = y * width;
			for (int x = 0; x < width; x++)
			{
				int grey = src[inputOffset + x] & 0xff;
				// Multiplying by 0x10101 copies the grey byte into red, green and blue. For
				// example, 0x80 becomes the opaque colour 0xff808080.
				pixels[outputOffset + x] = 0xff000000 | grey * 0x10101;
			}

			inputOffset += dataWidth;
		}

		Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	private final byte data[];
	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;
}
