/*
 * Render loop for a GameView, run every 60 ms. When logged in, each pass first fetches pending
 * network game info. It then redraws if bneedredraw is set or if 2000 ms have passed since the
 * last draw; the constructor seeds that timer. setFlag(true) must precede start.
 */
package com.melsalia.doudizhu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Calendar;

/**
 * 遊戲畫面
 *
 */
final class GameViewDrawThread	extends Thread {
	private long timer = 0;
	private int sleepMillis = 60;
	private SurfaceHolder holder;
	private GameView gameView;
	private volatile boolean running = false;

	public GameViewDrawThread(SurfaceHolder holder, GameView view) {
		this.holder = holder;
		this.gameView = view;
		Calendar t = Calendar.getInstance();
		timer = t.getTime().getTime();
	}

	@Override
	public final void run() {
		Canvas canvas;

		while (running) {
			if (gameView.engine.isGameLoggedIn && (gameView.engine.netInfoPending)) {
				gameView.engine.netInfoPending = false;
				gameView.GetNetGameInfo();
			}

			Calendar t = Calendar.getInstance();
			if ((t.getTime().getTime() - timer) >= 2000) {
				// 2000毫秒重繪畫面
				gameView.bneedredraw = true;
			}

			if (gameView.bneedredraw) {
				// The timer resets on every draw, including requested ones, so the forced redraw
				// counts 2000 ms from the most recent draw.
				timer = t.getTime().getTime();
				gameView.bneedredraw = false;
				canvas = null;
				try {
					canvas = this.holder.lockCanvas(null);
					synchronized (this.holder) {
						this.gameView.onDraw(canvas);
					}
				} finally {
					if (canvas != null)
						this.holder.unlockCanvasAndPost(canvas);
				}
			}

			try {
				sleep(sleepMillis);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setFlag(boolean f) {
		running = f;
	}
}
