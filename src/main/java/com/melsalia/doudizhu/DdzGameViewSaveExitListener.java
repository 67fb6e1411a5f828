/*
 * On dialog confirmation, saves the offline game when no network game is logged in. In both cases
 * it then posts message 1 to the engine's handler.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DdzGameViewSaveExitListener implements DialogInterface.OnClickListener {
  final DdzGameView gameView;

  DdzGameViewSaveExitListener(DdzGameView ddzGameView) {
    this.gameView = ddzGameView;
  }

  final public void onClick(DialogInterface dialogInterface, int i) {
    if (!this.gameView.engine.isGameLoggedIn) {
      this.gameView.engine.ddzsave();
    }
    this.gameView.engine.myHandler.sendEmptyMessage(1);
  }
}
