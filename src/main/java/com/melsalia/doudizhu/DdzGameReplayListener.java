/*
 * Handles the leave-game confirmation. For a logged-in network game it sends a 129-char message
 * with 'f' as its first char and every other char zero, marks the engine as forfeited and posts
 * message 15. Offline, it saves through ddzsave and posts message 1.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;

final class DdzGameReplayListener implements DialogInterface.OnClickListener {
    final DdzGameView ddzGameView;
    DdzGameReplayListener(DdzGameView ddzGameView) {
        this.ddzGameView = ddzGameView;
    }
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // 確定離開
        if(ddzGameView.engine.isGameLoggedIn) {
            // 網路遊戲
            char data[] = new char[129];
            // 資料初始化。
            for (int j = 0; j < 129; j++) {
                data[j] = 0;
            }        
            data[0] = 'f';
            ddzGameView.engine.ddzsendmsg(data);

            // 退出遊戲
            ddzGameView.engine.forfeited = true;
            ddzGameView.engine.myHandler.sendEmptyMessage(15);
        }
        else {
            // 離線遊戲，回主菜單
            ddzGameView.engine.ddzsave();
            ddzGameView.engine.myHandler.sendEmptyMessage(1);
        }
    }
}
