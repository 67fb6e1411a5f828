/*
 * Draws a two-state checkbox from one bitmap that holds both states side by side: the left half
 * shows when checked, the right half when not. OnClick toggles bchecked on a hit inside the drawn
 * half, and both Visibled and Enabled gate drawing and clicking.
 */
package com.melsalia.doudizhu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.melsalia.utils.Utils;

public class checkbox {
	public boolean Transparent;
	public Bitmap bitButton;
	public String Hint;
	public boolean bHaveGray = false; // 是否有灰的圖
	public int m_nHaveSound; // 是否有聲音
	public boolean Enabled;
	public boolean Visibled;
	public boolean ShowHint;
	public boolean bchecked = true;

	public checkbox() {
		Enabled = true;
		Visibled = true;
	}

	/**
	 * Setting inDensity equal to inTargetDensity stops the decoder from scaling, so the bitmap
	 * keeps its pixel size.
	 */
	public checkbox(Resources R, int ResourceID) { // BITMAP
		BitmapFactory.Options opts = new BitmapFactory.Options();
		DisplayMetrics dm = R.getDisplayMetrics();
		opts.inTargetDensity = dm.densityDpi;
		opts.inDensity = opts.inTargetDensity;

		bitButton = BitmapFactory.decodeResource(R, ResourceID, opts);
		Enabled = true;
		Visibled = true;
	}

	int posX = 0;
	int posY = 0;

	public void Draw(Canvas canvas) {
		if (Visibled == false)
			return;
		if (Enabled == false)
			return;

		canvas.save();
		// Example: a 100x40 bitmap at (10,20) clips to x 10..60. Checked, it draws at x 10 and
		// shows the left 50 px; unchecked, it draws at x -40 and shows the right 50 px.
		canvas.clipRect(posX, posY, posX + bitButton.getWidth() / 2, posY
				+ bitButton.getHeight());
		if (bchecked) {
			canvas.drawBitmap(bitButton, posX, posY, null);
		} else {
			canvas.drawBitmap(bitButton, posX - bitButton.getWidth() / 2, posY,
					null);
		}
		canvas.restore();

	}

	/**
	 * Replaces only the bitmap, through Utils.decode800; flags and position stay as they were.
	 */
	public void checkbox800(Resources R, int ResourceID) { // BITMAP
		bitButton = Utils.decode800(R, ResourceID);
	}

	public void SetPos(int x, int y) {
		posX = x;
		posY = y;
	}

	public boolean OnClick(int x, int y) {
		if (Visibled == false)
			return false;
		if (Enabled == false)
			return false;
		// The hit area is the drawn half of the bitmap, and its edges are
		// inclusive.
		if ((x >= posX) && (y >= posY) && (x <= posX + bitButton.getWidth() / 2)
				&& (y <= posY + bitButton.getHeight())) {
			bchecked = !bchecked;
			return true;
		}
		return false;
	}

	/**
	 * Unlike OnClick, this hit test uses the full bitmap width and ignores Visibled and Enabled;
	 * OnMouseUp tests the same area.
	 */
	public boolean OnMove(int x, int y) {
		if ((x >= posX) && (y >= posY) && (x <= posX + bitButton.getWidth())
				&& (y <= posY + bitButton.getHeight())) {
			return true;
		}
		return false;
	}

	public boolean OnMouseUp(int x, int y) {
		if ((x >= posX) && (y >= posY) && (x <= posX + bitButton.getWidth())
				&& (y <= posY + bitButton.getHeight())) {
			return true;
		}
		return false;
	}

	public int GetHeight() {
		return bitButton.getHeight();
	}

	public int GetWidth() {
		return bitButton.getWidth();
	}

	/**
	 * The body is empty, so calling this leaves Enabled unchanged.
	 */
	public void SetEnabled(boolean value) {
	}

}
