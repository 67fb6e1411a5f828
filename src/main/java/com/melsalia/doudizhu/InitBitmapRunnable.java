/*
 * Runnable that builds ChooseGameView's bitmaps and then clears initializing and sets bneedredraw,
 * both only after initBitmap has returned.
 */
package com.melsalia.doudizhu;

final class InitBitmapRunnable
  implements Runnable
{
  final ChooseGameView view;

  InitBitmapRunnable(ChooseGameView choosegameview)
  {
    view = choosegameview;
  }

  public final void run()
  {
    view.initBitmap();
    view.initializing = false;
    view.bneedredraw = true;
  }
}
