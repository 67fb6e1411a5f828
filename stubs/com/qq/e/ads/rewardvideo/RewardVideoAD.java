// Stand-in for the ad SDK (com.qq.e): a reward video; none is available, so a load reports
// onError and nothing is ever shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.NoAd;

public class RewardVideoAD {
	private final RewardVideoADListener listener;

	public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		NoAd.report(() -> listener.onError(NoAd.ERROR));
	}

	public boolean hasShown() {
		return false;
	}

	public long getExpireTimestamp() {
		return 0;
	}

	public void showAD() {
	}
}
