/*
 * Turns update-thread message codes into UI actions on the handler's thread. Code 0 shows the
 * update dialog, and 1, posted by NetworkCheckThread, toasts that update info could not be
 * fetched. Code 2, posted by DownloadThread, toasts that the download failed and calls
 * ShowDownError. Other codes are ignored.
 */
package com.melsalia.doudizhu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateHandler extends Handler {
	final DoudizhuActivity activity;

	UpdateHandler(DoudizhuActivity act) {
		this.activity = act;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			this.activity.showUpdateDialog();
			break;
		case 1:
			Toast.makeText(this.activity.getApplicationContext(), "獲取服務器更新信息失敗", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this.activity.getApplicationContext(), "下載新版本失敗", Toast.LENGTH_LONG).show();
			this.activity.ShowDownError();
			break;
		}

	}
}
