/*
 * TimerTask in which each run forwards to engine.OnTimer1, so the timer's schedule decides how
 * often that method runs.
 */
package com.melsalia.doudizhu;

import java.util.TimerTask;

final class OnTimerTask extends TimerTask {
	final GameEngine engine;
	OnTimerTask(GameEngine gameengine) {
		super();
		engine = gameengine;
	}

	public final void run() {
		engine.OnTimer1();
	}
}
