/*
 * Closes the current round in the background and submits score plus tmpScore, reporting only
 * failures to the playing activity's playingHandler. A failure message sets arg1 to 5 and leaves
 * what at 0. A success sends nothing. When the combined score is zero or less, the round is still
 * ended but no score is submitted and no message follows.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Message;

import com.gameservice.api.net.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连看：后台提交成绩，失败时通知UI
 *
 */
final class GamePlayingSubmitThread extends Thread {
    /**
     * Set once by the constructor. It supplies the Context, score, tmpScore and playingHandler.
     */
    final GamePlayingActivity  gamePlayingActivity;

    GamePlayingSubmitThread(GamePlayingActivity gamePlayingActivity) {
        super();
        this.gamePlayingActivity = gamePlayingActivity;
    }

    /**
     * No progress message is sent. Only failures reach playingHandler, each as arg1 5.
     */
    @Override
    public void run() {
        String endInfo = null;
        // 结束本局游戏
        endInfo = GameUtil.endGame("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity));
        System.out.println("endInfo:--->" + endInfo);

        if (endInfo != null && !"".equals(endInfo)) {
            try {
                JSONObject operationJson = new JSONObject(endInfo);
                String endFlag = operationJson.getString("flag");
                if (endFlag != null && "1".equals(endFlag)) {
                    // For example, score 0 and tmpScore 0 give 0, so the submit is skipped. When
                    // endGame has succeeded, the thread then ends quietly, the same as on success.
                    if(gamePlayingActivity.score+gamePlayingActivity.tmpScore>0){
                        // 提交用户分数
                        String submitInfo = GameUtil.submitUserScore("YOUR_APP_ID", UserPrefs.getToken(gamePlayingActivity), (gamePlayingActivity.score+gamePlayingActivity.tmpScore) + "");
                        System.out.println("submitInfo:--->" + submitInfo);

                        // A null or empty submit reply is reported as a failure, like a reply whose
                        // flag is not "1".
                        if (submitInfo != null && !"".equals(submitInfo)) {
                            JSONObject submitJson = new JSONObject(submitInfo);
                            String submitFlag = submitJson.getString("flag");
                            // An accepted submit leaves this branch empty, so nothing is posted on
                            // success.
                            if (submitFlag != null && "1".equals(submitFlag)) {

                            } else {
                                Message msg = Message.obtain();
                                msg.arg1 = 5;
                                gamePlayingActivity.playingHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.arg1 = 5;
                            gamePlayingActivity.playingHandler.sendMessage(msg);
                        }
                    }
                } else {
                    // A failed end is reported whatever the score is, because this check runs
                    // before the score test.
                    Message msg = Message.obtain();
                    msg.arg1 = 5;
                    gamePlayingActivity.playingHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                // Malformed JSON from either the end or the submit reply ends here.
                e.printStackTrace();

                Message msg = Message.obtain();
                msg.arg1 = 5;
                gamePlayingActivity.playingHandler.sendMessage(msg);
            }
        } else {
            // The endGame reply was null or empty.
            Message msg = Message.obtain();
            msg.arg1 = 5;
            gamePlayingActivity.playingHandler.sendMessage(msg);
        }
    }

}
