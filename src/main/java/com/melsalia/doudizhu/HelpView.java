/*
 * Shows paged help text over a background image. A background thread fills the bitmaps and buttons
 * through initBitmap, and while loading is true drawing stops at a black screen and touches go
 * unclaimed. Once loaded, onDraw paints the current page, the arrow buttons call showPage, and a
 * one-second Timer calls OnTimer, which turns the page after ten ticks. The draw thread and the
 * timer both start in surfaceCreated and stop in surfaceDestroyed.
 */
package com.melsalia.doudizhu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import java.util.Timer;

/**
 * How to play, one page over each help image: the arrows turn the pages, and so does the timer
 * after 10 s; the back button returns to the menu.
 */
public class HelpView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * page indexes both arrays, so IMAGES needs at least as many entries as PAGES.
	 */
	static final int[] IMAGES = { R.drawable.helpbg, R.drawable.helpbg_1 };
	/**
	 * Each page's first string is its title; the rest are drawn one per line.
	 */
	static final String[][] PAGES = {
			{ "游戏规则",
					"一副牌54张，三人游戏，每人17张，另留3张底牌。",
					"经典斗地主：轮流叫1分、2分或3分，后叫须高于前叫，叫分最高者当地主。",
					"抢地主：有人叫地主后，其余各家可抢地主，叫地主者还可抢回；",
					"每抢一次倍数翻倍，定出地主后各家还可加倍。",
					"地主拿到3张底牌并先出牌，另两家是农民，联手对抗地主。",
					"轮到你时，出比上家大的同类牌型，或者不出；",
					"另两家都不出时，由最后出牌的一家任意出牌。",
					"先出完牌的一方获胜：地主输赢两倍分数，农民各输赢一倍。",
					"炸弹和火箭各使倍数翻倍，春天（一方一张牌也没出）再翻倍。",
					"无人叫地主时重新发牌。" },
			{ "牌型与按钮",
					"大小：大王 > 小王 > 2 > A > K > Q > J > 10 > … > 3，不分花色。",
					"单张、对子、三张、三带一（带一张单牌）、三带一对。",
					"顺子：五张或更多连续单牌；连对：三对或更多连续对子（都不含2和王）。",
					"飞机：两个或更多连续三张，可带同样多的单牌或对子。",
					"四带二：四张同点带两张单牌或两对。",
					"炸弹：四张同点，大过火箭以外的牌型；火箭：大小王，最大。",
					"点一张牌选中或放下；出牌：打出选中的牌；不出：这一轮不出。",
					"提示：选出能出的牌，再按换一种；重选：放下所有选中的牌。",
					"叫分、叫地主、抢地主、加倍：轮到你时按下，或按不叫、不抢。",
					"看底牌：用一个道具先看底牌。左上角按钮返回菜单。" } };
	final GameEngine engine;
	boolean loading = true;
	Bitmap[] pageBitmaps = new Bitmap[IMAGES.length];
	BitButtonArray buttons;
	int page = 0;
	/**
	 * Timer ticks since the page last changed; every page change resets it.
	 */
	int ticks = 0;
	private HelpViewDrawThread drawThread;
	private Timer timer;

	public HelpView(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.engine = engine;
		getHolder().addCallback(this);
		new Thread(new HelpViewInitTask(this)).start();
	}

	void initBitmap() {
		for (int i = 0; i < IMAGES.length; i++)
			pageBitmaps[i] = Utils.decode1280x(getResources(), IMAGES[i]);
		buttons = new BitButtonArray();
		buttons.NewButton1280(getResources(), R.drawable.roomback, "");
		buttons.NewButton1280(getResources(), R.drawable.roomleft, "");
		buttons.NewButton1280(getResources(), R.drawable.roomright, "");
		buttons.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.roombackc);
		buttons.GetButton(1).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.roomleftc);
		buttons.GetButton(2).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.roomrightc);
		// Both arrows sit 10 design pixels above the bottom edge, measured with the left arrow's
		// height.
		int bottom = engine.screenHeight - buttons.GetButton(1).GetHeight() - Utils.changePix_Y(10);
		buttons.SetButtonPos(0, Utils.changePix_X(10), Utils.changePix_Y(10));
		buttons.SetButtonPos(1, Utils.changePix_X(10), bottom);
		buttons.SetButtonPos(2, engine.screenWidth - buttons.GetButton(2).GetWidth() - Utils.changePix_X(10), bottom);
	}

	void showPage(int p) {
		// Adding the length before the modulo wraps both ways: with two pages, going back from
		// page 0 gives (-1 + 2) % 2 = 1, and forward from page 1 gives 0.
		page = (p + PAGES.length) % PAGES.length;
		ticks = 0;
	}

	void OnTimer() {
		// Ticks count only after loading; with the 1 s timer a page turns after 10 s unless an
		// arrow has reset the count.
		if (!loading && ++ticks >= 10)
			showPage(page + 1);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null)
			return;
		canvas.drawColor(Color.BLACK);
		if (loading)
			return;
		canvas.drawBitmap(pageBitmaps[page], 0, 0, null);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setShadowLayer(2, 1, 1, Color.BLACK);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(Utils.changePix_Y(26));
		canvas.drawText(PAGES[page][0], engine.screenWidth / 2, Utils.changePix_Y(50), p);
		// Page counter near the bottom, such as 1/2.
		canvas.drawText((page + 1) + "/" + PAGES.length, engine.screenWidth / 2, Utils.changePix_Y(455), p);
		p.setTextAlign(Paint.Align.LEFT);
		p.setTextSize(Utils.changePix_Y(18));
		for (int i = 1; i < PAGES[page].length; i++)
			canvas.drawText(PAGES[page][i], Utils.changePix_X(60), Utils.changePix_Y(70 + 34 * i), p);
		buttons.Draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on the down event leaves the gesture unclaimed, so its move and up
		// events are not delivered here.
		if (loading)
			return false;
		int x = (int) event.getX(), y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			buttons.OnClick(x, y);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			buttons.OnMove(x, y);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int hit = buttons.OnMouseUp(x, y);
			// 1 is the left arrow and 2 the right; any other value besides 0 is ignored.
			if (hit == 0)
				engine.myHandler.sendEmptyMessage(1);
			else if (hit > 0)
				showPage(hit == 1 ? page - 1 : page + 1);
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Nothing is freed while loading is still true.
		if (!loading) {
			buttons.destroy();
			for (Bitmap bitmap : pageBitmaps)
				Utils.recycle(bitmap);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawThread = new HelpViewDrawThread(this, holder, this);
		drawThread.setFlag(true);
		drawThread.start();
		timer = new Timer();
		// First tick one second after the surface appears, then one every second.
		timer.schedule(new HelpViewTimerTask(this), 1000, 1000);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The timer is cancelled and the draw thread joined before returning, so neither runs on
		// after the surface is gone; an interrupt during the join is set again on the current
		// thread.
		timer.cancel();
		drawThread.setFlag(false);
		try {
			drawThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
