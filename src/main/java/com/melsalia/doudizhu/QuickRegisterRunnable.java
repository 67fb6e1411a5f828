/*
 * Waits for the quick-registration reply and acts on it. It polls recvregmsg into the engine's
 * regBuffer, looping until the call returns 1 or -1. A 1 with leading status 1 yields an account
 * and password that go to LoginGame. A -1, or any other status, sends the error text to myHandler
 * with what=103. The thread ends after that single outcome.
 */
package com.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

final class QuickRegisterRunnable implements Runnable {
	final GameEngine engine;

	QuickRegisterRunnable(GameEngine gameEngine) {
		this.engine = gameEngine;
	}

	@Override
	public final void run() {
		Log.v("123", "mQuickRegRunnable start");
		while (true) {
			Log.v("123", "recvmsg start");
			int j = engine.recvregmsg(engine.regBuffer);
			Log.v("123", "recvmsg end" + Integer.toString(j));
			if (j != 1) {
				if (j == 0) {
					Log.v("123", "jixudengdai");
					continue;
				}
				if (j == -1) {
					Log.v("123", "注册失败");
					engine.errorMessage = "服务器故障，请登录官网www.cardsite.example注册账号";
					Message localMessage2 = Message.obtain();
					localMessage2.what = 103;
					localMessage2.obj = engine.errorMessage;
					engine.myHandler.sendMessage(localMessage2);
					break;
				}
				// Any other result: keep waiting
				continue;
			}
			// Reply layout: status byte, 20-char account, 12-char password
			if (engine.regBuffer[0] == 1) {
				char[] account = new char[20];
				char[] pass = new char[12];
				// Space characters are not copied and stay '\0'. trim then strips such characters
				// only at the ends: a field of "abc" plus 17 spaces becomes "abc", while an inner
				// space would remain as '\0'.
				for (int i = 0; i < 20; i++) {
					if (engine.regBuffer[i + 1] != ' ') {
						account[i] = engine.regBuffer[i + 1];
					}
				}
				for (int i = 0; i < 12; i++) {
					if (engine.regBuffer[i + 21] != ' ') {
						pass[i] = engine.regBuffer[i + 21];
					}
				}
				Log.v("123", "快速注册成功");
				engine.LoginGame(String.valueOf(account).trim(), String.valueOf(pass).trim());
			} else {
				Log.v("123", "注册失败");
				engine.errorMessage = "服务器故障，请登录官网www.cardsite.example注册账号";
				Message localMessage1 = Message.obtain();
				localMessage1.what = 103;
				localMessage1.obj = engine.errorMessage;
				engine.myHandler.sendMessage(localMessage1);
			}
			break;
		}
		Log.v("123", "注册线程结束");
	}
}
