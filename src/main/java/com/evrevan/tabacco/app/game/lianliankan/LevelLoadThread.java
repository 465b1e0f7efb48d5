/*
 * Loads the level list on a worker thread and reports the outcome to
 * GamePlayingActivity.playingHandler, which then starts the board or exits.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Message;

import com.evrevan.tabacco.app.http.ServerUrls;

/**
 * 连连看：取关卡列表线程
 *
 */
final class LevelLoadThread extends Thread {
    final GamePlayingActivity gamePlayingActivity;

    LevelLoadThread(GamePlayingActivity gamePlayingActivity) {
        super();
        this.gamePlayingActivity = gamePlayingActivity;
    }

    /**
     * Fetches the level list into LevelLoader, then sends arg1 3 to playingHandler: what 1 when
     * the list is there, what 2 when the fetch failed.
     */
    @Override
    public void run() {
        try {
            // The URL is the base registered under messageServerKey plus the levels path. An
            // exception is only printed, and the assignment is skipped.
            LevelLoader.levelData = LevelLoader.fetchLevels(ServerUrls.serverBaseUrls.get(ServerUrls.messageServerKey) + "service/get_lianliankan_levels.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = Message.obtain();
        msg.arg1 = 3;
        // The outcome is judged only by whether levelData is non-null after the attempt.
        msg.what = LevelLoader.levelData != null ? 1 : 2;
        gamePlayingActivity.playingHandler.sendMessage(msg);
    }

}
