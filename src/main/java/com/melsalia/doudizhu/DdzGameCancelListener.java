/*
 * Dialog button handler for a DdzGameView; its onClick body is empty, so clicking it changes no
 * engine or view state.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DdzGameCancelListener implements DialogInterface.OnClickListener {
    final DdzGameView ddzGameView;
    DdzGameCancelListener(DdzGameView ddzGameView) {
        this.ddzGameView = ddzGameView;
    }
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // 繼續遊戲
    }
}
