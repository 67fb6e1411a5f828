/*
 * Sends WeChat's share and payment answers to the app's entry activities and checks the dialogs,
 * the finishing and the stored items that follow. Each test starts the app in start, which also
 * clears the dialogs seen so far. answer packs a response as the SDK's channel does, captures the
 * intent the send starts, then builds the entry activity from it and runs the main looper.
 */
package com.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.melsalia.doudizhu.wxapi.WXEntryActivity;
import com.melsalia.doudizhu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/**
 * WeChat's answers, sent to the entry activities as WeChat sends them: through the SDK's own
 * channel (MMessageActV2, with its checksum) and with the token the SDK checks.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	DoudizhuActivity activity;

	@Before
	public void start() {
		activity = Screens.start();
		// Dialogs shown while starting are forgotten, so the latest dialog is one an answer
		// raised.
		ShadowAlertDialog.reset();
	}

	/** Starts the entry activity with WeChat's answer and returns it once the game handled it. */
	Activity answer(Class<? extends Activity> entry, BaseResp resp) {
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		// The token the SDK checks on incoming answers.
		bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = activity.getPackageName();
		args.targetClassName = entry.getName();
		args.content = "weixin://sendresp?appid=" + DoudizhuActivity.APP_ID;
		args.bundle = bundle;
		// send takes the sending package from this context, so the answer comes from WeChat's
		// package name. startActivity still reaches the activity, whose shadow records the intent.
		Context weChat = new ContextWrapper(activity) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		};
		assertTrue(MMessageActV2.send(weChat, args));
		// Builds the entry activity from the captured intent, then idles the main looper so
		// whatever it posts to the game runs before returning.
		Activity answered = Robolectric.buildActivity(entry, shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return answered;
	}

	String shownMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void aSharedPageAndAPaymentAreReportedByTheirCallbacks() {
		MenuView menu = activity.menuView;
		Screens.waitFor(() -> !menu.showSplash);
		// Taps menu buttons 4 and 5 before the share answer arrives; the first answer then
		// finishes the entry and shows the thanks dialog.
		Screens.tap(menu, menu.menuButtons.GetButton(4));
		Screens.tap(menu, menu.menuButtons.GetButton(5));
		SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
		shared.errCode = BaseResp.ErrCode.ERR_OK;
		assertTrue(answer(WXEntryActivity.class, shared).isFinishing());
		assertEquals("感谢您的分享！", shownMessage());

		ShadowAlertDialog.reset();
		// The same answer a second time leaves the entry running and shows no dialog.
		assertFalse(answer(WXEntryActivity.class, shared).isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		JoyWx.bLoadWx = false;
		int items = activity.gameEngine.kdpCount;
		PayResp paid = new PayResp();
		paid.errCode = BaseResp.ErrCode.ERR_OK;
		assertTrue(answer(WXPayEntryActivity.class, paid).isFinishing());
		assertEquals("支付成功！", shownMessage());
		// A successful payment adds 50 to kdpCount. The value is saved under kdpCount, checked
		// against a read default of 1, and prizeDay is set to today's day of the month.
		assertEquals(items + 50, activity.gameEngine.kdpCount);
		assertEquals(items + 50, activity.getSharedPreferences("doudizhu", Context.MODE_PRIVATE).getInt("kdpCount", 1));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), activity.gameEngine.prizeDay);
	}

	@Test
	public void failedAnswersShowTheirMessages() {
		// Here handler message 31, rather than the menu taps, comes before the cancelled share
		// answer.
		activity.myHandler.sendEmptyMessage(31);
		shadowOf(Looper.getMainLooper()).idle();
		SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		answer(WXEntryActivity.class, cancelled);
		assertEquals("分享失败了：（", shownMessage());

		JoyWx.bLoadWx = false;
		PayResp refused = new PayResp();
		refused.errCode = BaseResp.ErrCode.ERR_COMM;
		// ERR_COMM stands for any failed payment here and leads to the failure dialog.
		answer(WXPayEntryActivity.class, refused);
		assertEquals("微信支付失败！", shownMessage());
	}
}
