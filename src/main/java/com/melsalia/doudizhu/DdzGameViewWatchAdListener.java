/*
 * On click, sets the engine's videoAdType to 1 and posts message 128 to the engine's handler.
 * DoudizhuActivityHandler maps 128 to ShowGdtVideo.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DdzGameViewWatchAdListener implements DialogInterface.OnClickListener {
  final DdzGameView gameView;

  DdzGameViewWatchAdListener(DdzGameView ddzGameView) {
    this.gameView = ddzGameView;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    this.gameView.engine.videoAdType = 1;
    this.gameView.engine.myHandler.sendEmptyMessage(128);
  }
}
