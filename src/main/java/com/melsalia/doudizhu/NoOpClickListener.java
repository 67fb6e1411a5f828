/*
 * Dialog button listener whose onClick does nothing, for buttons that need no action of their own.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final DoudizhuActivity activity;

	NoOpClickListener(DoudizhuActivity act) {
		this.activity = act;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
