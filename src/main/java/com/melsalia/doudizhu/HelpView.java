package com.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * How to play.
 */
public class HelpView extends SurfaceView implements SurfaceHolder.Callback {
	final GameEngine engine;
	boolean loading = true;

	public HelpView(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.engine = engine;
		getHolder().addCallback(this);
	}

	void initBitmap() {
	}

	void OnTimer() {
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
