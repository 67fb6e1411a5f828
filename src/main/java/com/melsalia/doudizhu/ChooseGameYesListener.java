/*
 * Handles the Yes button: sets the engine's choiceFlag to true and posts message 2, the same
 * message the OK listener sends.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class ChooseGameYesListener implements DialogInterface.OnClickListener {
	final ChooseGameView chooseGameView;

	ChooseGameYesListener(ChooseGameView chooseGameView) {
		this.chooseGameView = chooseGameView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// 選了是
		chooseGameView.engine.choiceFlag = true;
		chooseGameView.engine.myHandler.sendEmptyMessage(2);
	}
}
