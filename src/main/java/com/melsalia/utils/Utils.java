package com.melsalia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsalia.doudizhu.MelsaliaApplication;

/**
 * Screen helpers. Images are drawn for a 1280x720 (or an older 800x480) screen and scaled to
 * the real one; positions are given on the 800x480 design.
 */
public class Utils {
	/**
	 * Decodes an image at its own pixel size, as drawn for a 1280x720 screen.
	 */
	public static Bitmap decodeBgResource123(Resources res, int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		return BitmapFactory.decodeResource(res, id, opts);
	}

	public static Bitmap decode1280x(Resources res, int id) {
		return scale(decodeBgResource123(res, id), 1280, 720);
	}

	public static Bitmap decode800(Resources res, int id) {
		return scale(decodeBgResource123(res, id), 800, 480);
	}

	private static Bitmap scale(Bitmap bmp, int designWidth, int designHeight) {
		MelsaliaApplication app = MelsaliaApplication.getInstance();
		int width = Math.max(1, bmp.getWidth() * app.screenWidth / designWidth);
		int height = Math.max(1, bmp.getHeight() * app.screenHeight / designHeight);
		if (width == bmp.getWidth() && height == bmp.getHeight())
			return bmp;
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, width, height, true);
		bmp.recycle();
		return scaled;
	}

	public static void recycle(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled())
			bmp.recycle();
	}

	/**
	 * Maps an x of the 800-wide design to the screen.
	 */
	public static int changePix_X(int pixOf800) {
		return MelsaliaApplication.getInstance().screenWidth * pixOf800 / 800;
	}

	/**
	 * Maps a y of the 480-high design to the screen.
	 */
	public static int changePix_Y(int pixOf480) {
		return MelsaliaApplication.getInstance().screenHeight * pixOf480 / 480;
	}

	/**
	 * The active network's type (ConnectivityManager.TYPE_*), or -1 with none.
	 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public static String getDataPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}
}
