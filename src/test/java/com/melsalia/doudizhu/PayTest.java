/*
 * Orders a payment through PayView against a local pay server and checks what the player sees
 * while the order runs and after it fails. Each test calls startServer first: it starts the
 * server, then the app, and sets the server field that stop shuts down. The first test occupies
 * the server's only worker so the request waits while the overlay is checked. The second sends the
 * handler's pay messages directly and reads the toasts.
 */
package com.melsalia.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Message;

import com.melsalia.server.UpdatePayServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paying from PayView against the stand-in pay server on port 80 (the tests run as root;
 * src/test/hosts points the pay host at this machine). WeChat is not installed, so the SDK
 * refuses the payment request.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	HttpServer server;
	DoudizhuActivity activity;

	@After
	public void stop() {
		server.stop(0);
	}

	void startServer(ExecutorService executor) throws Exception {
		// The server serves the test's temporary folder; a null executor, as in the second test,
		// leaves HttpServer on its default one.
		server = UpdatePayServer.create(80, folder.getRoot());
		server.setExecutor(executor);
		server.start();
		activity = Screens.start();
	}

	void tapButton(PayView pay, int i) {
		Screens.tap(pay, pay.buttons.GetButton(i));
	}

	@Test
	public void anAmountIsOrderedWhileTheOverlayShowsAndTheAbsentWeChatIsReported() throws Exception {
		// A single thread, so a task parked on it keeps every request waiting behind it.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		startServer(executor);
		activity.gameEngine.m_nMelsaLia = 3; // set by the net room, whose shop button opens PayView
		activity.myHandler.sendEmptyMessage(10);
		Screens.waitFor(() -> Screens.content(activity) instanceof PayView);
		PayView pay = (PayView) Screens.content(activity);
		tapButton(pay, 1);
		assertEquals("6.00", activity.payAmount);
		assertEquals("2", activity.pay_config_id);
		assertTrue(pay.buttons.GetButton(7).Visibled);

		// the server answers only once the overlay was seen
		CountDownLatch answer = new CountDownLatch(1);
		// Queued before the pay tap, this task holds the worker, so the pay request is handled
		// only after countDown.
		executor.execute(() -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		tapButton(pay, 7);
		assertTrue(activity.gameEngine.payInitializing);
		// While payInitializing holds, tapping another amount changes nothing and the config id
		// stays 2.
		tapButton(pay, 2);
		assertEquals("2", activity.pay_config_id);
		Bitmap shown = Screens.draw(pay::onDraw);
		// With the screen 800 wide, left is half the spare width, so the loading bitmap is
		// centred. Row 240 is the middle of the 480-high screen, matching the pixel taken 20 in on
		// the bitmap's middle row.
		int left = (800 - pay.loadingBitmap.getWidth()) / 2, overlay = pay.loadingBitmap.getPixel(20, pay.loadingBitmap.getHeight() / 2);
		assertEquals(overlay, shown.getPixel(left + 20, 240));

		answer.countDown();
		Screens.waitFor(() -> !activity.gameEngine.payInitializing);
		executor.shutdown();
		assertTrue(ShadowToast.showedToast("发起微信支付申请失败"));
		assertNotEquals(overlay, Screens.draw(pay::onDraw).getPixel(left + 20, 240));
		tapButton(pay, 6);
		assertTrue(Screens.content(activity) instanceof DdzNetRoomView);
	}

	@Test
	public void aRefusedOrderAndNoConnectionShowTheirToasts() throws Exception {
		startServer(null);
		// Message 88 hands the text 0.00 to the handler before 121 starts the order, and the
		// server's refusal shows as code 400 in the toast.
		Message.obtain(activity.myHandler, 88, "0.00").sendToTarget();
		activity.myHandler.sendEmptyMessage(121);
		Screens.waitFor(() -> ShadowToast.showedToast("启动支付失败,请联系客服微信 wx000000 错误码:400") && !activity.gameEngine.payInitializing);

		// With the server down, message 122 ends in the exception toast instead.
		server.stop(0);
		activity.myHandler.sendEmptyMessage(122);
		Screens.waitFor(() -> ShadowToast.showedToast("启动支付异常,请联系客服微信 wx000000") && !activity.gameEngine.payInitializing);
	}
}
