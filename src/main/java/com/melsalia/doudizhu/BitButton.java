/*
 * A bitmap button that arms when a press lands inside its bounds and fires only when the release
 * also lands inside, so OnClick must come before OnMouseUp for a tap to count.
 */
package com.melsalia.doudizhu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melsalia.utils.Utils;

/**
 * Image button drawn on a SurfaceView: bitButton normally, bitButtonDown while pressed. It acts
 * on release over the button it was pressed on.
 */
public class BitButton {
	public Bitmap bitButton;
	public Bitmap bitButtonDown;
	public String Hint;
	public boolean Visibled = true;
	public int left = 0;
	public int top = 0;
	boolean pressed = false;

	public BitButton(Bitmap bmp, String hint) {
		bitButton = bmp;
		Hint = hint;
	}

	public void Draw(Canvas canvas) {
		if (!Visibled)
			return;
		// Falls back to the normal image when no pressed image was set.
		canvas.drawBitmap(pressed && bitButtonDown != null ? bitButtonDown : bitButton, left, top, null);
	}

	boolean Contains(int x, int y) {
		// Bounds are inclusive on every side and come from the normal image, and a hidden button
		// contains no point, so it can neither arm nor fire.
		return Visibled && x >= left && y >= top && x <= left + GetWidth() && y <= top + GetHeight();
	}

	public boolean OnClick(int x, int y) {
		pressed = Contains(x, y);
		return pressed;
	}

	public boolean OnMouseUp(int x, int y) {
		boolean released = pressed && Contains(x, y);
		// Cleared on every release, hit or miss.
		pressed = false;
		return released;
	}

	public int GetWidth() {
		return bitButton.getWidth();
	}

	public int GetHeight() {
		return bitButton.getHeight();
	}

	void destroy() {
		Utils.recycle(bitButton);
		Utils.recycle(bitButtonDown);
	}
}
