/*
 * Dialog click listener that holds the activity and ignores every click, taking no action at all.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DoudizhuActivityCloseListener implements DialogInterface.OnClickListener {
  final DoudizhuActivity activity;

  DoudizhuActivityCloseListener(DoudizhuActivity doudizhuActivity) {
    this.activity = doudizhuActivity;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
  }
}
