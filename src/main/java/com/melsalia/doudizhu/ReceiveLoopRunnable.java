/*
 * Reads from the engine's reader into recvBuffer in a loop and passes each chunk and its length to
 * GetMessage. It records a status string with the count and the first element of each chunk. It
 * stops when socket is null, when a read returns zero or less, or when reading throws.
 */
package com.melsalia.doudizhu;

import com.melsalia.utils.TLog;

final class ReceiveLoopRunnable implements Runnable {
	final GameEngine engine;

	ReceiveLoopRunnable(GameEngine gameEngine) {
		this.engine = gameEngine;
	}

	@Override
	public final void run() {
		while (true) {
			// socket is checked only before each read, so a read already blocked ends through its
			// own return value or exception.
			if (this.engine.socket == null)
				break;
			try {
				int i = this.engine.reader.read(this.engine.recvBuffer);
				TLog.v("123", "jianting " + Integer.toString(i));
				if (i <= 0)
					break;
				this.engine.recvStatus = ("接收消息 " + Integer.toString(i) + " "
						+ Integer.toString(this.engine.recvBuffer[0]));
				this.engine.GetMessage(this.engine.recvBuffer, i);
			} catch (Exception localException) {
				TLog.v("123", "断开了");
				break;
			}
		}
		TLog.v("123", "监听线程结束");
	}
}
