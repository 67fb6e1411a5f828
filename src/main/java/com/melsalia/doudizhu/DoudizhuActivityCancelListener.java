/*
 * Dialog click listener that holds the activity but does nothing when its button is clicked.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DoudizhuActivityCancelListener implements DialogInterface.OnClickListener {
  final DoudizhuActivity activity;

  DoudizhuActivityCancelListener(DoudizhuActivity doudizhuActivity) {
    this.activity = doudizhuActivity;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
  }
}
