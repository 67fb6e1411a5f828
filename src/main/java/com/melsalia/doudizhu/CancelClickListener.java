/*
 * Dialog button listener that keeps the GameView it was built with; its click handler is empty, so
 * choosing this button runs no game action.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final GameView view;

  CancelClickListener(GameView gameview)
  {
    view = gameview;
  }

  public final void onClick(DialogInterface dialoginterface, int id)
  {
  }
}
