/*
 * Shows two image buttons on a background and, on a tap, either asks the engine's handler to open
 * that game at once or, if a save file for it exists, first asks whether to resume it. A thread
 * started in the constructor runs InitBitmapRunnable, and while initializing stays true, touches
 * are refused and nothing is drawn. A draw thread lives as long as the surface does, and
 * bneedredraw marks that a new frame is due.
 */
package com.melsalia.doudizhu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

import java.io.File;

/**
 * Lets the player choose the classic game (button 0, message 13) or the grab-landlord game
 * (button 1, message 2), and asks whether to resume a saved one.
 */
public class ChooseGameView extends SurfaceView implements SurfaceHolder.Callback {
	final GameEngine engine;
	public boolean bneedredraw = true;
	boolean initializing = true;
	BitButtonArray buttons;
	Bitmap background;
	ChooseGameDrawThread drawThread;

	public ChooseGameView(DoudizhuActivity activity, GameEngine engine) {
		super(activity);
		this.engine = engine;
		getHolder().addCallback(this);
		new Thread(new InitBitmapRunnable(this)).start();
	}

	void initBitmap() {
		background = Utils.decode1280x(getResources(), R.drawable.offline);
		buttons = new BitButtonArray();
		buttons.NewButton1280(getResources(), R.drawable.danji_4, "");
		buttons.NewButton1280(getResources(), R.drawable.danji_5, "");
		buttons.GetButton(0).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.danji_4c);
		buttons.GetButton(1).bitButtonDown = Utils.decode1280x(getResources(), R.drawable.danji_5c);
		// The spacing uses only button 0's width, so the pair is centred only when both images are
		// equally wide; taking w as 200 and gap as 60 on a 1280-wide screen, button 0 starts at
		// 410 and ends at 610, and button 1 starts at 670.
		int w = buttons.GetButton(0).GetWidth(), gap = Utils.changePix_X(60);
		buttons.SetButtonPos(0, (engine.screenWidth - 2 * w - gap) / 2, Utils.changePix_Y(200));
		buttons.SetButtonPos(1, (engine.screenWidth + gap) / 2, Utils.changePix_Y(200));
	}

	void choose(boolean classic) {
		// Cleared on every choice, so CardTableView.setUp, which loads only when this flag is set,
		// deals a fresh game on the path with no save file.
		engine.choiceFlag = false;
		// Only whether the game's own save file exists in the app's files directory is checked.
		if (!new File(getContext().getFilesDir(), classic ? "ddzsave.dat" : "cddsave.dat").exists())
			engine.myHandler.sendEmptyMessage(classic ? 13 : 2);
		else {
			// Each game has its own pair of listener classes, so what yes and no do is decided
			// inside those listeners.
			DialogInterface.OnClickListener yes = classic ? new ChooseGameConfirmListener(this) : new ChooseGameYesListener(this);
			DialogInterface.OnClickListener no = classic ? new ChooseGameNoListener(this) : new ChooseGameOkListener(this);
			new AlertDialog.Builder(getContext()).setIcon(R.drawable.icon_defalt).setTitle("提示")
					.setMessage("有保存的牌局，是否继续？").setPositiveButton("是", yes).setNegativeButton("否", no).show();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY(), i;
		if (initializing)
			return false;
		// A down arms the button under the finger, a move lets go of a press that slid off, and
		// only an up over the still-pressed button picks a game, with index 0 meaning the classic
		// game.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			buttons.OnClick(x, y);
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
			buttons.OnMove(x, y);
		else if (event.getAction() == MotionEvent.ACTION_UP && (i = buttons.OnMouseUp(x, y)) >= 0)
			choose(i == 0);
		// Every touch asks for a frame so the pressed image shows at once.
		bneedredraw = true;
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null || initializing)
			return;
		// A new Paint is built each frame, with text size scaled from 24 by changePix_Y.
		Paint paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setTextSize(Utils.changePix_Y(24));
		paint.setAntiAlias(true);
		canvas.drawBitmap(background, 0, 0, null);
		buttons.Draw(canvas);
		// Each title sits just above its button, left-aligned with it.
		canvas.drawText("经典斗地主", buttons.GetButton(0).left, Utils.changePix_Y(190), paint);
		canvas.drawText("抢地主", buttons.GetButton(1).left, Utils.changePix_Y(190), paint);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The draw thread starts here, and surfaceDestroyed clears its flag and waits for it to
		// end before returning.
		drawThread = new ChooseGameDrawThread(this, holder, this);
		drawThread.setFlag(true);
		drawThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		bneedredraw = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.setFlag(false);
		try {
			drawThread.join();
		} catch (InterruptedException e) {
		}
	}
}
