/*
 * Leaves the current game from a dialog button, in one of two ways. With a network login it sends
 * a 129-char message whose first char is 102, marks roomListPending and posts handler code 4.
 * Without one, it saves through engine.save and posts code 1.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class ExitClickListener
  implements DialogInterface.OnClickListener
{
  final GameView view;

  ExitClickListener(GameView gameview)
  {
    view = gameview;
  }

  public final void onClick(DialogInterface dialoginterface, int id)
  {
    if (this.view.engine.isGameLoggedIn)
    {
      char[] senddata = new char[129];
      for (int i = 0; i < 129; i++){
        senddata[i] = 0;
      }
      senddata[0] = 102;
      this.view.engine.sendmsg(senddata);
      this.view.engine.roomListPending = true;
      this.view.engine.myHandler.sendEmptyMessage(4);
    }
    else
    {
      this.view.engine.save();
      this.view.engine.myHandler.sendEmptyMessage(1);
    }
  }
}
