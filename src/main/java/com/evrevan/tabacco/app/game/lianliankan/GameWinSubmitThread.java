/*
 * Runs on the win screen: it ends the round and submits nowScore plus tmpScore. It opens no new
 * round and posts no progress message. Only failures are reported, as what 0 on delayHandler. A
 * successful submit is silent.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Message;

import com.gameservice.api.net.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连看：主动提交分数
 *
 */
final class GameWinSubmitThread extends Thread {
    /**
     * Set once by the constructor. It supplies the Context, nowScore, tmpScore and delayHandler.
     */
    final GameWinActivity  gameWinActivity;

    GameWinSubmitThread(GameWinActivity gameWinActivity) {
        super();
        this.gameWinActivity = gameWinActivity;
    }

    /**
     * Submits nowScore plus tmpScore, and failures, including a null or empty submit reply, go to
     * delayHandler with what 0. A total of zero or less sends nothing.
     */
    @Override
    public void run() {
        String endInfo = null;
        // 结束本局游戏
        endInfo = GameUtil.endGame("YOUR_APP_ID", UserPrefs.getToken(gameWinActivity));
        System.out.println("endInfo:--->" + endInfo);

        if (endInfo != null && !"".equals(endInfo)) {
            try {
                JSONObject operationJson = new JSONObject(endInfo);
                String endFlag = operationJson.getString("flag");
                if (endFlag != null && "1".equals(endFlag)) {
                    // For example, nowScore 40 and tmpScore 10 submit "50". If nowScore plus
                    // tmpScore is not above zero, the round is still ended but no score is
                    // submitted.
                    if(gameWinActivity.nowScore+gameWinActivity.tmpScore>0){
                        // 提交用户分数
                        String submitInfo = GameUtil.submitUserScore("YOUR_APP_ID", UserPrefs.getToken(gameWinActivity), (gameWinActivity.nowScore+gameWinActivity.tmpScore) + "");
                        System.out.println("submitInfo:--->" + submitInfo);

                        if (submitInfo != null && !"".equals(submitInfo)) {
                            JSONObject submitJson = new JSONObject(submitInfo);
                            String submitFlag = submitJson.getString("flag");
                            // An accepted submit falls into this empty branch, so nothing is
                            // posted.
                            if (submitFlag != null && "1".equals(submitFlag)) {

                            } else {
                                Message msg = Message.obtain();
                                msg.what = 0;
                                gameWinActivity.delayHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            gameWinActivity.delayHandler.sendMessage(msg);
                        }
                    }

                } else {
                    // A failed end is reported before the score test is reached.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    gameWinActivity.delayHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                // Malformed end or submit replies, including a missing flag, end here with one
                // what 0 message.
                e.printStackTrace();

                Message msg = Message.obtain();
                msg.what = 0;
                gameWinActivity.delayHandler.sendMessage(msg);
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 0;
            gameWinActivity.delayHandler.sendMessage(msg);
        }
    }

}
