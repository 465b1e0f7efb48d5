/*
 * PlayView.setState passes each new game state here after storing it.
 */
package com.evrevan.tabacco.app.game.lianliankan;

public interface StateListener {

	void onStateChanged(int state);

}
