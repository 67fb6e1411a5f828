// Stand-in for the ad SDK (com.qq.e): no ad is ever available, so every load reports "no ad"
// to its listener, later on the main thread as a real network answer would come.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

public final class NoAd {
	public static final AdError ERROR = new AdError(5004, "no ad");

	public static void report(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
