package com.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

/**
 * The online room list.
 */
public class DdzNetRoomView extends SurfaceView implements SurfaceHolder.Callback {
	final GameEngine gameEngine;
	boolean loading = true;
	boolean broomwait = true;
	BitButtonArray ButtonArray;
	public boolean bneedredraw = true;
	boolean prizeShown = false;
	IntPair[] stars = new IntPair[50];
	Random random = new Random();
	boolean starsFalling = false;
	int lastRoomState = 0;

	public DdzNetRoomView(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.gameEngine = engine;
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
