/*
 * Saves via ddzsave only when the engine is not logged in to a network game, then posts message 1
 * to the engine's handler in either case.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DdzGameSaveListener implements DialogInterface.OnClickListener {
    final DdzGameView ddzGameView;
    DdzGameSaveListener(DdzGameView ddzGameView) {
        this.ddzGameView = ddzGameView;
    }
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // 保存
        if(!ddzGameView.engine.isGameLoggedIn)
            ddzGameView.engine.ddzsave();
        
        // 回主菜單
        ddzGameView.engine.myHandler.sendEmptyMessage(1);
    }
}
