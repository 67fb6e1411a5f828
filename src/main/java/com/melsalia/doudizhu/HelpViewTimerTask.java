/*
 * TimerTask that calls the HelpView's OnTimer on every scheduled run.
 */
package com.melsalia.doudizhu;

import java.util.TimerTask;

final class HelpViewTimerTask extends TimerTask {
	final HelpView helpView;
	HelpViewTimerTask(HelpView helpView) {
		this.helpView = helpView;
	}
	@Override
	public final void run() {
		helpView.OnTimer();
	}
}
