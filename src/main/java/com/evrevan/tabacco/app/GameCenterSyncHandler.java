/*
 * Replaces the locally stored games with those in a successful server response. It deletes every
 * row of the game table, saves each parsed game through the activity's gameHelper, then reloads
 * all stored games into the activity's list.
 */
package com.evrevan.tabacco.app;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrevan.tabacco.app.model.GameInfo;
import com.evrevan.tabacco.app.model.ResultFlag;

import java.sql.SQLException;
import java.util.List;

final class GameCenterSyncHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final GameCenterActivity activity;

	GameCenterSyncHandler(GameCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {
		ResultFlag flag = ResultFlag.parse(response);
		Log.d("GameCenterActivity", "response is " + response + "Flag is "
				+ flag.getFlag() + "msg is " + flag.getMessage());
		if (flag.isSuccess()) {
			List<GameInfo> gameList = GameInfo.parseList(response);
			SQLiteDatabase database;
			try {
				database = activity.gameHelper.getDbHelper().getWritableDatabase();
				// The table is emptied first, so games missing from the response are gone
				// afterwards; this database handle is closed before saveGame runs.
				database.delete("game", null, null);
				database.close();

				for (int i = 0; i < gameList.size(); i++) {
					activity.gameHelper.saveGame(gameList.get(i));
				}

				// The list is read back from storage, so the screen shows what was saved rather
				// than the parsed list.
				activity.refreshGameList(activity.gameHelper.getAllGames());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
