/*
 * On click, logs an update message under the updater tag and asks the activity to show its
 * download progress.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

import com.melsalia.utils.TLog;

final class DoudizhuActivityDownloadListener implements DialogInterface.OnClickListener {
	final DoudizhuActivity activity;

	DoudizhuActivityDownloadListener(DoudizhuActivity doudizhuActivity) {
		this.activity = doudizhuActivity;
	}

	final public void onClick(DialogInterface dialogInterface, int i) {
		TLog.v("updater", "下载apk,更新");
		this.activity.showDownloadProgress();
	}
}
