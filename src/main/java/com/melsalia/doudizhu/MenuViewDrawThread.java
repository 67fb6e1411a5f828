/*
 * Render loop for a MenuView that sleeps 60 ms between passes and draws only when the view's
 * bneedredraw flag is set, clearing the flag first. setFlag(true) must come before start.
 */
package com.melsalia.doudizhu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class MenuViewDrawThread extends Thread {
    final MenuView menuView;
    
    private int sleepMillis = 60;
    private SurfaceHolder holder;
    private MenuView drawView;

	/**
	 * Volatile, so a setFlag(false) from another thread is seen by this loop, which then exits
	 * after finishing its current pass and sleep.
	 */
	private volatile boolean running = false;
    public MenuViewDrawThread(MenuView owner, SurfaceHolder holder, MenuView view) {
    	menuView = owner;
        this.holder = holder;
        this.drawView = view;
    }
    @Override
    public final void run() {
        Canvas canvas;

        while(running) {
            if(drawView.bneedredraw) {
                drawView.bneedredraw = false;
                canvas = null;
                try {
                    canvas = this.holder.lockCanvas(null);
                    synchronized(this.holder) {
                        this.drawView.onDraw(canvas);
                    }
                }
                finally {
                    // The canvas is null when the surface could not be locked, so only a canvas
                    // that was obtained is unlocked and posted.
                    if(canvas != null)
                        this.holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                sleep(sleepMillis);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public final void setFlag(boolean flag) {
        running = flag;
    }
}
