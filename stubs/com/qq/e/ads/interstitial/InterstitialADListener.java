// Stand-in for the ad SDK (com.qq.e): the interstitial ad's callbacks.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public interface InterstitialADListener {
	void onADClicked();

	void onADClosed();

	void onADExposure();

	void onADLeftApplication();

	void onADOpened();

	void onADReceive();

	void onNoAD(AdError error);
}
