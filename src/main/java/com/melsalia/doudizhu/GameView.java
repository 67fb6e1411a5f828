/*
 * Runs the grab-landlord table for both the offline engine and the online server. GetGameStatus
 * refreshes grab and cardType, showOwn picks the buttons for the bidding phase, act turns a press
 * into an engine call or a server message, and status and label render that state as text. Drawing
 * runs on a GameViewDrawThread that startDrawing starts.
 */
package com.melsalia.doudizhu;

import android.content.DialogInterface;
import android.view.SurfaceHolder;

import java.util.TimerTask;

/**
 * The grab-landlord game's table: button 3 calls and 4 does not, 1 grabs and 2 does not, 13
 * doubles and 14 does not, 10 looks at the bottom cards, 19 and 20 the coin prize and its video.
 * 9 and 15 to 18 and 21 belong to the online game; there start asks for the next game (viewLoaded
 * until the server's 7).
 */
public class GameView extends CardTableView {
	BitButtonArray buttonPanel;
	boolean loadingBitmaps = true;
	boolean viewLoaded = false;
	int cardType = 0;
	/**
	 * Grab state: [2] is the caller seat (3 or more shows as none), [4] the grab count, [5] the
	 * doubling, [9] to [11] each seat's grab answer and [12] to [14] each seat's doubling answer,
	 * where 2 means yes.
	 */
	char[] grab = new char[18];
	GameViewDrawThread drawThread;

	public GameView(DoudizhuActivity activity, GameEngine engine) {
		super(activity, engine, false, 10);
		listeners = new DialogInterface.OnClickListener[] {new SaveAndReturnClickListener(this), new CancelClickListener(this),
				new ModeClickListener(this), new DismissClickListener(this), new ExitClickListener(this),
				new CancelClickListener(this)};
		engine.setGameView(this);
		new Thread(new LoadBitmapRunnable(this)).start();
	}

	void init() {
		setUp(R.drawable.btstart, R.drawable.btqiangdizhu, R.drawable.btbuqiang, R.drawable.btjiaodizhu,
				R.drawable.btpass, R.drawable.btchupai, R.drawable.btbuchu, R.drawable.bthint, R.drawable.roomback,
				R.drawable.icon_card, R.drawable.btkandipai, R.drawable.soundopen, R.drawable.soundclose,
				R.drawable.btjiabei, R.drawable.btbujiabei, R.drawable.btdao, R.drawable.btbudao, R.drawable.btla,
				R.drawable.btbula, R.drawable.btn_receive, R.drawable.btn_reward, R.drawable.btxjhp);
		buttonPanel = buttons;
	}

	@Override
	void GetGameStatus() {
		// Offline, the engine fills grab before the base refresh; online, grab is copied out of
		// info only after super has refreshed it.
		if (!engine.isGameLoggedIn)
			engine.getgameqianginfo(grab);
		super.GetGameStatus();
		if (engine.isGameLoggedIn)
			System.arraycopy(info, GRAB, grab, 0, grab.length);
		cardType = NET_TYPE[info[10]];
	}

	CPlayerCard getPlayerCard(int seat) {
		CPlayerCard card = new CPlayerCard();
		card.Pass = getPlayerPass(seat);
		return card;
	}

	@Override
	void showOwn(int phase, boolean mine) {
		show(1, mine && phase == 2);
		show(2, mine && phase == 2);
		show(3, mine && phase == 1);
		show(4, mine && phase == 1);
		show(13, mine && phase == 3);
		show(14, mine && phase == 3);
		show(19, engine.HavePrize());
		show(20, engine.HavePrize());
		if (engine.isGameLoggedIn)
			show(0, (phase == 0 || phase == OVER) && !viewLoaded);
	}

	/** Button 19 claims the online game's coins (the online game's part). */
	@Override
	void act(int i) {
		// Start only answers between games. Buttons 1 to 4 send i % 2, so call and grab (3 and 1)
		// send 1 and their refusals send 0; 13 sends 1 and 14 sends 0.
		if (i == 0 && (info[0] == 0 || info[0] == OVER)) {
			viewLoaded = true;
			send('n');
		} else if (i > 0 && i < 5 && engine.isGameLoggedIn)
			send('a', (char) (i % 2));
		else if (i > 0 && i < 5)
			engine.pushqiang(i % 2);
		else if (i == 13 || i == 14)
			engine.pushdaopai(14 - i);
		else if (i == 20)
			offerVideo();
	}

	@Override
	String status() {
		// The multiplier spans two chars with the low half in info[3]: info[3] = 8 and info[4] = 1
		// give 8 + 65536 = 65544.
		return "叫地主 " + (grab[2] < 3 ? name(grab[2]) : "-") + "  抢 " + (int) grab[4] + "  加倍 " + (int) grab[5]
				+ "  倍数 " + (info[3] | info[4] << 16);
	}

	@Override
	String label(int seat) {
		// Doubling outranks grabbing, which outranks calling; a seat with no answer yet gets null.
		int d = grab[12 + seat], g = grab[9 + seat], c = info[11 + seat];
		return d > 0 ? (d == 2 ? "加倍" : "不加倍") : g > 0 ? (g == 2 ? "抢地主" : "不抢") : c > 0 ? (c == 2 ? "叫地主" : "不叫") : null;
	}

	@Override
	Thread startDrawing(SurfaceHolder holder) {
		drawThread = new GameViewDrawThread(holder, this);
		drawThread.setFlag(true);
		drawThread.start();
		return drawThread;
	}

	@Override
	void stopDrawing() {
		// Only clears the flag; the thread is not joined.
		drawThread.setFlag(false);
	}

	@Override
	TimerTask timerTask() {
		return new GameViewTimerTask(this);
	}
}
