/*
 * TimerTask that forwards each scheduled run to the GameView's OnTimer, on the Timer's background
 * thread.
 */
package com.melsalia.doudizhu;

import java.util.TimerTask;

final class GameViewTimerTask extends TimerTask {
    final GameView gameView;
    GameViewTimerTask(GameView gameView) {
        this.gameView = gameView;
    }
    @Override
    public final void run() {
        gameView.OnTimer();
    }
}
