package com.melsalia.doudizhu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

/**
 * The grab-landlord game's table.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	final DoudizhuActivity activity;
	final GameEngine engine;
	BitButtonArray buttonPanel;
	boolean loadingBitmaps = true;
	public boolean bneedredraw = true;
	boolean viewLoaded = false;
	int m_nWhoIsOnTurn = 0;
	int cardType = 0;
	OwnerPlayer SPlayer;

	public GameView(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.activity = activity;
		this.engine = engine;
		getHolder().addCallback(this);
	}

	public Bitmap From1280(Resources r, int id) {
		return Utils.decode1280x(r, id);
	}

	void init() {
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

	CPlayerCard getPlayerCard(int seat) {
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
