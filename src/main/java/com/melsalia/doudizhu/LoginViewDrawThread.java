/*
 * Render loop for a LoginView: every 100 ms it checks the view's bneedredraw flag, and when the
 * flag is set it clears it and draws once onto the SurfaceHolder. setFlag(true) must precede
 * start, because the loop exits as soon as running reads false.
 */
package com.melsalia.doudizhu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

final class LoginViewDrawThread extends Thread {
    final LoginView loginView;
    
    private int sleepMillis = 100;
    private SurfaceHolder holder;
    private LoginView drawView;

	private boolean running = false;
    public LoginViewDrawThread(LoginView owner, SurfaceHolder holder, LoginView view) {
    	loginView = owner;
        this.holder = holder;
        this.drawView = view;
    }
    @Override
    public final void run() {
        Canvas canvas;

        while(running) {
        	if (drawView.bneedredraw) {
        		// Clearing the flag before onDraw means a request made while drawing is kept for
        		// the next pass rather than lost.
        		drawView.bneedredraw = false;
        		canvas = null;
        		try {
        			canvas = this.holder.lockCanvas(null);
        			synchronized(this.holder) {
        				this.drawView.onDraw(canvas);
        			}
        		}
        		finally {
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
