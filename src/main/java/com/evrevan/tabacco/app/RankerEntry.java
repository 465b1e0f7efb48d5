/*
 * Holds one ranking row's user name and score, as parsed from a game detail response.
 */
package com.evrevan.tabacco.app;

final class RankerEntry {
	String userName;
	String score;
	final GameDetailActivity activity;

	RankerEntry(GameDetailActivity gameDetailActivity) {
		this.activity = gameDetailActivity;
	}
}
