/*
 * Drives the leaderboard screen from the messages TopListLoadThread posts. An arg1 of 9 switches
 * the screen into its loading state. Any other arg1 stops the spinner and dispatches on what. For
 * what 1, the rank reply in obj is parsed into GameUser rows, the player's own row is added, the
 * rows are sorted and bound to the list. For what 3 the screen is closed. Every other case, and a
 * parse failure, ends with the "load failed" tip.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.R;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopListLoadHandler extends Handler {
    /**
     * Set once by the constructor. Every view, list and animation this handler touches belongs to
     * this activity.
     */
    final GameTopListActivity  gameTopListActivity;

    TopListLoadHandler(GameTopListActivity gameTopListActivity) {
        this.gameTopListActivity = gameTopListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the value 9 is tested. Result messages carry arg1 4, but any value other than 9 is
        // handled as a result.
        if (msg.arg1 == 9) {

            gameTopListActivity.topList.setVisibility(View.GONE);
            gameTopListActivity.rankLayout.setVisibility(View.GONE);
            gameTopListActivity.loadLayout.setVisibility(View.VISIBLE);
            gameTopListActivity.loadProgress.setVisibility(View.VISIBLE);
            gameTopListActivity.topTipText.setVisibility(View.VISIBLE);
            gameTopListActivity.topTipText.setText(R.string.game_lianliankan_top_load_tip);
            gameTopListActivity.loadProgress.startAnimation(gameTopListActivity.rotateAnimation);
        } else {
            // The spinner is stopped before the switch, so it stops on success, on failure and on
            // exit alike.
            gameTopListActivity.rotateAnimation.cancel();
            gameTopListActivity.rotateAnimation.reset();
            switch (msg.what) {
                case 1:// 成功
                    // obj holds the raw rank reply text that the loader thread attached.
                    String data = (String) msg.obj;
                    System.out.println(data);
                    try {
                        JSONObject rankJson = new JSONObject(data);
                        // The "data" object supplies user_max_score, user_rank and app_score_list.
                        // A missing key throws JSONException, which leads to the load-failed tip.
                        JSONObject json = (JSONObject) rankJson.get("data");
                        GameUser user = new GameUser();
                        int max_score = json.getInt("user_max_score");
                        // 更新本地的最大分
                        UserPrefs.saveMaxScore(gameTopListActivity, max_score);
                        int userRank = json.getInt("user_rank");
                        user.setMaxScore(max_score);
                        user.setRank(userRank);
                        // The player's own row takes its rank and maximum score from "data". Its
                        // name and score come later, from the list entry whose selfFlag is "1".
                        user.markAsSelf();
                        // 排行列表
                        String list = json.getString("app_score_list");
                        boolean flag = false;
                        System.out.println("list:-->" + json.getString("app_score_list"));
                        // An empty string or the text null marks the list as absent. flag records
                        // that case for the view switch further down.
                        if ("".equals(list) || "null".equals(list) || list == null) {
                            flag = true;

                        } else {
                            JSONArray listData = json.getJSONArray("app_score_list");
                            if (listData != null) {
                                for (int i = 0; i < listData.length(); i++) {
                                    JSONObject userJson = listData.getJSONObject(i);
                                    // The score is read as text and then parsed into an int.
                                    int score = Integer.parseInt(userJson.getString("score"));
                                    String userName = userJson.getString("userName");
                                    String selfFlag = userJson.getString("selfFlag");
                                    // The entry with selfFlag "1" fills the player's own row
                                    // instead of becoming a separate row, so the player is not
                                    // listed twice.
                                    if ("1".equals(selfFlag)) {
                                        user.setName(userName);
                                        user.setScore(score);
                                    } else {
                                        GameUser u = new GameUser();
                                        u.setName(userName);
                                        u.setScore(score);
                                        gameTopListActivity.topList_data.add(u);
                                    }
                                }
                            }
                        }
                        // A rank of 0 or less leaves the player out of the list and shows the
                        // first-play text. A rank of 3 adds the player's row and shows "3".
                        if (userRank > 0) {
                            gameTopListActivity.topList_data.add(user);
                            gameTopListActivity.ownTopText.setText(user.getRank() + "");
                        } else {
                            gameTopListActivity.ownTopText.setText(R.string.game_lianliankan_first_play);

                        }
                        // The rows are appended to the existing topList_data list. The sort then
                        // orders them by score, highest first, through GameUser.compareTo.
                        Collections.sort(gameTopListActivity.topList_data);
                        // 放到adapter中
                        gameTopListActivity.topList.setAdapter(new TopListAdapter(gameTopListActivity, gameTopListActivity.topList_data));
                        // With a list, the loading area is hidden and both the list and the rank
                        // area are shown. Without one, the loading area stays visible with the
                        // spinner hidden, shows the no-list tip, and the rank area is shown as
                        // well.
                        if (!flag) {
                            gameTopListActivity.loadLayout.setVisibility(View.GONE);
                            gameTopListActivity.topList.setVisibility(View.VISIBLE);
                            gameTopListActivity.rankLayout.setVisibility(View.VISIBLE);

                        } else {
                            gameTopListActivity.loadProgress.setVisibility(View.GONE);
                            gameTopListActivity.topTipText.setText(R.string.game_lianliankan_top_no_list);
                            gameTopListActivity.rankLayout.setVisibility(View.VISIBLE);
                        }
                        // Returning here skips the load-failed text at the end. A JSONException
                        // instead falls through to the break and shows that text.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // The loader posts what 3 when ending the round, submitting the score or starting
                // a new round fails.
                case 3://网络异常，退出
                    gameTopListActivity.finish();
                    ActivityStack.getInstance();
                    ActivityStack.finishAll();
                    gameTopListActivity.loadTopList();
                    Toast.makeText(gameTopListActivity, R.string.game_lianliankan_network_exception_exit, Toast.LENGTH_SHORT).show();
                    return;
                default:
                    break;
            }
            // This is reached for what 0, for any other unhandled what, and after a parse failure
            // in case 1.
            gameTopListActivity.loadProgress.setVisibility(View.GONE);
            gameTopListActivity.topTipText.setText(R.string.game_lianliankan_top_load_failed);
        }
    }

}
