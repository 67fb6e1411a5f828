/*
 * Keeps the game engine's ad state in step with the interstitial ad. Opening sets bshowingad, and
 * closing clears it and calls the activity's newgdt. Both set bneedgameredraw. A received ad sets
 * the activity's interstitialClosed, while a failed load is only logged.
 */
package com.melsalia.doudizhu;

import android.util.Log;

import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

final class InterstitialAdListener implements InterstitialADListener {
	final DoudizhuActivity activity;

	InterstitialAdListener(DoudizhuActivity act) {
		this.activity = act;
	}

	@Override
	public final void onADClicked() {
	}

	/**
	 * bshowingad is cleared after newgdt returns, and bneedgameredraw is set here as well as on
	 * opening.
	 */
	@Override
	public final void onADClosed() {
		Log.v("1234", "gdt onback");
		activity.newgdt();
		activity.gameEngine.bshowingad = false;
		activity.gameEngine.bneedgameredraw = true;
	}

	@Override
	public final void onADExposure() {
	}

	@Override
	public final void onADLeftApplication() {
	}

	@Override
	public final void onADOpened() {
		activity.gameEngine.bshowingad = true;
		activity.gameEngine.bneedgameredraw = true;
	}

	@Override
	public final void onADReceive() {
		Log.v("1234", "onADReceive");
		activity.interstitialClosed = true;
	}

	@Override
	public final void onNoAD(AdError error) {
		Log.v("1234", "inter ad failed");
	}
}
