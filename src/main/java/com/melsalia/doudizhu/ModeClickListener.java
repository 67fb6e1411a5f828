/*
 * Dialog click handler that sets engine.videoAdType to 1 before posting handler code 128, so the
 * value is already set when the message is sent.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class ModeClickListener
  implements DialogInterface.OnClickListener
{
  final GameView view;

  ModeClickListener(GameView gameview)
  {
    view = gameview;
  }

  public final void onClick(DialogInterface dialoginterface, int id)
  {
    this.view.engine.videoAdType = 1;
    this.view.engine.myHandler.sendEmptyMessage(128);
  }
}
