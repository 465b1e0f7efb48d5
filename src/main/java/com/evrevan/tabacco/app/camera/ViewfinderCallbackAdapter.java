/*
 * Passes each possible result point that ZXing reports during decoding to
 * ViewfinderView.addPossibleResultPoint.
 */
package com.evrevan.tabacco.app.camera;

public final class ViewfinderCallbackAdapter implements com.google.zxing.ResultPointCallback
{

	public ViewfinderCallbackAdapter(ViewfinderView view)
	{
		viewfinder = view;
	}

	@Override
	public void foundPossibleResultPoint(com.google.zxing.ResultPoint result)
	{
		viewfinder.addPossibleResultPoint(result);
	}

	private final ViewfinderView viewfinder;
}
