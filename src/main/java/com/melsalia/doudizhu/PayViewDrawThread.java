/*
 * Render loop for a PayView that locks the surface and draws on every pass with no redraw flag,
 * sleeping 100 ms between passes, so at most about ten frames a second. It runs only while running
 * is true, so setFlag(true) must precede start.
 */
package com.melsalia.doudizhu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class PayViewDrawThread extends Thread {
    final PayView payView;
    
    private int sleepMillis = 100;
    private SurfaceHolder holder;
    private PayView drawView;

	private volatile boolean running = false;
    public PayViewDrawThread(PayView owner, SurfaceHolder holder, PayView view) {
    	payView = owner;
        this.holder = holder;
        drawView = view;
    }
    @Override
    public final void run() {
        Canvas canvas;

        while(running) {
            canvas = null;
            try {
                canvas = this.holder.lockCanvas(null);
                // Drawing holds the holder's monitor, so other code synchronizing on the same
                // holder cannot run alongside a frame.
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
