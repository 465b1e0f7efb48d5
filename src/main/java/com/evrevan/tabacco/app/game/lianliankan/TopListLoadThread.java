/*
 * Loads the leaderboard in the background and posts every outcome to loadHandler. It first posts
 * the loading signal. When the screen was not opened from GameHomeActivity and score plus tmpScore
 * is positive, it ends the round, submits the score and starts a new round before it queries the
 * rank. The reply text is posted as what 1 with obj. Failures are posted as what 3 or what 0, each
 * with arg1 4.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Message;

import com.gameservice.api.net.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载排名列表
 *
 */
final class TopListLoadThread extends Thread {
    /**
     * Set once by the constructor. It supplies the Context, fromActivity, score, tmpScore and
     * loadHandler.
     */
    final GameTopListActivity gameTopListActivity;

    TopListLoadThread(GameTopListActivity gameTopListActivity) {
        super();
        this.gameTopListActivity = gameTopListActivity;

    }

    @Override
    public void run() {
        // arg1 9 makes TopListLoadHandler show the loading views and start the spinner.
        Message msg2 = new Message();
        msg2.arg1 = 9;
        gameTopListActivity.loadHandler.sendMessage(msg2);
        // Calling equals on the literal gives false for a null fromActivity, so in that case the
        // end and submit chain runs.
        if(!("GameHomeActivity").equals(gameTopListActivity.fromActivity)){
            // A combined score of zero or less skips the chain entirely and goes straight to the
            // rank query.
            if(gameTopListActivity.score+gameTopListActivity.tmpScore>0){
                //结束本局游戏
                String endInfo = GameUtil.endGame("YOUR_APP_ID", UserPrefs.getToken(gameTopListActivity));
                System.out.println("endInfo:--->" + endInfo);
                if (endInfo != null && !"".equals(endInfo)) {
                    try {
                        JSONObject operationJson = new JSONObject(endInfo);
                        // "1".equals(flag) holds only when flag is the String "1". A numeric 1 in
                        // the JSON counts as a failure here.
                        Object flag = operationJson.get("flag");
                        if ("1".equals(flag)) {
                            //提交用户分数
                            String scoreInfo = GameUtil.submitUserScore("YOUR_APP_ID", UserPrefs.getToken(gameTopListActivity), gameTopListActivity.score + "");
                            System.out.println("socre:--->" + (gameTopListActivity.score+gameTopListActivity.tmpScore) + ", data" + scoreInfo + ", token:--->" + UserPrefs.getToken(gameTopListActivity));
                            if (scoreInfo != null && !"".equals(scoreInfo)) {
                                JSONObject scoreJson = new JSONObject(scoreInfo);
                                String scoreFlag = scoreJson.getString("flag");
                                if ("1".equals(scoreFlag)) {
                                    //初始化游戏数据
                                    String startInfo = GameUtil.startGame("YOUR_APP_ID", UserPrefs.getToken(gameTopListActivity));
                                    if (startInfo != null && !"".equals(startInfo)) {
                                        JSONObject rankJson = new JSONObject(startInfo);
                                        String rankFlag = rankJson.getString("flag");
                                        // A failed start posts what 3 without returning, so the
                                        // rank query below still runs and posts a second message.
                                        if (!"1".equals(rankFlag)) {
                                            msg2 = new Message();
                                            msg2.what = 3;
                                            msg2.arg1 = 4;
                                            gameTopListActivity.loadHandler.sendMessage(msg2);
                                        }
                                    } else {
                                        msg2 = new Message();
                                        msg2.what = 3;
                                        msg2.arg1 = 4;
                                        gameTopListActivity.loadHandler.sendMessage(msg2);
                                    }
                                } else {
                                    // A rejected submit posts what 0 without returning, so the
                                    // rank query still runs afterwards.
                                    msg2 = new Message();
                                    msg2.what = 0;
                                    msg2.arg1 = 4;
                                    gameTopListActivity.loadHandler.sendMessage(msg2);
                                }
                            } else {
                                // A null or empty submit reply posts what 3 and stops, so no rank
                                // is requested.
                                msg2 = new Message();
                                msg2.what = 3;
                                msg2.arg1 = 4;
                                gameTopListActivity.loadHandler.sendMessage(msg2);
                                return;
                            }
                        } else {
                            msg2 = new Message();
                            msg2.what = 3;
                            msg2.arg1 = 4;
                            gameTopListActivity.loadHandler.sendMessage(msg2);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg2 = new Message();
                        msg2.what = 3;
                        msg2.arg1 = 4;
                        gameTopListActivity.loadHandler.sendMessage(msg2);
                        return;
                    }
                } else {
                    msg2 = new Message();
                    msg2.what = 3;
                    msg2.arg1 = 4;
                    gameTopListActivity.loadHandler.sendMessage(msg2);
                    return;
                }
            }
        }

        //第二步：请求排行榜数据
        String rankInfo = GameUtil.checkRank("YOUR_APP_ID", UserPrefs.getToken(gameTopListActivity));
        // A null or empty rank reply posts what 0, and the handler shows the load-failed tip.
        if (rankInfo == null || "".equals(rankInfo)) {
            msg2 = new Message();
            msg2.what = 0;
            msg2.arg1 = 4;
            gameTopListActivity.loadHandler.sendMessage(msg2);
            return;
        }

        try {
            JSONObject dataJson = new JSONObject(rankInfo);
            if ("1".equals(dataJson.getString("flag"))) {//游戏数据请求OK

                msg2 = new Message();
                msg2.what = 1;
                msg2.arg1 = 4;
                // The raw reply is passed on unparsed, and the handler parses it again.
                msg2.obj = rankInfo;
                gameTopListActivity.loadHandler.sendMessage(msg2);
            } else {
                msg2 = new Message();
                msg2.what = 0;
                msg2.arg1 = 4;
                gameTopListActivity.loadHandler.sendMessage(msg2);
                return;
            }
        } catch (JSONException e) {
            // An unparsable rank reply, or one with no flag, ends here with what 0.
            e.printStackTrace();
            msg2 = new Message();
            msg2.what = 0;
            msg2.arg1 = 4;
            gameTopListActivity.loadHandler.sendMessage(msg2);
        }
    }

}
