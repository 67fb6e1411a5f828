/*
 * Background loop for the net room view. Once loading ends, it shows the prize buttons 11 and 12
 * in place of button 6 when the engine has pending prize flags. When the flags drop back to zero,
 * it restores button 6, scatters fifty stars and starts the falling-star animation with a sound.
 * It repaints when a redraw is flagged, while stars fall, when the room state differs from
 * lastRoomState, or after two seconds. run() loops only while setFlag(true) is in effect.
 */
package com.melsalia.doudizhu;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melsalia.utils.Utils;

import java.util.Calendar;

final class DdzNetRoomViewRenderThread extends Thread {
  final DdzNetRoomView roomView;
  private SurfaceHolder holder;
  private DdzNetRoomView roomViewRef;
  private long lastDrawTime = 0L;
  private int sleepMillis = 100;
  private volatile boolean running = false;

	public DdzNetRoomViewRenderThread(DdzNetRoomView ddzNetRoomView,
			SurfaceHolder h, DdzNetRoomView netRoomView) {
		this.roomView = ddzNetRoomView;
		holder = h;
		roomViewRef = netRoomView;

	    Calendar c = Calendar.getInstance();
	    lastDrawTime = c.getTime().getTime();
	}

  final public void run() {
			while (running) {
				if (!roomViewRef.loading) {
					// prizeShown makes this block run only once per view, on the first pass where
					// prize info is ready.
					if (((roomViewRef.gameEngine.prizeInfoReady)) && (!this.roomView.prizeShown)) {
						Log.e("123",
								"show prize"
										+ Integer
												.toBinaryString(this.roomView.gameEngine.prizeFlags));
						this.roomView.prizeShown = true;

						// The swap needs both nonzero flags and prizePending. prizePending is
						// cleared afterwards, so the buttons are swapped once.
						if ((this.roomView.gameEngine.prizeFlags != 0)
								&& (this.roomView.gameEngine.prizePending)) {
							this.roomView.ButtonArray.GetButton(12).Visibled = true;
							this.roomView.ButtonArray.GetButton(11).Visibled = true;
							this.roomView.ButtonArray.GetButton(6).Visibled = false;
							this.roomView.gameEngine.prizePending = false;

							roomViewRef.bneedredraw = true;
						}

					}

					// The prize button 11 still being visible is the trigger, so this reset fires
					// once, on the pass after prizeFlags becomes zero.
					if ((this.roomView.gameEngine.prizeFlags == 0)
							&& (this.roomView.ButtonArray.GetButton(11).Visibled)) {
						this.roomView.ButtonArray.GetButton(12).Visibled = false;
						this.roomView.ButtonArray.GetButton(11).Visibled = false;
						this.roomView.ButtonArray.GetButton(6).Visibled = true;

						// Star i gets x inside the i-th scaled 16-pixel column. For example, i = 3
						// gives 48 plus 0 to 15 before scaling. Its y is the sum of two random
						// values below scaled 100 and 260.
						for (int i = 0; i < 50; i++) {
							this.roomView.stars[i].x = (this.roomView.random.nextInt(Utils.changePix_X(16))
									+ Utils.changePix_X(16) * i);
							this.roomView.stars[i].y = (this.roomView.random.nextInt(Utils.changePix_Y(100))
									+ this.roomView.random.nextInt(Utils.changePix_Y(260)));
						}

						this.roomView.starsFalling = true;

						if (this.roomView.gameEngine.soundOn) {
							MelsaliaApplication.getInstance().soundPool
									.play(4);
						}

						roomViewRef.bneedredraw = true;
					}
				}

				// While starsFalling stays set, every pass redraws, about every 100 ms. Otherwise
				// a mismatch between lastRoomState and the engine's roomState forces a redraw.
				if (this.roomView.starsFalling) {
					roomViewRef.bneedredraw = true;
    } else if (this.roomView.lastRoomState != this.roomView.gameEngine.roomState) {
					roomViewRef.bneedredraw = true;
				}

				Calendar now = Calendar.getInstance();
				// The periodic refresh also raises the engine's bneedgameredraw flag, not only
				// this view's redraw flag.
				if (now.getTime().getTime() - lastDrawTime >= 2000L) {
					roomViewRef.gameEngine.bneedgameredraw = true;
					roomViewRef.bneedredraw = true;
				}

				if (roomViewRef.bneedredraw) {
					roomViewRef.bneedredraw = false;
					lastDrawTime = now.getTime().getTime();
					Canvas c = null;
					try {
						c = this.holder.lockCanvas(null);
						synchronized (this.holder) {
							roomViewRef.onDraw(c);
						}
					} finally {
						if (c != null) {
							this.holder.unlockCanvasAndPost(c);
						}
					}
        }
        try {
          Thread.sleep(sleepMillis);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
	}

  final public void setFlag(boolean b) {
    running = b;
  }
}
