package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DdzGameViewSaveExitListener implements DialogInterface.OnClickListener {
  final DdzGameView gameView;

  DdzGameViewSaveExitListener(DdzGameView ddzGameView) {
    this.gameView = ddzGameView;
  }

  final public void onClick(DialogInterface dialogInterface, int i) {
    // Only offline games are saved locally; the exit message is sent in both cases.
    if (!this.gameView.gameEngine.isNetGame) {
      this.gameView.gameEngine.ddzsave();
    }
    this.gameView.gameEngine.myHandler.sendEmptyMessage(1);
  }
}
