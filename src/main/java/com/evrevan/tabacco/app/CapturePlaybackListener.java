/*
 * Each time a player's playback completes, rewinds it to position 0, so the next start() on that
 * player begins from the top.
 */
package com.evrevan.tabacco.app;

import android.media.MediaPlayer;

final class CapturePlaybackListener implements android.media.MediaPlayer.OnCompletionListener {

	final CaptureActivity activity;
	CapturePlaybackListener(CaptureActivity captureactivity)
	{
		super();
		activity = captureactivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer)
	{
		mediaplayer.seekTo(0);
	}
}
