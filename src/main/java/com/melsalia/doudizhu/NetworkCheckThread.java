/*
 * Background thread that queries the network type and then runs checkForUpdate for the activity.
 * Any exception posts what=1 to updateHandler, which shows the update-info-failed toast.
 */
package com.melsalia.doudizhu;

import android.os.Message;

import com.melsalia.utils.Utils;

final class NetworkCheckThread extends Thread {
	final DoudizhuActivity activity;

	NetworkCheckThread(DoudizhuActivity act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		try {
			Utils.getNetType(this.activity);
			DoudizhuActivity.checkForUpdate(this.activity);
		} catch (Exception e) {
			Message m = new Message();
			m.what = 1;
			this.activity.updateHandler.sendMessage(m);
			e.printStackTrace();
		}
	}
}
