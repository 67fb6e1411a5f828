/*
 * Handles the negative button of a choose-game dialog: sets the engine's choiceFlag to false and
 * posts message 13 to the engine's handler.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class ChooseGameNoListener implements DialogInterface.OnClickListener {
	final ChooseGameView chooseGameView;

	ChooseGameNoListener(ChooseGameView chooseGameView) {
		this.chooseGameView = chooseGameView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// 選了否
		chooseGameView.engine.choiceFlag = false;
		chooseGameView.engine.myHandler.sendEmptyMessage(13);
	}
}
