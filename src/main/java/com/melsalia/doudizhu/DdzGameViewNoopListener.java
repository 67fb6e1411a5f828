/*
 * Dialog click listener that keeps a reference to the game view but does nothing when a button is
 * clicked.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DdzGameViewNoopListener implements DialogInterface.OnClickListener {
  final DdzGameView gameView;

  DdzGameViewNoopListener(DdzGameView ddzGameView) {
    this.gameView = ddzGameView;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
  }
}
