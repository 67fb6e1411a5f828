/*
 * Draws the online lobby and turns taps into packets sent through ddzsendmsg: entering a room,
 * taking a table, leaving a room, going back, and claiming the daily prize. A thread started by
 * the constructor runs DdzNetRoomViewInitRunnable, and while loading is true nothing is drawn and
 * touches are swallowed. onDraw and onTouchEvent both recompute which room and table buttons show
 * from the engine's roomState and roomCount. A render thread tied to the surface paints the
 * frames, and the bitmaps are recycled when the view leaves the window.
 */
package com.melsalia.doudizhu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import java.util.Random;

/**
 * The online room list. Buttons: 0 back, 1 shop, 2-5 rooms, 6 prize received, 7-10 the tables of
 * the room entered, 11 the daily prize panel and 12 its claim button (these two replace 6 while
 * the prize is unclaimed). gameEngine.roomState: 0 the room list, 1 in a room.
 */
public class DdzNetRoomView extends SurfaceView implements SurfaceHolder.Callback {
	final GameEngine gameEngine;
	boolean loading = true;
	boolean broomwait = true;
	BitButtonArray ButtonArray;
	public boolean bneedredraw = true;
	boolean prizeShown = false;
	/**
	 * Positions of the falling stars drawn while starsFalling is set.
	 */
	IntPair[] stars = new IntPair[50];
	Random random = new Random();
	boolean starsFalling = false;
	/**
	 * Copied from roomState at the start of each drawn frame.
	 */
	int lastRoomState = 0;
	Bitmap background, listBitmap, starBitmap;
	private DdzNetRoomViewRenderThread renderThread;

	public DdzNetRoomView(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.gameEngine = engine;
		getHolder().addCallback(this);
		// Every slot gets an object up front because onDraw reads the x and y of all fifty.
		for (int i = 0; i < stars.length; i++)
			stars[i] = new IntPair();
		// the prize panel shows whenever the room list opens with today's prize unclaimed
		engine.prizePending = true;
		engine.roomState = 0;
		new Thread(new DdzNetRoomViewInitRunnable(this)).start();
	}

	void initBitmap() {
		Resources res = getResources();
		background = Utils.decode1280x(res, R.drawable.netgameview);
		listBitmap = Utils.decode1280x(res, R.drawable.roomlistwin);
		starBitmap = Utils.decode1280x(res, R.drawable.g1);
		BitButtonArray b = new BitButtonArray();
		b.NewButton1280(res, R.drawable.roomback, "");
		b.NewButton1280(res, R.drawable.room_shop_normal, "");
		b.GetButton(0).bitButtonDown = Utils.decode1280x(res, R.drawable.roombackc);
		b.GetButton(1).bitButtonDown = Utils.decode1280x(res, R.drawable.room_shop_normalc);
		b.SetButtonPos(0, Utils.changePix_X(745), Utils.changePix_Y(8));
		b.SetButtonPos(1, Utils.changePix_X(690), Utils.changePix_Y(8));
		// Rooms become buttons 2 to 5, each 65 units below the last; onDraw writes each room's
		// text 30 units lower, at 155 + 65 * i.
		for (int i = 0; i < 4; i++) {
			b.NewButton1280(res, R.drawable.roomicon, "");
			b.GetButton(2 + i).bitButtonDown = Utils.decode1280x(res, R.drawable.roomiconc);
			b.SetButtonPos(2 + i, Utils.changePix_X(180), Utils.changePix_Y(125 + 65 * i));
		}
		b.NewButton1280(res, R.drawable.have_received, "");
		b.SetButtonPos(6, Utils.changePix_X(600), Utils.changePix_Y(12));
		// Tables 7 to 10 start hidden until showRoomOrTables sees roomState 1.
		for (int i = 0; i < 4; i++) {
			b.NewButton1280(res, R.drawable.netstart, "");
			b.SetButtonPos(7 + i, Utils.changePix_X(190 + 110 * i), Utils.changePix_Y(180));
			b.GetButton(7 + i).Visibled = false;
		}
		b.NewButton1280(res, R.drawable.receive_award_bg, "");
		b.NewButton1280(res, R.drawable.btn_receive_award, "");
		b.GetButton(12).bitButtonDown = Utils.decode1280x(res, R.drawable.btn_receive_awardc);
		b.SetButtonPos(11, Utils.changePix_X(150), Utils.changePix_Y(90));
		b.SetButtonPos(12, Utils.changePix_X(350), Utils.changePix_Y(320));
		b.GetButton(11).Visibled = b.GetButton(12).Visibled = false;
		// Assigned only after every button is built and placed.
		ButtonArray = b;
	}

	/** Rooms the server named show in the room list, the tables inside a room. */
	void showRoomOrTables() {
		for (int i = 0; i < 4; i++) {
			// A room button shows only in the room list and only below roomCount, so with
			// roomCount 2 only buttons 2 and 3 show; table buttons show inside a room whatever the
			// count.
			ButtonArray.GetButton(2 + i).Visibled = gameEngine.roomState == 0 && i < gameEngine.roomCount;
			ButtonArray.GetButton(7 + i).Visibled = gameEngine.roomState == 1;
		}
	}

	void send(int type, int value) {
		// The packet is packetSize chars long, with the type in char 0, the value in char 1 and
		// the rest zero.
		char[] buf = new char[gameEngine.packetSize];
		buf[0] = (char) type;
		buf[1] = (char) value;
		gameEngine.ddzsendmsg(buf);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null || loading)
			return;
		lastRoomState = gameEngine.roomState;
		showRoomOrTables();
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setTextSize(Utils.changePix_Y(20));
		p.setAntiAlias(true);
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(listBitmap, Utils.changePix_X(150), Utils.changePix_Y(100), null);
		canvas.drawText(gameEngine.userName + "  游戏币：" + gameEngine.myCoins + "  在线：" + gameEngine.onlineTotal,
				Utils.changePix_X(20), Utils.changePix_Y(40), p);
		for (int i = 0; i < 4; i++) {
			int y = Utils.changePix_Y(155 + 65 * i);
			if (ButtonArray.GetButton(2 + i).Visibled) {
				canvas.drawText(gameEngine.roomNames[i], Utils.changePix_X(245), y, p);
				canvas.drawText("在线 " + gameEngine.roomOnline[i], Utils.changePix_X(480), y, p);
			}
			if (ButtonArray.GetButton(7 + i).Visibled)
				canvas.drawText((i + 1) + "号桌", Utils.changePix_X(205 + 110 * i), Utils.changePix_Y(290), p);
		}
		// While a seat request is pending in a room, the engine's player names are listed and null
		// seats are skipped.
		if (gameEngine.roomState == 1 && gameEngine.seatPending) {
			String names = "";
			for (String name : gameEngine.playerNames)
				names += name == null ? "" : name + " ";
			canvas.drawText("等待其他玩家：" + names, Utils.changePix_X(190), Utils.changePix_Y(340), p);
		}
		ButtonArray.Draw(canvas);
		if (ButtonArray.GetButton(11).Visibled) {
			canvas.drawText("每日登录奖励，已连续登录" + gameEngine.loginDays + "天", Utils.changePix_X(200), Utils.changePix_Y(150), p);
			for (int i = 0; i < 7; i++) {
				// The day matching loginDays is yellow, and a streak past seven keeps day 7 lit;
				// for example loginDays 10 lights day 7, and loginDays 0 lights none.
				p.setColor(i + 1 == Math.min(gameEngine.loginDays, 7) ? Color.YELLOW : Color.WHITE);
				canvas.drawText("第" + (i + 1) + "天", Utils.changePix_X(175 + 65 * i), Utils.changePix_Y(220), p);
				canvas.drawText("" + gameEngine.nPrize[i], Utils.changePix_X(175 + 65 * i), Utils.changePix_Y(250), p);
			}
		}
		// The flag is rebuilt each frame from the stars just moved 12 scaled units down, so it
		// drops once every star is at or below screenHeight and the animation stops.
		if (starsFalling) {
			starsFalling = false;
			for (IntPair star : stars) {
				canvas.drawBitmap(starBitmap, star.x, star.y, null);
				star.y += Utils.changePix_Y(12);
				starsFalling |= star.y < gameEngine.screenHeight;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (loading)
			return true;
		int x = (int) event.getX(), y = (int) event.getY();
		// Visibility is refreshed before hit testing so a changed roomState takes effect even
		// before the next frame.
		showRoomOrTables();
		// while the prize panel shows, only its claim button answers
		BitButton claim = ButtonArray.GetButton(12);
		bneedredraw = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (claim.Visibled)
				claim.OnClick(x, y);
			else
				ButtonArray.OnClick(x, y);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A move goes to the whole array, but that only lets go of presses and never arms a
			// button.
			ButtonArray.OnMove(x, y);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release on the claim button maps to 12, otherwise -1, so one dispatch below serves
			// both modes.
			int index = claim.Visibled ? (claim.OnMouseUp(x, y) ? 12 : -1) : ButtonArray.OnMouseUp(x, y);
			// Back inside a room sends type 102 and returns to the list, while back from the list
			// marks the engine logged out, disconnects and posts handler message 1.
			if (index == 0 && gameEngine.roomState == 1) {
				send(102, 0);
				gameEngine.roomState = 0;
			} else if (index == 0) {
				gameEngine.loggedIn = false;
				gameEngine.ddzdisconnectsvr();
				gameEngine.myHandler.sendEmptyMessage(1);
			} else if (index == 1) {
				gameEngine.myHandler.sendEmptyMessage(10);
			} else if (index >= 2 && index <= 5) {
				// The room's index, 0 to 3, goes out with 'p', and the view switches to table mode
				// at once without waiting for a reply.
				gameEngine.tableListPending = true;
				send('p', index - 2);
				gameEngine.roomState = 1;
			} else if (index >= 7 && index <= 10) {
				// Sends the table index, 0 to 3, with 's'; the pending flag makes onDraw list the
				// waiting names.
				gameEngine.seatPending = true;
				send('s', index - 7);
			} else if (index == 12) {
				// The claim goes out as '~' with value 0.
				send('~', 0);
			}
			showRoomOrTables();
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// ButtonArray stays null until initBitmap has finished.
		if (ButtonArray != null)
			ButtonArray.destroy();
		Utils.recycle(background);
		Utils.recycle(listBitmap);
		Utils.recycle(starBitmap);
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderThread = new DdzNetRoomViewRenderThread(this, holder, this);
		renderThread.setFlag(true);
		renderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		bneedredraw = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the render thread's flag and waits for it to end before returning.
		renderThread.setFlag(false);
		try {
			renderThread.join();
		} catch (InterruptedException e) {
		}
	}
}
