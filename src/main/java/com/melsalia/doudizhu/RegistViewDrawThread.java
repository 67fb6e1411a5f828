/*
 * Render loop for a RegistView that also requests its own redraws. It raises bneedredraw whenever
 * showingConnectHint no longer matches whether registration is still connecting and unconfirmed,
 * then draws and sleeps 200 ms.
 */
package com.melsalia.doudizhu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class RegistViewDrawThread extends Thread {
    final RegistView registView;
    
    private int sleepMillis = 200;
    private SurfaceHolder holder;
    private RegistView drawView;

	private volatile boolean running = false;
    public RegistViewDrawThread(RegistView owner, SurfaceHolder holder, RegistView view) {
    	registView = owner;
        this.holder = holder;
        this.drawView = view;
    }
    @Override
    public final void run() {
        Canvas canvas;

        while (running) {

			// Example: connecting is true, bregok is false and the hint is hidden, so a redraw is
			// requested. Once bregok is true or connecting ends while the hint is still shown,
			// another redraw is requested.
			if ((!registView.engine.bregok)
					&& registView.connecting) {
				if (!registView.showingConnectHint)
					drawView.bneedredraw = true;
			} else {
				if (registView.showingConnectHint)
					drawView.bneedredraw = true;
			}

			if (drawView.bneedredraw) {

				drawView.bneedredraw = false;

				canvas = null;
				try {
					canvas = this.holder.lockCanvas(null);
					synchronized (this.holder) {
						this.drawView.onDraw(canvas);
					}
				} finally {
					if (canvas != null)
						this.holder.unlockCanvasAndPost(canvas);
				}
				try {
					sleep(sleepMillis);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
    }
    
    public final void setFlag(boolean flag) {
        running = flag;
    }
}
