// Stand-in for the ad SDK (com.qq.e): the banner ad's callbacks.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public interface BannerADListener {
	void onADCloseOverlay();

	void onADClicked();

	void onADClosed();

	void onADExposure();

	void onADLeftApplication();

	void onADOpenOverlay();

	void onADReceiv();

	void onNoAD(AdError error);
}
