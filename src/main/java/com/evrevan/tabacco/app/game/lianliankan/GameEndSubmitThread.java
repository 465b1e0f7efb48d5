/*
 * Runs in the background when a round ends: it closes the round, submits the combined score,
 * stores the server's maximum score and opens the next round. It reports to the playing activity's
 * playingHandler. Before any network call it posts a waiting message with arg1 10. Unlike the rank
 * variant, it asks for no rank, and a successful result carries no data.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Message;

import com.gameservice.api.net.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连看：提交成绩线程
 *
 */
final class GameEndSubmitThread extends Thread {
    /**
     * Set once by the constructor. It supplies the Context, score, tmpScore and playingHandler.
     */
    final GamePlayingActivity  gamePlayingActivity;

    GameEndSubmitThread(GamePlayingActivity gamePlayingActivity) {
        super();
        this.gamePlayingActivity = gamePlayingActivity;
    }

    /**
     * Runs end game, submit score and start game in that order, each only when the previous reply
     * has flag "1". Full success sends what 1 with arg1 4 to playingHandler, and every failure
     * sends what 2 with arg1 4, so exactly one result message follows the progress message.
     */
    @Override
    public void run() {
        // 显示等待进度
        Message progressMsg = Message.obtain();
        // The waiting message sets only arg1, so its what is 0. The result message that follows is
        // told apart from it by arg1 4.
        progressMsg.arg1 = 10;
        gamePlayingActivity.playingHandler.sendMessage(progressMsg);

        String endInfo = null;
        // 结束本局游戏
        endInfo = GameUtil.endGame("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity));
        System.out.println("endInfo:--->" + endInfo);

        if (endInfo != null && !"".equals(endInfo)) {
            try {
                JSONObject operationJson = new JSONObject(endInfo);
                String endFlag = operationJson.getString("flag");
                if (endFlag != null && "1".equals(endFlag)) {
                    // 提交用户分数
                    String submitInfo = GameUtil.submitUserScore("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity), (gamePlayingActivity.score+gamePlayingActivity.tmpScore) + "");
                    System.out.println("submitInfo:--->" + submitInfo);

                    if (submitInfo != null && !"".equals(submitInfo)) {
                        JSONObject submitJson = new JSONObject(submitInfo);
                        String submitFlag = submitJson.getString("flag");
                        if (submitFlag != null && "1".equals(submitFlag)) {
                            JSONObject submitData = submitJson.getJSONObject("data");
                            // 更新本地的最大分
                            int MAX_SCORES = submitData.getInt("user_max_score");
                            UserPrefs.saveMaxScore(gamePlayingActivity, MAX_SCORES);
                            //开始新一轮的游戏
                            String startInfo = GameUtil.startGame("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity));
                            System.out.println("startInfo:--->"+startInfo);
                            if (startInfo != null && !"".equals(startInfo)) {
                                JSONObject rankJson = new JSONObject(startInfo);
                                String rankFlag = rankJson.getString("flag");
                                // A start reply with flag "1" is the only path to what 1.
                                if (rankFlag != null && "1".equals(rankFlag)) {
                                    Message msg = Message.obtain();
                                    msg.arg1 = 4;
                                    msg.what = 1;
                                    gamePlayingActivity.playingHandler.sendMessage(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.arg1 = 4;
                                    msg.what = 2;
                                    gamePlayingActivity.playingHandler.sendMessage(msg);
                                }
                            } else {
                                Message msg = Message.obtain();
                                msg.arg1 = 4;
                                msg.what = 2;
                                gamePlayingActivity.playingHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.arg1 = 4;
                            msg.what = 2;
                            gamePlayingActivity.playingHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.arg1 = 4;
                        msg.what = 2;
                        gamePlayingActivity.playingHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.arg1 = 4;
                    msg.what = 2;
                    gamePlayingActivity.playingHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                // Any JSONException in the chain, including a missing flag, data or
                // user_max_score, ends here with one what 2 message.
                e.printStackTrace();

                Message msg = Message.obtain();
                msg.arg1 = 4;
                msg.what = 2;
                gamePlayingActivity.playingHandler.sendMessage(msg);
            }
        } else {
            // The endGame reply was null or empty.
            Message msg = Message.obtain();
            msg.arg1 = 4;
            msg.what = 2;
            gamePlayingActivity.playingHandler.sendMessage(msg);
        }
    }

}
