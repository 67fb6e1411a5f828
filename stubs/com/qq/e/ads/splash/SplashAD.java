// Stand-in for the ad SDK (com.qq.e): a splash ad that fetches and shows itself when made;
// here none is available, so the listener hears onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.NoAd;

public class SplashAD {
	public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
			final SplashADListener listener, int fetchDelay) {
		NoAd.report(() -> listener.onNoAD(NoAd.ERROR));
	}
}
