/*
 * On click, logs an update message and starts a VIEW intent for the game's download page from the
 * activity. Whichever installed app handles that URL opens it.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melsalia.utils.TLog;

final class DoudizhuActivityUpdateListener implements DialogInterface.OnClickListener {
  final DoudizhuActivity activity;

  DoudizhuActivityUpdateListener(DoudizhuActivity doudizhuActivity) {
    this.activity = doudizhuActivity;
  }

  final public void onClick(DialogInterface dialogInterface, int i) {
    TLog.v("updater", "下载apk,更新");
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse("http://games.example/wx_ddz.html?jyupdataapp"));
    this.activity.startActivity(intent);
  }
}
