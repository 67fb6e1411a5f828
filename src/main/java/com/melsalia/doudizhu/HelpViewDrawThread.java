/*
 * Render loop for a HelpView that locks the surface and redraws on every pass, with no redraw
 * flag, then sleeps 100 ms. It runs only while running is true, so setFlag(true) must come before
 * start; setFlag(false) ends it after the current pass.
 */
package com.melsalia.doudizhu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class HelpViewDrawThread extends Thread {
    final HelpView helpView;
    
    private int sleepMillis = 100;
    private SurfaceHolder holder;
    private HelpView drawView;

	private boolean running = false;
    public HelpViewDrawThread(HelpView owner, SurfaceHolder holder, HelpView view) {
    	helpView = owner;
        this.holder = holder;
        this.drawView = view;
    }
    @Override
    public final void run() {
        Canvas canvas;

        while(running) {
            canvas = null;
            try {
                // lockCanvas(null) locks the whole surface and returns null when the surface is
                // unavailable, hence the null check before unlocking.
                canvas = this.holder.lockCanvas(null);
                synchronized(this.holder) {
                    this.drawView.onDraw(canvas);
                }
            }
            finally {
                if(canvas != null)
                    this.holder.unlockCanvasAndPost(canvas);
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
