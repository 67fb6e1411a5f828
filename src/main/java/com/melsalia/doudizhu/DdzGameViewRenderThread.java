/*
 * Background loop that repaints the game view onto its surface when bneedredraw is set, and at
 * least every two seconds. While logged in, it also starts one network game-info fetch per pending
 * request. setFlag(true) must be called before start(), because run() exits as soon as the flag is
 * false. setFlag(false) stops the loop after its current pass and sleep.
 */
package com.melsalia.doudizhu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

final class DdzGameViewRenderThread extends Thread {
  private SurfaceHolder holder;
  private DdzGameView gameView;
  private long lastDrawTime = 0L;
  private int sleepMillis = 60;
  private volatile boolean running = false;

  public DdzGameViewRenderThread(SurfaceHolder h, DdzGameView view) {
    holder = h;
    gameView = view;

    Calendar c = Calendar.getInstance();
    lastDrawTime = c.getTime().getTime();
  }

	final public void run() {
		while (running) {
			// netInfoPending is cleared before the fetch, so each pending request leads to a
			// single GetNetGameInfo call.
			if (gameView.engine.isGameLoggedIn && gameView.engine.netInfoPending) {
				gameView.engine.netInfoPending = false;
				gameView.fetchingNetGameInfo = true;
				gameView.GetNetGameInfo();
			}

			Calendar now = Calendar.getInstance();
			// Redraw at least every two seconds
			if (now.getTime().getTime() - lastDrawTime >= 2000L) {
				gameView.bneedredraw = true;
			}

			if (gameView.bneedredraw) {
				// The timestamp is taken only when a draw happens, so the two-second fallback
				// counts from the last actual repaint.
				lastDrawTime = now.getTime().getTime();
				gameView.bneedredraw = false;
				Canvas c = null;
				try {
					c = holder.lockCanvas(null);
					synchronized (holder) {
						gameView.onDraw(c);
					}
				} finally {
					// The canvas is posted only if lockCanvas returned one.
					if (c != null) {
						holder.unlockCanvasAndPost(c);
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
