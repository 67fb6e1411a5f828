/*
 * Timer task that forwards each scheduled tick to the game view's OnTimer, on the Timer's own
 * thread.
 */
package com.melsalia.doudizhu;

import java.util.TimerTask;

final class DdzGameViewTimerTask extends TimerTask {
  final DdzGameView gameView;

  DdzGameViewTimerTask(DdzGameView ddzGameView) {
    this.gameView = ddzGameView;
  }

  public final void run() {
    this.gameView.OnTimer();
  }
}
