package com.melsalia.doudizhu;

import android.content.DialogInterface;
import android.view.SurfaceHolder;

import com.melsalia.utils.Utils;

import java.util.TimerTask;

/**
 * The classic game's table: bids of 1 to 3 points (button 1 to 3, 4 no bid), button 9 looks at
 * the bottom cards, 10 puts the raised cards down. 13 to 21 belong to the online game: 20 asks
 * for another table; there start asks for the next game (waitingNextGame until the server's 7).
 */
public class DdzGameView extends CardTableView {
	boolean load3D = false;
	boolean loading = true;
	boolean fetchingNetGameInfo = false;
	boolean waitingNextGame = false;
	int CurrType = 0;
	DdzGameViewRenderThread renderThread;

	public DdzGameView(DoudizhuActivity activity, GameEngine engine) {
		super(activity, engine, true, 9);
		listeners = new DialogInterface.OnClickListener[] {new DdzGameSaveListener(this), new DdzGameCancelListener(this),
				new DdzGameViewWatchAdListener(this), new DdzGameViewNoopListener(this), new DdzGameReplayListener(this),
				new DdzGameCancelListener(this)};
		engine.setGameView(this);
		new Thread(new DdzGameInitTask(this)).start();
	}

	void init() {
		setUp(R.drawable.btstart, R.drawable.btscore1, R.drawable.btscore2, R.drawable.btscore3, R.drawable.btpass,
				R.drawable.btchupai, R.drawable.btbuchu, R.drawable.bthint, R.drawable.roomback, R.drawable.icon_card,
				R.drawable.cfquxiao, R.drawable.soundopen, R.drawable.soundclose, R.drawable.btjiabei,
				R.drawable.btbujiabei, R.drawable.btjiabei, R.drawable.btbujiabei, R.drawable.btjiabei,
				R.drawable.btbujiabei, R.drawable.netgame, R.drawable.changetable, R.drawable.btxjhp);
		buttons.SetButtonPos(19, Utils.changePix_X(140), Utils.changePix_Y(8));
	}

	void Load3DAvatar() {
	}

	@Override
	void GetGameStatus() {
		super.GetGameStatus();
		CurrType = NET_TYPE[info[10]];
	}

	OwnerPlayer WhoToPlayer(int seat) {
		return player(seat);
	}

	@Override
	void showOwn(int phase, boolean mine) {
		for (int i = 1; i < 4; i++)
			show(i, mine && phase == 1 && i > info[5]);
		show(4, mine && phase == 1);
		show(10, mine && phase == PLAY);
		show(19, !engine.isGameLoggedIn);
		if (engine.isGameLoggedIn) {
			show(0, (phase == 0 || phase == OVER) && !waitingNextGame);
			show(20, (phase == 0 || phase == OVER) && !waitingNextGame);
		}
	}

	/** Online (0 and 20 reach here only online) the bids and the next game or table go to the server. */
	@Override
	void act(int i) {
		if ((i == 0 || i == 20) && (info[0] == 0 || info[0] == OVER)) {
			waitingNextGame = true;
			send(i == 0 ? 'n' : 't');
		} else if (i > 0 && i < 5 && engine.isGameLoggedIn)
			send('a', (char) (i % 4));
		else if (i > 0 && i < 5)
			engine.ddzpushaskscore(i % 4);
		else if (i == 10)
			raised = new boolean[20];
		else if (i == 19)
			engine.myHandler.sendEmptyMessage(14); // the online game, logged in with the saved account
	}

	/** The online-game button keeps its place beside the bottom cards. */
	@Override
	boolean row(int i) {
		return i != 19 && super.row(i);
	}

	@Override
	String status() {
		return "叫分 " + (int) info[5] + "  倍数 " + (info[3] | info[4] << 16);
	}

	@Override
	String label(int seat) {
		int a = info[11 + seat];
		return a == 0 ? null : a == 1 ? "不叫" : (a - 1) + "分";
	}

	@Override
	Thread startDrawing(SurfaceHolder holder) {
		renderThread = new DdzGameViewRenderThread(holder, this);
		renderThread.setFlag(true);
		renderThread.start();
		return renderThread;
	}

	@Override
	void stopDrawing() {
		renderThread.setFlag(false);
	}

	@Override
	TimerTask timerTask() {
		return new DdzGameViewTimerTask(this);
	}
}
