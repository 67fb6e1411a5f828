/*
 * Paints the login screen's background, panel and field labels, and turns its buttons into
 * actions. A log-in press checks the text of the parent group's two fields, then either posts an
 * error message or shows a progress dialog and starts LoginViewLoginThread; the other buttons only
 * post messages to the engine's handler. The constructor decodes every bitmap and
 * onDetachedFromWindow recycles them, while a LoginViewDrawThread runs from surfaceCreated to
 * surfaceDestroyed.
 */
package com.melsalia.doudizhu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.Utils;

/**
 * The login screen drawn behind LoginViewGroup's fields. Buttons: 0 log in, 1 register, 2 fast
 * registration (the login dialog), 3 back to the menu.
 */
public class LoginView extends SurfaceView implements SurfaceHolder.Callback {
	final GameEngine engine;
	String username = "";
	String password = "";
	int result = 0;
	ProgressDialog dialog;
	public boolean bneedredraw = true;
	Bitmap background, panel;
	BitButtonArray buttons = new BitButtonArray();
	private LoginViewDrawThread drawThread;

	public LoginView(Context context, GameEngine engine) {
		super(context);
		this.engine = engine;
		getHolder().addCallback(this);
		Resources res = getResources();
		background = Utils.decode1280x(res, R.drawable.netgameview);
		panel = Utils.decode1280x(res, R.drawable.bg_log_in);
		int[] ids = {R.drawable.log_in, R.drawable.registered, R.drawable.fast_registration, R.drawable.inputback};
		int[] down = {R.drawable.log_inc, R.drawable.registeredc, R.drawable.fast_registrationc};
		// The first three buttons get pressed images and share a row at design y 305, x = 170, 325
		// and 480; the fourth has no pressed image and is placed after the loop in the top-right
		// corner.
		for (int i = 0; i < ids.length; i++) {
			buttons.NewButton1280(res, ids[i], "");
			if (i < down.length) {
				buttons.GetButton(i).bitButtonDown = Utils.decode1280x(res, down[i]);
				buttons.SetButtonPos(i, Utils.changePix_X(170 + 155 * i), Utils.changePix_Y(305));
			}
		}
		buttons.SetButtonPos(3, engine.screenWidth - buttons.GetButton(3).GetWidth(), 0);
	}

	void login() {
		// Must run while this view sits inside a LoginViewGroup, whose edit fields hold the input.
		LoginViewGroup group = (LoginViewGroup) getParent();
		username = group.nameEdit.getText();
		password = group.pwdEdit.getText();
		// The name is measured with MenuView.getChineseLenth and must give 4 to 18; the password's
		// plain char count must be 4 to 12. A failure posts message 103 with the text to show and
		// starts nothing.
		if (MenuView.getChineseLenth(username) < 4 || MenuView.getChineseLenth(username) > 18) {
			engine.myHandler.obtainMessage(103, "賬號長度必須為4-18位").sendToTarget();
		} else if (password.length() < 4 || password.length() > 12) {
			engine.myHandler.obtainMessage(103, "密碼長度必須為4-12位").sendToTarget();
		} else {
			dialog = ProgressDialog.show(getContext(), "鬥地主", "正在連接到游戲伺服器...", true);
			new LoginViewLoginThread(this).start();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null)
			return;
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(panel, Utils.changePix_X(150), Utils.changePix_Y(90), null);
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setTextSize(Utils.changePix_Y(22));
		p.setAntiAlias(true);
		// Labels sit at design y 195 and 265, inside the field boxes that LoginViewGroup lays out
		// at 160 to 212 and 230 to 282.
		canvas.drawText("账号", Utils.changePix_X(185), Utils.changePix_Y(195), p);
		canvas.drawText("密码", Utils.changePix_X(185), Utils.changePix_Y(265), p);
		buttons.Draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		// Every touch asks for a redraw, whether or not it hits a button.
		bneedredraw = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			buttons.OnClick(x, y);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			buttons.OnMove(x, y);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = buttons.OnMouseUp(x, y);
			if (index == 0)
				login();
			else if (index == 1)
				engine.myHandler.sendEmptyMessage(6);
			else if (index == 2)
				engine.myHandler.sendEmptyMessage(9);
			else if (index == 3)
				engine.myHandler.sendEmptyMessage(1);
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		buttons.destroy();
		Utils.recycle(background);
		Utils.recycle(panel);
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		drawThread = new LoginViewDrawThread(this, holder, this);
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
			// Waits for the draw thread to finish before the surface goes; an interrupt is
			// ignored.
			drawThread.join();
		} catch (InterruptedException e) {
		}
	}
}
