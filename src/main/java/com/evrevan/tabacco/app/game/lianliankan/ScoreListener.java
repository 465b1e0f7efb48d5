/*
 * PlayView's onDraw reports the score recomputed from empty cells on each draw.
 */
package com.evrevan.tabacco.app.game.lianliankan;

public interface ScoreListener {

	void onScoreChanged(int score);

}
