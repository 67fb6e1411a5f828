// Stand-in for the ad SDK (com.qq.e): a banner view that stays empty, since no ad is
// available; a load reports onNoAD.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.NoAd;

public class BannerView extends FrameLayout {
	private BannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(BannerADListener listener) {
		this.listener = listener;
	}

	public void setShowClose(boolean showClose) {
	}

	public void loadAD() {
		NoAd.report(() -> listener.onNoAD(NoAd.ERROR));
	}
}
