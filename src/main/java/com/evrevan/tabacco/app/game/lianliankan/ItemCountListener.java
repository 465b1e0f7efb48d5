/*
 * PlayView reports the remaining reshuffles and tips here after each is used.
 */
package com.evrevan.tabacco.app.game.lianliankan;

public interface ItemCountListener {

	void onRefreshChanged(int count);

	void onTipsChanged(int count);

}
