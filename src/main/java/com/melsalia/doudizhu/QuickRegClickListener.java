/*
 * Dialog click handler that starts quick registration by calling engine.QuickReg; it ignores which
 * dialog and which button fired.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class QuickRegClickListener
  implements DialogInterface.OnClickListener
{
  final GameEngine engine;

  QuickRegClickListener(GameEngine gameengine)
  {
    engine = gameengine;
  }

  public final void onClick(DialogInterface dialoginterface, int id)
  {
    engine.QuickReg();
  }
}
