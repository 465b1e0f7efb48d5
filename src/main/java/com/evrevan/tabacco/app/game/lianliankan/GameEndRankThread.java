/*
 * Runs in the background when a round ends: it closes the round on the game service, submits the
 * player's score, stores the maximum score the server reports, opens a new round and then asks for
 * the player's rank. Each step runs only after the previous reply was non-empty, parsed as JSON
 * and carried flag "1". A success ends in one what 1 message whose arg2 is the rank. Any broken
 * link, a null or empty reply, or a JSONException ends in one what 2 message, and both carry arg1
 * 4. The token is read again from UserPrefs before every call, and the score is read from the
 * activity when the submit is made.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Message;

import com.gameservice.api.net.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交成绩并查询排名的线程
 *
 */
final class GameEndRankThread extends Thread {
    /**
     * Set once by the constructor. It supplies the Context for UserPrefs, the score that is
     * submitted, and both handlers that receive messages.
     */
    final GamePlayingActivity  gamePlayingActivity;

    GameEndRankThread(GamePlayingActivity gamePlayingActivity) {
        super();
        this.gamePlayingActivity = gamePlayingActivity;
    }

    /**
     * This is the same end, submit and start chain, followed by a rank query. The progress message
     * goes to playingHandler, but every result goes to resultHandler.
     */
    @Override
    public void run() {
        // Only arg1 is set, so what stays 0. The message is posted before any network call, so the
        // waiting indicator can appear while the calls block this thread.
        Message msg = Message.obtain();
        msg.arg1 = 10;
        gamePlayingActivity.playingHandler.sendMessage(msg);
        String endInfo = null;
        // 结束本局游戏
        endInfo = GameUtil.endGame("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity));
        System.out.println("endInfo:--->" + endInfo);

        // A null or empty end reply skips every later call and goes straight to the failure
        // message in the final else.
        if (endInfo != null && !"".equals(endInfo)) {
            try {
                JSONObject operationJson = new JSONObject(endInfo);
                // getString throws JSONException when "flag" is missing. The catch below turns
                // that into the same failure message.
                String endFlag = operationJson.getString("flag");
                if (endFlag != null && "1".equals(endFlag)) {
                    // 提交用户分数
                    String submitInfo = GameUtil.submitUserScore("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity), gamePlayingActivity.score + "");
                    System.out.println("submit.score:--->" + gamePlayingActivity.score);
                    if (submitInfo != null && !"".equals(submitInfo)) {
                        JSONObject submitJson = new JSONObject(submitInfo);
                        String submitFlag = submitJson.getString("flag");
                        if (submitFlag != null && "1".equals(submitFlag)) {
                            JSONObject submitData = submitJson.getJSONObject("data");
                            // 更新本地的最大分
                            int MAX_SCORES = submitData.getInt("user_max_score");
                            UserPrefs.saveMaxScore(gamePlayingActivity, MAX_SCORES);

                            // The new round is opened only after the score was accepted. The rank
                            // is therefore requested against the newly started round.
                            String startInfo = GameUtil.startGame("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity));
                            System.out.println("startInfo:--->" + startInfo);
                            if (startInfo != null && !"".equals(startInfo)) {
                                JSONObject rankJson = new JSONObject(startInfo);
                                String rankFlag = rankJson.getString("flag");
                                if (rankFlag != null && "1".equals(rankFlag)) {
                                    //请求排行榜数据
                                    String rankInfo = GameUtil.checkRank("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity));
                                    if (rankInfo != null && !"".equals(rankInfo)) {
                                        // This inner try catches parse errors in the rank reply
                                        // itself. It sends the same failure message as the outer
                                        // catch, so the outer catch never sees them.
                                        try {
                                            JSONObject dataJson = new JSONObject(rankInfo);
                                            if ("1".equals(operationJson.getString("flag"))) {
                                                // 排行的数据
                                                JSONObject rankData = dataJson.getJSONObject("data");
                                                Message rankMsg = new Message();
                                                rankMsg.what = 1;
                                                rankMsg.arg1 = 4;
                                                // The rank travels in arg2, so a user_rank of 7
                                                // reaches resultHandler as arg2 == 7 together with
                                                // what 1.
                                                rankMsg.arg2 = rankData.getInt("user_rank");
                                                gamePlayingActivity.resultHandler.sendMessage(rankMsg);
                                            } else {
                                                Message msg2 = Message.obtain();
                                                msg2.arg1 = 4;
                                                msg2.what = 2;
                                                gamePlayingActivity.resultHandler.sendMessage(msg2);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Message msg2 = Message.obtain();
                                            msg2.arg1 = 4;
                                            msg2.what = 2;
                                            gamePlayingActivity.resultHandler.sendMessage(msg2);
                                        }
                                    } else {
                                        Message msg2 = new Message();
                                        msg2.arg1 = 4;
                                        msg2.what = 2;
                                        gamePlayingActivity.resultHandler.sendMessage(msg2);
                                    }
                                } else {
                                    Message msg2 = Message.obtain();
                                    msg2.arg1 = 4;
                                    msg2.what = 2;
                                    gamePlayingActivity.resultHandler.sendMessage(msg2);
                                }
                            } else {
                                Message msg2 = Message.obtain();
                                msg2.arg1 = 4;
                                msg2.what = 2;
                                gamePlayingActivity.resultHandler.sendMessage(msg2);
                            }
                        } else {
                            Message msg2 = Message.obtain();
                            msg2.arg1 = 4;
                            msg2.what = 2;
                            gamePlayingActivity.resultHandler.sendMessage(msg2);
                        }
                    } else {
                        Message msg2 = Message.obtain();
                        msg2.arg1 = 4;
                        msg2.what = 2;
                        gamePlayingActivity.resultHandler.sendMessage(msg2);
                    }
                } else {
                    Message msg2 = Message.obtain();
                    msg2.arg1 = 4;
                    msg2.what = 2;
                    gamePlayingActivity.resultHandler.sendMessage(msg2);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                Message msg2 = Message.obtain();
                msg2.arg1 = 4;
                msg2.what = 2;
                gamePlayingActivity.resultHandler.sendMessage(msg2);
            }
        } else {
            // The endGame reply was null or empty.
            Message msg2 = Message.obtain();
            msg2.arg1 = 4;
            msg2.what = 2;
            gamePlayingActivity.resultHandler.sendMessage(msg2);
        }
    }

}
