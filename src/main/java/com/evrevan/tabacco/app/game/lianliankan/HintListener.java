/*
 * PlayView.notifyHint forwards its count here whenever a listener is set.
 */
package com.evrevan.tabacco.app.game.lianliankan;

public interface HintListener {

	void onHintRequested(int count);

}
