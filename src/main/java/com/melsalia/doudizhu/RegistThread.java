/*
 * Sends the parent group's name, password and email, along with leftSelected, to NormalRegInfo. It
 * then spins until the engine's bregok turns true, and only after that clears connecting and
 * requests a redraw.
 */
package com.melsalia.doudizhu;

import android.util.Log;

/**
 * 注冊
 *
 */
final class RegistThread extends Thread {
	final RegistView registView;

	RegistThread(RegistView registView) {
		this.registView = registView;
	}

	// 向遊戲伺服器注冊
	@Override
	public final void run() {
		Log.e("123", "start reg");
		registView.engine.NormalRegInfo(registView.parentGroup
				.getName(), registView.parentGroup.getPwd(),
				registView.parentGroup.getEmail(),
				registView.leftSelected);
		Log.e("123", "waiting reg");
		while (!registView.engine.bregok)
			;
		registView.bneedredraw = true;

		Log.e("123", " reg ok");

		registView.connecting = false;
		registView.bneedredraw = true;
	}

}
