/*
 * Exit confirmation handler. It ends the process when the engine's e flag is false; otherwise it
 * leaves the current game. For nGameType 2 it uses the ddz send and save variants and posts
 * message 15. For other types it uses sendmsg and save and posts message 4. When offline, both
 * paths save and post message 1 on the activity's handler instead.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DoudizhuActivityExitListener implements DialogInterface.OnClickListener {
  final DoudizhuActivity activity;

  DoudizhuActivityExitListener(DoudizhuActivity doudizhuActivity) {
    this.activity = doudizhuActivity;
  }

  final public void onClick(DialogInterface dialogInterface, int i) {
    // System.exit does not return, so everything below runs only when e is true.
    if (!this.activity.gameEngine.e) {   
      System.exit(0);
    }
    if (this.activity.gameEngine.nGameType == 2) { //doudizhu
      if (this.activity.gameEngine.isGameLoggedIn) {
        // When logged in, a 129-char buffer is zeroed, 102 is set in slot 0, and the buffer is
        // sent. leavingNetGame is set before the screen message is posted.
        char[] buf = new char[129];
        int i2 = 0;
        int size = buf.length;
        while (i2 < size) {
          buf[i2] = 0;
          i2++;
        }
        buf[0] = 102;
        this.activity.gameEngine.ddzsendmsg(buf);
        this.activity.gameEngine.leavingNetGame = true;
        this.activity.gameEngine.myHandler.sendEmptyMessage(15);
      } else {
        this.activity.gameEngine.ddzsave();
        this.activity.myHandler.sendEmptyMessage(1);
      }
    } else {
      if (this.activity.gameEngine.isGameLoggedIn) {
        char[] buf = new char[129];
        int i3 = 0;
        int size2 = buf.length;
        while (i3 < size2) {
          buf[i3] = 0;
          i3++;
        }
        buf[0] = 102;
        this.activity.gameEngine.sendmsg(buf);
        this.activity.gameEngine.leavingNetGame = true;
        this.activity.gameEngine.myHandler.sendEmptyMessage(4);
      } else {
        this.activity.gameEngine.save();
        this.activity.myHandler.sendEmptyMessage(1);
      }
    }
  }
}
