/*
 * Wraps a SoundPool that plays up to four streams at once. init must run before loadSound and
 * playSound, and each sound is stored under an index the caller chooses.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 游戏音效：按序号加载并播放短音效。
 */
final class SoundPlayer {

	private SoundPool soundPool;

	// 序号 -> SoundPool 中的音效id
	private SparseIntArray soundIds;

	final void init(Context context) {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new SparseIntArray();
	}

	final void loadSound(Context context, int resId, int index) {
		soundIds.put(index, soundPool.load(context, resId, 1));
	}

	final void playSound(int index) {
		// An index that was never loaded reads as 0 from the SparseIntArray.
		soundPool.play(soundIds.get(index), 1.0F, 1.0F, 1, 0, 1.0F);
	}

}
