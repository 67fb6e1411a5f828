/*
 * Timer task whose every tick calls the game engine's OnDdzTimer; it holds only that engine.
 */
package com.melsalia.doudizhu;

import java.util.TimerTask;

final class GameTimerTask extends TimerTask {
	final GameEngine engine;

	GameTimerTask(GameEngine ge) {
		this.engine = ge;
	}

	@Override
	public final void run() {
		this.engine.OnDdzTimer();
	}
}
