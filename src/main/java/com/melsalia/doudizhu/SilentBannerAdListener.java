/*
 * Banner ad listener that only logs when an ad arrives. Unlike BannerAdListener, its onNoAD does
 * nothing, so a failed load is not followed by a call to newgdtbanner.
 */
package com.melsalia.doudizhu;

import android.util.Log;

import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.comm.util.AdError;

final class SilentBannerAdListener implements BannerADListener {
	final DoudizhuActivity activity;

	SilentBannerAdListener(DoudizhuActivity act) {
		this.activity = act;
	}

	@Override
	public final void onADCloseOverlay() {
	}

	@Override
	public final void onADClicked() {
	}

	@Override
	public final void onADClosed() {
	}

	@Override
	public final void onADExposure() {
	}

	@Override
	public final void onADLeftApplication() {
	}

	@Override
	public final void onADOpenOverlay() {
	}

	@Override
	public final void onADReceiv() {
		Log.v("1234", "onreciv banner");
	}

	@Override
	public final void onNoAD(AdError nae) {
	}
}
