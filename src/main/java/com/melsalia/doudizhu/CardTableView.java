package com.melsalia.doudizhu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.melsalia.sounds.DdzSound;
import com.melsalia.utils.Utils;

import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * What the two tables share: the engine's state (getgameinfo, see cards.h, or online the server's
 * table in the same layout, see net.c), the drawing, the hand's touch, the buttons both games have
 * and the computer players' turns. Buttons 0 start, 5 play, 6 don't play, 7 hint, 8 back, 11/12
 * sound on/off are the same in both games. Online the receivers (SocketReceiver2 for the classic
 * game, SocketReceiver for the grab game) read each change of the table; the buttons send to the server.
 */
abstract class CardTableView extends SurfaceView implements SurfaceHolder.Callback {
	static final int PLAY = 4, OVER = 5, TURN_SECONDS = 20, COINS = 166, GRAB = 178;
	/** The receivers' numbering of a combination type (7 straight, 9 bomb, 10 rocket, 11 pair straight, 12 airplane) */
	static final int[] NET_TYPE = {0, 1, 2, 3, 4, 5, 7, 11, 12, 12, 12, 6, 8, 9, 10};
	static final String[] TALK = {"", "打得真好！", "快点吧！", "决战到天亮！", "再见了！"};
	static final int[] VOICE = {0, DdzSound.WOMAN1, DdzSound.WOMANDUI1, DdzSound.WOMANSANGE, DdzSound.WOMANSANDAIYI,
			DdzSound.WOMANSANDAIYIDUI, DdzSound.WOMANSHUNZI, DdzSound.WOMANLIANDUI, DdzSound.WOMANFEIJI,
			DdzSound.WOMANFEIJI, DdzSound.WOMANFEIJI, DdzSound.WOMANSIDAIER, DdzSound.WOMANSIDAILIANGDUI,
			DdzSound.WOMANZHADAN, DdzSound.WOMANWANGZHA};
	final DoudizhuActivity activity;
	final GameEngine engine;
	final boolean classic;
	final Random random = new Random();
	BitButtonArray buttons;
	public boolean bneedredraw = true;
	int m_nWhoIsOnTurn = 0;
	OwnerPlayer SPlayer;
	char[] info = new char[196];
	int[] score = new int[6];
	boolean[] raised = new boolean[20], before = new boolean[20];
	int touched = -1, countdown, seq = -1, handSize, kdpButton;
	boolean peek, ready;
	Bitmap[] cards = new Bitmap[55];
	Bitmap table, mark, clock, pass, win, lose, talk;
	/** The animations by engine.m_nAniType: 1 pair straight or airplane, 2 straight, 3 bomb or rocket, 4 spring */
	Bitmap[] ani = new Bitmap[5];
	Paint paint = new Paint();
	Timer timer;
	Thread drawer;
	/** The listeners of the leave dialog (save and leave, stay) and of the video offer (watch, no). */
	DialogInterface.OnClickListener[] listeners;

	CardTableView(DoudizhuActivity activity, GameEngine engine, boolean classic, int kdpButton) {
		super(activity);
		this.activity = activity;
		this.engine = engine;
		this.classic = classic;
		this.kdpButton = kdpButton;
		SPlayer = engine.player1;
		paint.setAntiAlias(true);
		paint.setTextSize(Utils.changePix_Y(18));
		getHolder().addCallback(this);
	}

	public Bitmap From1280(Resources r, int id) {
		return Utils.decode1280x(r, id);
	}

	abstract Thread startDrawing(SurfaceHolder holder);

	abstract void stopDrawing();

	abstract TimerTask timerTask();

	/** Visibility of this game's own buttons; mine: the human is to act. */
	abstract void showOwn(int phase, boolean mine);

	/** This game's own buttons. */
	abstract void act(int i);

	/** Top line: bid or stake state. */
	abstract String status();

	/** A seat's bid, call, grab or double while no card is played, or null. */
	abstract String label(int seat);

	/** Creates the buttons in index order, then loads the table and starts or restores a game. */
	void setUp(int... ids) {
		Resources r = getResources();
		BitButtonArray b = new BitButtonArray();
		for (int id : ids)
			b.NewButton1280(r, id, "");
		for (int i = 0; i < cards.length; i++)
			cards[i] = From1280(r, i < 54 ? r.getIdentifier("hcard" + (i + 1), "drawable", activity.getPackageName()) : R.drawable.mcardback);
		table = From1280(r, R.drawable.brgnd);
		mark = From1280(r, R.drawable.landowners);
		clock = From1280(r, R.drawable.clock);
		pass = From1280(r, R.drawable.pass);
		win = From1280(r, R.drawable.win);
		lose = From1280(r, R.drawable.lose);
		talk = From1280(r, R.drawable.talkbox);
		int[] anis = {R.drawable.plane, R.drawable.shunzi, R.drawable.bomb, R.drawable.chuntian_1};
		for (int i = 0; i < anis.length; i++)
			ani[i + 1] = From1280(r, anis[i]);
		buttons = b; // whole, for a receiver reading the table meanwhile
		int w = engine.screenWidth, gap = Utils.changePix_X(6);
		buttons.SetButtonPos(8, w - buttons.GetButton(8).GetWidth() - gap, gap);
		buttons.SetButtonPos(11, w - buttons.GetButton(8).GetWidth() * 2 - gap * 2, gap);
		buttons.SetButtonPos(12, w - buttons.GetButton(8).GetWidth() * 2 - gap * 2, gap);
		buttons.SetButtonPos(kdpButton, Utils.changePix_X(560), gap);
		if (engine.isGameLoggedIn)
			return;
		if (engine.choiceFlag && (classic ? engine.ddzloadgame() : engine.loadgame()) == 1) {
			refresh();
			for (int i = 1; i < 3; i++)
				engine.nIdx[i] = info[156 + i] % 12;
		} else
			kaishiyouxi();
	}

	/** A new deal against two computer players named from botNames. */
	public synchronized void kaishiyouxi() {
		engine.nIdx[1] = random.nextInt(12);
		engine.nIdx[2] = (engine.nIdx[1] + 1 + random.nextInt(11)) % 12;
		if (classic)
			engine.ddznewgame(info);
		else
			engine.newgame(info);
		refresh();
	}

	synchronized void GetGameStatus() {
		if (engine.isGameLoggedIn)
			GetNetGameInfo();
		else if (classic) {
			engine.ddzgetgameinfo(info);
			engine.ddzgetgamepalyerscore(score);
		} else {
			engine.getgameinfo(info);
			engine.getgamepalyerscore(score);
		}
		m_nWhoIsOnTurn = info[1];
		for (int s = 0; s < 3; s++) {
			OwnerPlayer p = player(s);
			p.Pass = getPlayerPass(s);
			p.CardNum = info[14 + s];
			p.CurrScore = score[s];
			p.Score = score[3 + s];
		}
		if (buttons != null)
			showButtons();
		ready = buttons != null;
		bneedredraw = true;
	}

	/** Online: the table as the server last told it, the coins won or lost [0..2] and held [3..5] into score. */
	synchronized void GetNetGameInfo() {
		if (classic)
			engine.ddznetgetgameinfo(info);
		else
			engine.netgetgameinfo(info);
		for (int i = 0; i < score.length; i++)
			score[i] = info[COINS + 2 * i] | info[COINS + 1 + 2 * i] << 16;
		changed();
	}

	OwnerPlayer player(int seat) {
		return seat == 0 ? engine.player1 : seat == 1 ? engine.player2 : engine.player3;
	}

	/** After reading the state: whether an action came; it restarts the clock, a deal or a new hand lets the cards down. */
	boolean changed() {
		int old = seq;
		seq = info[151];
		if (seq == old)
			return false;
		countdown = TURN_SECONDS;
		if (info[153] == 6)
			peek = false;
		if (info[30] != handSize || info[153] == 6)
			raised = new boolean[20];
		handSize = info[30];
		if (buttons != null)
			showButtons();
		return true;
	}

	/** Reads the state after an action; sounds it, and ends the game when it is over. */
	void refresh() {
		int old = seq;
		GetGameStatus();
		if (!changed() || old < 0)
			return;
		PlaySound(info[152]);
		if (info[0] == OVER) {
			sound(score[0] > 0 ? DdzSound.WINSOUND : DdzSound.LOSESOUND);
			engine.myHandler.sendEmptyMessage(21);
		}
	}

	void sound(int id) {
		if (engine.soundOn && MelsaliaApplication.getInstance().soundPool != null)
			MelsaliaApplication.getInstance().soundPool.play(id);
	}

	/** The voice of a seat: computer players by their name, the human by mysex; women only for the grab game's words. */
	void voice(int seat, int id) {
		if (seat == 0 ? engine.mysex != 1 : engine.nIdx[seat] >= 6) {
			if (id < DdzSound.WOMANQIANG)
				sound(id + DdzSound.MAN1 - DdzSound.WOMAN1);
		} else
			sound(id);
	}

	/** The sound of the last action, done by seat. */
	void PlaySound(int seat) {
		int v = info[154], c = info[51 + 20 * (seat % 3)], n = info[14 + seat % 3];
		switch (info[153]) {
		case 1:
			voice(seat, v == 0 ? DdzSound.WOMANBUJIAO : DdzSound.WOMANJIAODIZHU);
			break;
		case 2:
			voice(seat, v == 0 ? DdzSound.WOMANBUQIANG : DdzSound.WOMANQIANG);
			break;
		case 3:
			voice(seat, v == 0 ? DdzSound.WOMANBUJIABEI : DdzSound.WOMANJIABEI);
			break;
		case 4:
			voice(seat, VOICE[v] + (v < 3 ? (c < 52 ? c / 4 : c - 39) : 0));
			if (v >= 13)
				sound(DdzSound.BOMBSOUND);
			if (n > 0 && n < 3) {
				sound(DdzSound.BAOJINGSOUND);
				voice(seat, n == 1 ? DdzSound.WOMANBAOJING1 : DdzSound.WOMANBAOJING2);
			}
			break;
		case 5:
			voice(seat, DdzSound.WOMANBUYAO1 + random.nextInt(4));
			break;
		case 6:
			sound(DdzSound.STARTSOUND);
		}
	}

	boolean getPlayerPass(int seat) {
		return info[21 + seat] == 1;
	}

	/** One step of the clock: the countdown, and a computer player's action. */
	synchronized void OnTimer() {
		if (!ready)
			return;
		if (countdown > 0)
			countdown--;
		for (int s = 0; s < 3; s++)
			if (engine.talkTimer[s] > 0)
				engine.talkTimer[s]--;
		if (!engine.isGameLoggedIn && (classic ? engine.ddzontimer() : engine.ontimer()) != 0)
			refresh();
		bneedredraw = true;
	}

	void show(int i, boolean on) {
		buttons.GetButton(i).Visibled = on;
	}

	/** Shows the buttons that apply now and puts the action buttons in a centred row. */
	void showButtons() {
		int phase = info[0], w = 0, gap = Utils.changePix_X(10), x;
		boolean mine = info[1] == 0 && phase > 0 && phase < OVER, playing = mine && phase == PLAY, net = engine.isGameLoggedIn;
		for (int i = 0; i < 22; i++)
			show(i, false);
		show(0, phase == 0 || phase == OVER);
		show(5, playing);
		show(6, playing && info[9] != 3);
		show(7, playing && !net);
		show(8, true);
		show(11, engine.soundOn);
		show(12, !engine.soundOn);
		show(kdpButton, phase > 0 && phase < 3 && !peek && !net);
		showOwn(phase, mine);
		for (int i = 0; i < 22; i++)
			if (row(i))
				w += buttons.GetButton(i).GetWidth() + gap;
		x = (engine.screenWidth - w + gap) / 2;
		for (int i = 0; i < 22; i++)
			if (row(i)) {
				buttons.SetButtonPos(i, x, Utils.changePix_Y(280));
				x += buttons.GetButton(i).GetWidth() + gap;
			}
	}

	boolean row(int i) {
		return buttons.GetButton(i).Visibled && i != 8 && i != 11 && i != 12 && i != kdpButton;
	}

	/** Online the view changes when the server answers (the receiver reads it). */
	void press(int i) {
		boolean net = engine.isGameLoggedIn;
		if (i == 0 && !net)
			kaishiyouxi();
		else if (i == 5)
			playRaised();
		else if (i == 6 && net)
			send('c');
		else if (i == 6)
			say((classic ? engine.ddznewplay(null) : engine.newplay(null)) == 1 ? null : "现在必须出牌");
		else if (i == 7)
			hint();
		else if (i == 8)
			leave();
		else if (i == 11 || i == 12)
			engine.soundOn = i == 12;
		else if (i == kdpButton)
			lookAtBottom();
		else
			act(i);
		if (net)
			showButtons();
		else
			refresh();
	}

	/** Online: a message to the server, the rest of its 129 chars zero. */
	void send(char... m) {
		char[] b = Arrays.copyOf(m, engine.packetSize);
		if (classic)
			engine.ddzsendmsg(b);
		else
			engine.sendmsg(b);
	}

	/** Online the play is checked against the server's table before it is sent ('c', n, the cards). */
	void playRaised() {
		char[] c = new char[22];
		int n = 0, r;
		boolean net = engine.isGameLoggedIn;
		for (int i = 0; i < info[30]; i++)
			if (raised[i])
				c[2 + n++] = info[31 + i];
		char[] play = Arrays.copyOfRange(c, 2, 2 + n);
		r = n == 0 ? 0 : net ? (classic ? engine.ddznetcheckplaycard(play, n) : engine.netcheckplaycard(play, n))
				: classic ? engine.ddzcheckplaycard(play, n) : engine.checkplaycard(play, n);
		if (r == 1 && net) {
			c[0] = 'c';
			c[1] = (char) n;
			send(c);
		} else if (r == 1)
			r = classic ? engine.ddznewplay(play) : engine.newplay(play);
		say(n == 0 ? "请先选牌" : r == 0 ? "不符合出牌规则" : r == -1 ? "大不过上家的牌" : null);
	}

	void hint() {
		char[] c = new char[20];
		int n = classic ? engine.ddzhintgivecard(c) : engine.hintgivecard(c);
		raised = new boolean[20];
		for (int k = 0; k < n; k++)
			for (int i = 0; i < info[30]; i++)
				if (info[31 + i] == c[k])
					raised[i] = true;
		if (n == 0)
			say("没有大过上家的牌");
	}

	void lookAtBottom() {
		if (engine.kdpCount > 0) {
			peek = true;
			engine.myHandler.sendEmptyMessage(81);
		} else if (engine.videoLoaded)
			offerVideo();
		else
			engine.myHandler.sendEmptyMessage(82);
	}

	void say(String text) {
		if (text != null)
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	void ask(String text, int first) {
		new AlertDialog.Builder(activity).setIcon(R.drawable.icon_defalt).setTitle("提示").setMessage(text)
				.setPositiveButton("确定", listeners[first]).setNegativeButton("取消", listeners[first + 1]).show();
	}

	/** Online the leave dialog's listeners are listeners[4] and [5]. */
	void leave() {
		if (engine.isGameLoggedIn)
			ask("离开本桌，回到房间？", 4);
		else
			ask("保存牌局并回到主菜单？", 0);
	}

	void offerVideo() {
		ask("观看视频广告领取奖励？", 2);
	}

	String name(int seat) {
		if (engine.isGameLoggedIn)
			return classic ? engine.playerNames[seat] : player(seat).Name;
		return seat == 0 ? engine.userName : engine.botNames[engine.nIdx[seat] % 12];
	}

	int step(int n) {
		int cw = cards[0].getWidth();
		return n < 2 ? cw : Math.min(Utils.changePix_X(40), (engine.screenWidth - Utils.changePix_X(20) - cw) / (n - 1));
	}

	int handLeft() {
		return (engine.screenWidth - cards[0].getWidth() - step(info[30]) * (info[30] - 1)) / 2;
	}

	/** The hand's card under x (clamped while sliding), or -1. */
	int cardAt(int x, boolean clamp) {
		int n = info[30], i = (x - handLeft()) / step(n);
		if (x < handLeft() || i >= n && x > handLeft() + step(n) * (n - 1) + cards[0].getWidth())
			return clamp ? (x < handLeft() ? 0 : n - 1) : -1;
		return Math.min(i, n - 1);
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY(), a = event.getAction(), i;
		if (!ready)
			return false;
		if (a == MotionEvent.ACTION_DOWN) {
			touched = -1;
			if (buttons.OnClick(x, y) < 0 && info[30] > 0 && y >= engine.screenHeight - cards[0].getHeight() - Utils.changePix_Y(30))
				touched = cardAt(x, false);
			before = raised.clone();
		} else if (a == MotionEvent.ACTION_MOVE)
			buttons.OnMove(x, y);
		if (touched >= 0 && touched < info[30] && a != MotionEvent.ACTION_CANCEL) {
			int to = cardAt(x, true);
			for (i = 0; i < info[30]; i++)
				raised[i] = before[i] ^ (i >= Math.min(touched, to) && i <= Math.max(touched, to));
		}
		if (a == MotionEvent.ACTION_UP) {
			touched = -1;
			if ((i = buttons.OnMouseUp(x, y)) >= 0)
				press(i);
		}
		bneedredraw = true;
		return true;
	}

	void card(Canvas c, int code, int x, int y) {
		c.drawBitmap(cards[code], x, y, null);
	}

	void text(Canvas c, String s, int x, int y) {
		paint.setColor(Color.BLACK);
		c.drawText(s, x + 1, y + 1, paint);
		paint.setColor(Color.WHITE);
		c.drawText(s, x, y, paint);
	}

	/** Seat 0 sits at the bottom, seat 1 (next to act) on the right, seat 2 on the left. */
	void drawSeat(Canvas c, int s) {
		int[] px = {20, 690, 20}, py = {300, 90, 90}, ax = {400, 670, 100}, ay = {175, 115, 115};
		int x = Utils.changePix_X(px[s]), y = Utils.changePix_Y(py[s]), n = info[27 + s], base = 51 + 20 * s;
		int st = Utils.changePix_X(18), cw = cards[0].getWidth();
		text(c, name(s), x, y);
		text(c, (engine.isGameLoggedIn ? "币 " : "积分 ") + score[3 + s], x, y + Utils.changePix_Y(22));
		if (engine.talkTimer[s] > 0 && engine.talkType[s] > 0 && engine.talkType[s] < TALK.length) {
			int tx = x + (s == 1 ? -talk.getWidth() - Utils.changePix_X(10) : Utils.changePix_X(s == 0 ? 150 : 100));
			int ty = y - Utils.changePix_Y(s == 0 ? 90 : 50);
			c.drawBitmap(talk, tx, ty, null);
			text(c, TALK[engine.talkType[s]], tx + Utils.changePix_X(12), ty + talk.getHeight() / 2);
		}
		if (s > 0) {
			card(c, 54, x, y + Utils.changePix_Y(30));
			text(c, (int) info[14 + s] + " 张", x, y + Utils.changePix_Y(30) + cards[0].getHeight() + Utils.changePix_Y(20));
		}
		if (info[2] == s)
			c.drawBitmap(mark, x + Utils.changePix_X(75), y - Utils.changePix_Y(20), null);
		if (info[0] == OVER) {
			n = s == 0 ? 0 : info[14 + s];
			base = 71 + 20 * s;
		}
		x = Utils.changePix_X(ax[s]) - (s == 0 ? (cw + st * (n - 1)) / 2 : s == 1 ? cw + st * (n - 1) : 0);
		y = Utils.changePix_Y(ay[s]);
		for (int i = 0; i < n; i++)
			card(c, info[base + i], x + st * i, y);
		if (getPlayerPass(s) && info[0] != OVER)
			c.drawBitmap(pass, x, y, null);
		else if (n == 0 && info[0] != PLAY && info[0] != OVER && label(s) != null)
			text(c, label(s), x, y + Utils.changePix_Y(30));
		if (info[1] == s && info[0] > 0 && info[0] < OVER) {
			c.drawBitmap(clock, x, y - clock.getHeight(), null);
			text(c, "" + countdown, x + clock.getWidth() / 3, y - clock.getHeight() / 3);
		}
	}

	@Override
	public synchronized void onDraw(Canvas c) {
		if (c == null || !ready)
			return;
		int cw = cards[0].getWidth(), gap = Utils.changePix_X(4), x = (engine.screenWidth - 3 * cw - 2 * gap) / 2;
		c.drawBitmap(table, 0, 0, null);
		for (int i = 0; i < 3; i++)
			card(c, info[0] > 0 && (info[17] == 1 || peek) ? info[18 + i] : 54, x + i * (cw + gap), gap);
		text(c, status(), Utils.changePix_X(10), Utils.changePix_Y(24));
		if (buttons.GetButton(kdpButton).Visibled)
			text(c, "x" + engine.kdpCount, buttons.GetButton(kdpButton).left, buttons.GetButton(kdpButton).top + buttons.GetButton(kdpButton).GetHeight() + Utils.changePix_Y(16));
		for (int s = 0; s < 3; s++)
			drawSeat(c, s);
		x = handLeft();
		for (int i = 0; i < info[30]; i++)
			card(c, info[31 + i], x + step(info[30]) * i, engine.screenHeight - cards[0].getHeight() - Utils.changePix_Y(raised[i] ? 26 : 6));
		if (info[0] == OVER) {
			Bitmap b = score[0] > 0 ? win : lose;
			x = (engine.screenWidth - b.getWidth()) / 2;
			c.drawBitmap(b, x, Utils.changePix_Y(60), null);
			for (int s = 0; s < 3; s++)
				text(c, name(s) + (score[s] > 0 ? "  +" : "  ") + score[s], x + Utils.changePix_X(30), Utils.changePix_Y(60) + b.getHeight() + Utils.changePix_Y(22 * s + 20));
			if (info[8] != 0)
				text(c, "春天", x + b.getWidth(), Utils.changePix_Y(80));
		}
		if (engine.m_bDrawAni && engine.m_nAniType > 0 && engine.m_nAniType < ani.length) {
			Bitmap b = ani[engine.m_nAniType];
			c.drawBitmap(b, (engine.screenWidth - b.getWidth()) / 2, Utils.changePix_Y(140), null);
			engine.m_bDrawAni = ++engine.m_nAniIdx < 20;
		}
		buttons.Draw(c);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawer = startDrawing(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		bneedredraw = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopDrawing();
		try {
			drawer.join();
		} catch (InterruptedException e) {
		}
	}

	/** The table's clock runs while the table is on the window, with or without a surface. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		timer = new Timer();
		timer.schedule(timerTask(), 1000, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		timer.cancel();
		if (engine.gameView == this) {
			engine.releaseDdzGameView();
			engine.inGameView = false;
		}
		if (engine.cardGame == this)
			engine.releaseGameView();
		super.onDetachedFromWindow();
	}
}
