package com.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import android.app.ProgressDialog;

/**
 * The login screen drawn behind LoginViewGroup's fields.
 */
public class LoginView extends SurfaceView implements SurfaceHolder.Callback {
	final GameEngine engine;
	String username = "";
	String password = "";
	int result = 0;
	ProgressDialog dialog;
	public boolean bneedredraw = true;

	public LoginView(Context context, GameEngine engine) {
		super(context);
		this.engine = engine;
		getHolder().addCallback(this);
	}

	@Override
	public void onDraw(Canvas canvas) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
