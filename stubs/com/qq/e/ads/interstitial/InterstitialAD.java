// Stand-in for the ad SDK (com.qq.e): an interstitial ad; none is available, so a load
// reports onNoAD and there is never anything to show.
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.NoAd;

public class InterstitialAD {
	private InterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(InterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		NoAd.report(() -> listener.onNoAD(NoAd.ERROR));
	}

	public void show() {
	}
}
