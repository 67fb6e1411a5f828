/*
 * Runnable that performs a normal registration. It sends the user name, password, extra info and
 * engine.regChannel through engine.reginfo, then polls engine.recvreginfomsg until a result or a
 * failure arrives. Each outcome sets engine.bregok and posts handler code 103 with a text. When
 * the first char of the server's reply is 1, it also logs in with the new account.
 */
package com.melsalia.doudizhu;

import android.os.Message;
import android.util.Log;

final class RegisterRunnable
  implements Runnable
{
  private final String extraInfo;
  final GameEngine engine;
  private final String password;
  private final String userName;

  RegisterRunnable(GameEngine gameengine, String strUserName, String strPwd, String strExtraInfo)
  {
    engine = gameengine;
    userName = strUserName;
    password = strPwd;
    extraInfo = strExtraInfo;
  }

  public final void run()
  {
    Log.v("123", "normalreg start");
    Log.v("123", "normalquickreg end");
    // A result of 1 leads to polling; any other value ends the attempt and is appended to the
    // error text, so a result of 0 produces the failure text ending in "0".
    int i = engine.reginfo(userName, password, extraInfo, engine.regChannel);
    if (i == 1)
    {
      Log.v("123", "普通注册连接服务器成功");
      Log.v("123", "mQuickRegRunnable start");
      // keep polling until the registration result arrives
      while (true)
      {
        Log.v("123", "recvmsg start");
        // 1 ends polling, and so does -1 (the connection is gone). Every other value keeps the loop going.
        int k = engine.recvreginfomsg(engine.recvBuf);
        Log.v("123", "recvmsg end" + Integer.toString(k));
        if (k == 1)
        {
          Log.v("123", "注册结果");
          engine.bregok = true;
          engine.msgText = engine.getmessage();
          Message xyz = Message.obtain();
          xyz.what = 103;
          xyz.obj = engine.msgText;
          engine.myHandler.sendMessage(xyz);
          // recvBuf[0] equal to 1 calls LoginDdzGame with the credentials just registered, before
          // the thread returns.
          if (engine.recvBuf[0] == 1)
          {
            engine.msgText = "恭喜，您已经成功注册星光游戏会员！";
            engine.LoginDdzGame(String.valueOf(this.userName), String.valueOf(this.password));
          }
          return;
        }
        else if (k == 0)
        {
          // A 0 result only logs and loops again straight away, with no wait between polls.
          Log.v("123", "jixudengdai");
        }
        else if (k == -1)
        {
          Log.v("123", "注册失败");
          engine.msgText = "连接到服务器失败，可能是网络故障或者服务器维护";
          engine.myHandler.obtainMessage(103, engine.msgText).sendToTarget();
          engine.bregok = true;
          return;
        }
      }
    }
    else
    {
      Log.v("123", "普通注册连接服务器失败");
      engine.msgText = ("连接到服务器失败，可能是网络故障或者服务器维护" + Integer.toString(i));
      Message xyz = Message.obtain();
      xyz.what = 103;
      xyz.obj = engine.msgText;
      engine.myHandler.sendMessage(xyz);
      engine.bregok = true;
    }
  }
}
