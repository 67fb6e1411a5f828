/*
 * As a Runnable, loads a DdzGameView's resources in a fixed order. It runs init(), gives each of
 * buttons 0 to 21 a pressed-state bitmap, and loads the 3D avatar if load3D is set. Only then does
 * it clear loading and request a redraw. Last, it reads the game status and, when the engine is
 * logged in, fetches network game info and may show button 0.
 */
package com.melsalia.doudizhu;

import android.util.Log;

final class DdzGameInitTask implements Runnable {
    final DdzGameView ddzGameView;
    DdzGameInitTask(DdzGameView ddzGameView) {
        this.ddzGameView = ddzGameView;
    }

	@Override
	public final void run() {
		// The 3D avatar loads below only if load3D is true again by then; nothing in this method
		// sets it to true.
		ddzGameView.load3D = false;
		
		ddzGameView.init();
		
		// Each call decodes a resource with From1280 and stores it as that button's pressed image,
		// for indices 0 through 21 in turn; buttons 13, 15 and 17 share one resource id, as do 14,
		// 16 and 18.
		ddzGameView.buttons.GetButton(0).bitButtonDown = ddzGameView
        .From1280(ddzGameView.getResources(),
                2130837592);
	        ddzGameView.buttons.GetButton(1).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837583);
	        ddzGameView.buttons.GetButton(2).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837586);
	        ddzGameView.buttons.GetButton(3).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837589);
	        ddzGameView.buttons.GetButton(4).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837577);
	        ddzGameView.buttons.GetButton(5).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837541);
	        ddzGameView.buttons.GetButton(6).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837520);
	        ddzGameView.buttons.GetButton(7).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837547);
	        ddzGameView.buttons.GetButton(8).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837775);
	        ddzGameView.buttons.GetButton(9).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837696);
	        ddzGameView.buttons.GetButton(10).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837603);
	        ddzGameView.buttons.GetButton(11).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837798);
	        ddzGameView.buttons.GetButton(12).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837796);
	        ddzGameView.buttons.GetButton(13).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837550);
	        ddzGameView.buttons.GetButton(14).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837526);
	        ddzGameView.buttons.GetButton(15).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837550);
	        ddzGameView.buttons.GetButton(16).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837526);
	        ddzGameView.buttons.GetButton(17).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837550);
	        ddzGameView.buttons.GetButton(18).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837526);
	        ddzGameView.buttons.GetButton(19).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837724);
	        ddzGameView.buttons.GetButton(20).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837605);
	        ddzGameView.buttons.GetButton(21).bitButtonDown = ddzGameView
            .From1280(ddzGameView.getResources(),
                    2130837597);
	        
		// Runs after every button bitmap is assigned and before loading is cleared, so loading
		// stays true through the avatar load.
		if(ddzGameView.load3D) {
			// 加载3D人物
			ddzGameView.Load3DAvatar();
		}

		// Loading turns false only after all bitmaps above, and the avatar if any, are in place.
		ddzGameView.loading = false;
		Log.e("123", "loadbmp结束");

		ddzGameView.bneedredraw = true;
		// The status is read after the redraw request is raised.
		ddzGameView.GetGameStatus(); // 取得遊戲狀態。

		if (ddzGameView.engine.isGameLoggedIn) {
			ddzGameView.GetNetGameInfo();

			// Button 0 is made visible only for a logged-in game that is not a replay; otherwise
			// its Visibled is left as it was.
			if (ddzGameView.engine.m_bDdzReplay == false)
				ddzGameView.buttons.GetButton(0).Visibled = true;
		}

	}

}
