/*
 * Dialog click listener bound to the activity whose onClick is empty, so clicking only lets the
 * dialog close.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DoudizhuActivityDismissListener implements DialogInterface.OnClickListener {
  final DoudizhuActivity activity;

  DoudizhuActivityDismissListener(DoudizhuActivity doudizhuActivity) {
    this.activity = doudizhuActivity;
  }

  final public void onClick(DialogInterface dialogInterface, int i) {
  }
}
