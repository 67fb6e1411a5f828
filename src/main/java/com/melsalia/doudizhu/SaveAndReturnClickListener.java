/*
 * Same steps as the return handler: engine.save runs unless isGameLoggedIn is set, and handler
 * code 1 is posted in both cases.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class SaveAndReturnClickListener
  implements DialogInterface.OnClickListener
{
  final GameView view;

  SaveAndReturnClickListener(GameView gameview)
  {
    view = gameview;
  }

  public final void onClick(DialogInterface dialoginterface, int id)
  {
    if (!this.view.engine.isGameLoggedIn){
      this.view.engine.save();
    }
    this.view.engine.myHandler.sendEmptyMessage(1);
  }
}
