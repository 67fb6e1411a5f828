/*
 * Runnable that rebuilds GameView's graphics and then refreshes its game state. It clears
 * engine.bitmapsReady and calls init. It then sets the pressed-state bitmap of button slots 0 to
 * 14 and 19 to 21, each read through From1280 from the view's resources. Only after every image is
 * set does it clear loadingBitmaps and request a redraw. It then reads the game status and, with a
 * network login, the network game info.
 */
package com.melsalia.doudizhu;

import android.util.Log;

final class LoadBitmapRunnable
  implements Runnable
{
  final GameView view;

  LoadBitmapRunnable(GameView gameview)
  {
    view = gameview;
  }

  public final void run()
  {
    this.view.engine.bitmapsReady = false;
    this.view.init();
    // Each line loads one resource id and stores it as that button's pressed image; slots 15 to 18
    // are not assigned here and keep whatever they held.
    this.view.buttonPanel.GetButton(0).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837592);
    this.view.buttonPanel.GetButton(1).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837580);
    this.view.buttonPanel.GetButton(2).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837532);
    this.view.buttonPanel.GetButton(3).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837553);
    this.view.buttonPanel.GetButton(4).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837577);
    this.view.buttonPanel.GetButton(5).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837541);
    this.view.buttonPanel.GetButton(6).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837520);
    this.view.buttonPanel.GetButton(7).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837547);
    this.view.buttonPanel.GetButton(8).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837775);
    this.view.buttonPanel.GetButton(9).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837696);
    this.view.buttonPanel.GetButton(10).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837556);
    this.view.buttonPanel.GetButton(11).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837798);
    this.view.buttonPanel.GetButton(12).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837796);
    this.view.buttonPanel.GetButton(13).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837550);
    this.view.buttonPanel.GetButton(14).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837526);
    this.view.buttonPanel.GetButton(19).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837568);
    this.view.buttonPanel.GetButton(20).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837571);
    this.view.buttonPanel.GetButton(21).bitButtonDown = this.view.From1280(this.view.getResources(), 2130837597);
    // Cleared only after the last button image is assigned, so the flag covers the whole load
    // rather than part of it.
    this.view.loadingBitmaps = false;
    Log.e("123", "loadbmp结束");
    this.view.bneedredraw = true;
    // Status is read after the redraw is requested; GetNetGameInfo runs only when isGameLoggedIn
    // is set.
    this.view.GetGameStatus();
    if (this.view.engine.isGameLoggedIn){
      this.view.GetNetGameInfo();
    }
    Log.e("123", "thread结束");
  }
}
