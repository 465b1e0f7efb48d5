/*
 * Animates the win screen's score by posting successive values to updateHandler, counting up from
 * originScore to nowScore. It adds 5 per step and waits 20 ms between steps. Each value travels in
 * arg1.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.os.Message;

final class GameWinScoreAnimThread extends Thread {
    final GameWinActivity  gameWinActivity;

    GameWinScoreAnimThread(GameWinActivity gameWinActivity) {
        super();
        this.gameWinActivity = gameWinActivity;
    }

    @Override
    public void run() {
        System.out.println("originScore:--->"+gameWinActivity.originScore);
        System.out.println("score:--->"+gameWinActivity.nowScore);
        //每次循环增长5分
        for (int step = gameWinActivity.originScore; step < gameWinActivity.nowScore+5; step += 5) {
            Message msg = Message.obtain();
            if(step>gameWinActivity.nowScore){
                // Assigning the loop variable makes the next increment give nowScore + 5, which
                // ends the loop after exactly one clamped post.
                step=gameWinActivity.nowScore;
            }
            msg.arg1 = step;
            try{
                gameWinActivity.updateHandler.sendMessage(msg);
                // The sleep paces the animation at about 20 ms for each value.
                sleep(20);
            }catch (InterruptedException e){
                // When interrupted, the final score is posted. The loop does not stop here, so
                // counting goes on from the current step.
                msg.arg1=gameWinActivity.nowScore;
                gameWinActivity.updateHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

}
