/*
 * Ends the round in the background from the leaderboard screen and submits score plus tmpScore.
 * Failures are posted as what 0 on the activity's handler. A successful submit posts nothing. When
 * the total is zero or less, the round is ended but no score is submitted and no message follows.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Message;

import com.gameservice.api.net.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜页面：后台提交成绩
 *
 */
final class TopListSubmitThread extends Thread {
    /**
     * Set once by the constructor. It supplies the Context, score, tmpScore and handler.
     */
    final GameTopListActivity gameTopListActivity;

    TopListSubmitThread(GameTopListActivity gamePlayingActivity) {
        super();
        this.gameTopListActivity = gamePlayingActivity;
    }

    @Override
    public void run() {
        String endInfo = null;
        // 结束本局游戏
        endInfo = GameUtil.endGame("YOUR_APP_ID", UserPrefs.getToken(gameTopListActivity));
        System.out.println("endInfo:--->" + endInfo);

        if (endInfo != null && !"".equals(endInfo)) {
            try {
                JSONObject operationJson = new JSONObject(endInfo);
                String endFlag = operationJson.getString("flag");
                if (endFlag != null && "1".equals(endFlag)) {

                    // For example, score 0 and tmpScore 0 skip the submit. After a successful end
                    // the thread then finishes without posting anything.
                    if(gameTopListActivity.score+gameTopListActivity.tmpScore>0){
                        // 提交用户分数
                        String submitInfo = GameUtil.submitUserScore("YOUR_APP_ID", UserPrefs.getToken(gameTopListActivity), (gameTopListActivity.score+gameTopListActivity.tmpScore) + "");
                        System.out.println("submitInfo:--->" + submitInfo);
                        // A null or empty submit reply shows the toast, like a flag other than "1".
                        if (submitInfo != null && !"".equals(submitInfo)) {
                            JSONObject submitJson = new JSONObject(submitInfo);
                            String submitFlag = submitJson.getString("flag");
                            // An accepted submit leaves this branch empty.
                            if (submitFlag != null && "1".equals(submitFlag)) {

                            } else {
                                Message msg = Message.obtain();
                                msg.what = 0;
                                gameTopListActivity.handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            gameTopListActivity.handler.sendMessage(msg);
                        }
                    }

                } else {
                    // A failed end is reported before the score is looked at.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    gameTopListActivity.handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                // Malformed end or submit replies, including a missing flag, end here with one
                // what 0 message.
                e.printStackTrace();

                Message msg = Message.obtain();
                msg.what = 0;
                gameTopListActivity.handler.sendMessage(msg);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 0;
            gameTopListActivity.handler.sendMessage(msg);
        }
    }

}
