/*
 * PlayView passes showEffect a drawable resource id when a combo earns an effect.
 */
package com.evrevan.tabacco.app.game.lianliankan;

public interface EffectListener {

	void showEffect(int effect);

}
