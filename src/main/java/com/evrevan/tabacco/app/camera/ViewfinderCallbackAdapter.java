package com.evrevan.tabacco.app.camera;

/**
 * Forwards each point it is given to the viewfinder.
 */
public final class ViewfinderCallbackAdapter implements com.b.a.o
{

	public ViewfinderCallbackAdapter(ViewfinderView view)
	{
		viewfinder = view;
	}

	@Override
	public void a(com.b.a.n result)
	{
		viewfinder.addPossibleResultPoint(result);
	}

	private final ViewfinderView viewfinder;
}
