/*
 * Robolectric tests that open the activity before each test and close it after. They check the ad
 * paths through handler messages and the reward-video callbacks. A message is handled only when
 * the test idles the main looper.
 */
package com.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qq.e.ads.banner.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad stand-in has no ads: every ad place takes its no-ad path. The reward video's callbacks
 * are the ad SDK's to call; the test calls them itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	DoudizhuActivity activity;

	@Before
	public void start() {
		activity = Screens.start();
	}

	@After
	public void close() {
		Screens.close(activity);
	}

	@Test
	public void everyAdPlaceTakesItsNoAdPath() {
		// The splash and the reward video both report error 5004 with no ad, so no video is loaded
		// or loading, and message 128 only shows the not-loaded toast.
		assertTrue(ShadowToast.showedToast("LoadSplashADFail, eCode=5004, errorMsg=no ad width=0 height=0"));
		assertTrue(ShadowToast.showedToast("onError, error code: 5004, error msg: no ad"));
		assertFalse(activity.gameEngine.videoLoaded || activity.gameEngine.videoLoading);
		activity.myHandler.sendEmptyMessage(128);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("成功加载广告后再进行广告展示！"));

		activity.myHandler.sendEmptyMessage(19);
		shadowOf(Looper.getMainLooper()).idle();
		// Message 19 puts a banner in the choose frame as its second child; with no ad the banner
		// stays empty.
		BannerView banner = (BannerView) activity.chooseFrame.getChildAt(1);
		assertEquals(0, banner.getChildCount());

		assertTrue(activity.gameEngine.adType != 0);
		activity.myHandler.sendEmptyMessage(13);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.iGdtAd);
		// After message 13 creates the interstitial, two requests count two without closing
		// anything or marking an ad as showing.
		activity.myHandler.sendEmptyMessage(21);
		activity.myHandler.sendEmptyMessage(21);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.interstitialClosed || activity.gameEngine.bshowingad);
		assertEquals(2, activity.adRequestCount);
	}

	@Test
	public void theRewardCallbacksAddItemsOrGoodCards() {
		int items = activity.gameEngine.kdpCount;
		activity.onADLoad();
		assertTrue(activity.gameEngine.videoLoaded);
		activity.onVideoComplete();
		activity.onADClose();
		shadowOf(Looper.getMainLooper()).idle();
		// A completed and closed video adds three items, saves the total under kdpCount and sets a
		// 600 s wait.
		assertEquals(items + 3, activity.gameEngine.kdpCount);
		assertEquals(items + 3, activity.getSharedPreferences("doudizhu", Context.MODE_PRIVATE).getInt("kdpCount", 1));
		assertEquals(600, activity.gameEngine.videoWaitSeconds);
		assertEquals("成功領取3個遊戲道具!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ShadowAlertDialog.reset();
		// With video type 1 the reward is good cards instead: no dialog and no items, and the next
		// deal opens the human's hand with 53 and 52.
		activity.gameEngine.videoAdType = 1;
		activity.onVideoComplete();
		activity.onADClose();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.gameEngine.goodCardsEarned);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		char[] info = new char[256];
		activity.gameEngine.newgame(info);
		assertEquals(53, info[31]);
		assertEquals(52, info[32]);
		assertEquals(items + 3, activity.gameEngine.kdpCount);
	}
}
