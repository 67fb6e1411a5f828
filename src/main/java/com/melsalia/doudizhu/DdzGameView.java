package com.melsalia.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.melsalia.utils.Utils;

/**
 * The classic game's table.
 */
public class DdzGameView extends SurfaceView implements SurfaceHolder.Callback {
	final DoudizhuActivity activity;
	final GameEngine gameEngine;
	final GameEngine engine;
	BitButtonArray buttons;
	boolean load3D = false;
	boolean loading = true;
	public boolean bneedredraw = true;
	boolean fetchingNetGameInfo = false;
	boolean waitingNextGame = false;
	int m_nWhoIsOnTurn = 0;
	int CurrType = 0;
	OwnerPlayer SPlayer;

	public DdzGameView(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.activity = activity;
		this.gameEngine = engine;
		this.engine = engine;
		getHolder().addCallback(this);
	}

	public Bitmap From1280(Resources r, int id) {
		return Utils.decode1280x(r, id);
	}

	void init() {
	}

	void Load3DAvatar() {
	}

	void GetGameStatus() {
	}

	void GetNetGameInfo() {
	}

	void OnTimer() {
	}

	void PlaySound(int seat) {
	}

	boolean getPlayerPass(int seat) {
		return false;
	}

	OwnerPlayer WhoToPlayer(int seat) {
		return null;
	}

	public void kaishiyouxi() {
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
