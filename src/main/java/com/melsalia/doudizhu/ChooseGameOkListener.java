/*
 * Handles a dialog button by posting message 2 to the engine's handler, leaving choiceFlag as it
 * was, unlike the Yes listener.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class ChooseGameOkListener implements DialogInterface.OnClickListener {
	final ChooseGameView chooseGameView;

	ChooseGameOkListener(ChooseGameView chooseGameView) {
		this.chooseGameView = chooseGameView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		chooseGameView.engine.myHandler.sendEmptyMessage(2);
	}
}
