package com.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Lets the player choose the classic game or the grab-landlord game.
 */
public class ChooseGameView extends SurfaceView implements SurfaceHolder.Callback {
	final GameEngine engine;
	public boolean bneedredraw = true;
	boolean initializing = true;

	public ChooseGameView(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.engine = engine;
		getHolder().addCallback(this);
	}

	void initBitmap() {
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
