/*
 * Confirm handler for the login dialog. It reads the user name and password from the dialog's two
 * edit fields, stores both on the engine and saves them, then checks their lengths. A bad length
 * posts handler code 103 with an error text and stops there. Otherwise it shows a progress dialog
 * and starts a LoginThread, so the login call runs off the click thread.
 */
package com.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

final class LoginClickListener
  implements DialogInterface.OnClickListener
{
  final GameEngine engine;
  private final View dialogView;

  LoginClickListener(GameEngine gameengine, View view)
  {
    engine = gameengine;
    dialogView = view;
  }

  public final void onClick(DialogInterface dialoginterface, int id)
  {
    EditText edittext = (EditText)dialogView.findViewById(R.id.username_edit);
    EditText edittext1 = (EditText)dialogView.findViewById(R.id.password_edit);
    Log.v("123", "username= " + edittext.getText().toString());
    Log.v("123", "password= ***");
    engine.userName = edittext.getText().toString();
    engine.password = edittext1.getText().toString();
    // Both values are saved before the length checks run, so input that is then rejected is still
    // written.
    engine.save(engine.userName);
    engine.savepwd(engine.password);
    // The accepted length is 4 through 12 characters.
    if ((engine.userName.length() < 4) || (engine.userName.length() > 12))
    {
      engine.msgText = "用户名必须为4-12个字符。";
      engine.myHandler.obtainMessage(103, engine.msgText).sendToTarget();
    }
    else if ((engine.password.length() < 4) || (engine.password.length() > 12))
    {
      engine.msgText = "密码必须为4-12个字符。";
      engine.myHandler.obtainMessage(103, engine.msgText).sendToTarget();
    }
    else
    {
      // The dialog is kept in engine.progressDialog so LoginThread can dismiss it once the login
      // call returns.
      engine.progressDialog = ProgressDialog.show(engine.context, "甘蔗斗地主", "正在连接到游戏服务器...", true);
      (new LoginThread(this)).start();
    }
  }
}
