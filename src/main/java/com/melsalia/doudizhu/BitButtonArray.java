package com.melsalia.doudizhu;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.melsalia.utils.Utils;

import java.util.ArrayList;

/**
 * A screen's buttons, indexed in the order they were made. OnClick and OnMouseUp answer the
 * index of the button hit, or -1.
 */
public class BitButtonArray {
	private final ArrayList<BitButton> buttons = new ArrayList<BitButton>();

	/**
	 * Adds a button whose image is drawn for a 1280x720 screen.
	 */
	public void NewButton1280(Resources res, int id, String hint) {
		buttons.add(new BitButton(Utils.decode1280x(res, id), hint));
	}

	public BitButton GetButton(int i) {
		return buttons.get(i);
	}

	public void SetButtonPos(int i, int x, int y) {
		buttons.get(i).left = x;
		buttons.get(i).top = y;
	}

	public void Draw(Canvas canvas) {
		for (BitButton button : buttons)
			button.Draw(canvas);
	}

	public int OnClick(int x, int y) {
		int hit = -1;
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).OnClick(x, y) && hit < 0)
				hit = i;
			else
				buttons.get(i).pressed = false;
		}
		return hit;
	}

	/**
	 * A press that slides off its button is let go.
	 */
	public void OnMove(int x, int y) {
		for (BitButton button : buttons)
			button.pressed = button.pressed && button.Contains(x, y);
	}

	public int OnMouseUp(int x, int y) {
		int hit = -1;
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).OnMouseUp(x, y) && hit < 0)
				hit = i;
		}
		return hit;
	}

	public void destroy() {
		for (BitButton button : buttons)
			button.destroy();
	}
}
