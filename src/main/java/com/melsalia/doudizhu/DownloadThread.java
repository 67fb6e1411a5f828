/*
 * Background thread that downloads the package at the activity's updateInfo URL, reporting to the
 * given progress dialog, then waits three seconds and hands the file to installApk before
 * dismissing the dialog.
 */
package com.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.os.Message;

import java.io.File;

final class DownloadThread extends Thread {
	final DoudizhuActivity activity;
	private final ProgressDialog progressDialog;

	DownloadThread(DoudizhuActivity act, ProgressDialog progressDiag) {
		this.activity = act;
		this.progressDialog = progressDiag;
	}

	@Override
	public final void run() {
		try {
			File file = this.activity.downloadApk(this.activity.updateInfo.getUrl(), this.progressDialog);
			this.sleep(3000l);
			this.activity.installApk(file);
			this.progressDialog.dismiss();
		} catch (Exception e2) {
			Message m = new Message();
			m.what = 2;
			this.activity.updateHandler.sendMessage(m);
			e2.printStackTrace();
		}

	}
}
