/*
 * Thread that calls engine.LoginGame with the stored user name and password and keeps the result
 * in loginResult. It then dismisses the progress dialog, and for any result other than 1 it posts
 * a connection-failure text with handler code 103.
 */
package com.melsalia.doudizhu;

final class LoginThread extends Thread
{
  final LoginClickListener loginListener;

  LoginThread(LoginClickListener clicklistener)
  {
    loginListener = clicklistener;
  }

  public final void run()
  {
    this.loginListener.engine.loginResult = this.loginListener.engine.LoginGame(this.loginListener.engine.userName, this.loginListener.engine.password);
    this.loginListener.engine.progressDialog.dismiss();
    if (this.loginListener.engine.loginResult != 1)
    {
      this.loginListener.engine.msgText = "连接到游戏服务器失败。";
      this.loginListener.engine.myHandler.obtainMessage(103, this.loginListener.engine.msgText).sendToTarget();
    }
  }
}
