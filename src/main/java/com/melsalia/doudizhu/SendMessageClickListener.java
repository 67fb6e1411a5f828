/*
 * Dialog click handler that only posts empty message code 6 to the engine's handler and leaves all
 * further work to that handler.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class SendMessageClickListener
  implements DialogInterface.OnClickListener
{
  final GameEngine engine;

  SendMessageClickListener(GameEngine gameengine)
  {
    engine = gameengine;
  }

  public final void onClick(DialogInterface dialoginterface, int id)
  {
    engine.myHandler.sendEmptyMessage(6);
  }
}
