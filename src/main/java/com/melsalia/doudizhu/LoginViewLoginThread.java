/*
 * Logs in on its own thread: it clears the engine's login flags, calls LoginDdzGame and records
 * the user name. On a result of 1 it polls every 10 ms until loginReplied turns true. It then
 * dismisses the view's dialog, and on any other result posts the error text with message 103.
 */
package com.melsalia.doudizhu;

import android.os.Message;

final class LoginViewLoginThread extends Thread {
    final LoginView loginView;
    LoginViewLoginThread(LoginView loginView) {
        this.loginView = loginView;
    }

	@Override
	public final void run() {
		loginView.engine.loginPending = false;
		// Cleared before logging in, so the reply that ends the wait below cannot come first.
		loginView.engine.loginReplied = false;
		// 登入遊戲伺服器
		loginView.result = loginView.engine.LoginDdzGame(
				loginView.username, loginView.password);
		loginView.engine.userName = loginView.username;
		if (loginView.result == 1) {
			while (loginView.engine.loginReplied == false) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		loginView.dialog.dismiss();
		if (loginView.result != 1) {
			loginView.engine.errorText = "連接遊戲伺服器失敗。"
					+ Integer.toString(loginView.result);  // 說明什麼故障。

			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = loginView.engine.errorText;
			loginView.engine.myHandler.sendMessage(msg);
		}
	}

}
