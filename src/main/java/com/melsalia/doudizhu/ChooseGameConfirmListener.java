/*
 * Handles the confirming button of a choose-game dialog: sets the engine's choiceFlag to true,
 * then posts message 13 to the engine's handler.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class ChooseGameConfirmListener implements
		DialogInterface.OnClickListener {
	final ChooseGameView chooseGameView;

	ChooseGameConfirmListener(ChooseGameView chooseGameView) {
		this.chooseGameView = chooseGameView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// 選了確定
		chooseGameView.engine.choiceFlag = true;
		chooseGameView.engine.myHandler.sendEmptyMessage(13);
	}
}
