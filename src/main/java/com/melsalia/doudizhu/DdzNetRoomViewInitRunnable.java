/*
 * Runnable that finishes net room setup. It loads the bitmaps, clears the loading and waiting
 * flags, marks the engine's room as ready, shows buttons 0 to 5 and requests a redraw.
 */
package com.melsalia.doudizhu;

final class DdzNetRoomViewInitRunnable implements Runnable {
  final DdzNetRoomView netRoomView;

  DdzNetRoomViewInitRunnable(DdzNetRoomView ddzNetRoomView) {
    this.netRoomView = ddzNetRoomView;
  }

  @Override
  public final void run() {
    this.netRoomView.initBitmap();
    // loading is cleared only after initBitmap returns, so the room render thread's prize checks,
    // which skip while loading, start after the bitmaps exist.
    this.netRoomView.loading = false;
    this.netRoomView.gameEngine.roomReady = true;
    this.netRoomView.broomwait = false;
    
    int size = 6;
    for (int i = 0; i < size; i++) {
        this.netRoomView.ButtonArray.GetButton(i).Visibled = true;
    }

    this.netRoomView.bneedredraw = true;
  }
}
