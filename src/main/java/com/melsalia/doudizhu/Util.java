package com.melsalia.doudizhu;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

final class Util {
	/**
	 * PNG bytes of a bitmap (a share's thumbnail), recycling the bitmap when asked.
	 */
	static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle)
			bmp.recycle();
		return out.toByteArray();
	}
}
