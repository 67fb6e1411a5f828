/*
 * Stores LoginDdzGame's result in counter, then dismisses the login dialog. A result other than 1
 * sets the error text, posts it in message 103 and requests a menu redraw. Unlike the login view's
 * thread, it does not wait for a server reply.
 */
package com.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

/**
 * 登錄服務器
 *
 */
final class MenuLoginThread extends Thread {
    final MenuView menuView;
    MenuLoginThread(MenuView menuView) {
        this.menuView = menuView;
    }
    @Override
    public final void run() {
        Log.v("123", "chinamj ddz");
        menuView.counter =
            menuView.gameEngine.LoginDdzGame(
                menuView.username,
                menuView.password);
        menuView.loginDialog.dismiss();
        if(menuView.counter != 1) {
            menuView.gameEngine.errorText = "登入游戲伺服器失敗。";
            Message msg = Message.obtain();
            msg.what = 103;
            msg.obj = menuView.gameEngine.errorText;
            menuView.gameEngine.myHandler.sendMessage(msg);
            menuView.bneedredraw = true;
        }
    }
}
