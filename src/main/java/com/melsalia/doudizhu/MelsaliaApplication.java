package com.melsalia.doudizhu;

import android.app.Application;
import android.graphics.Bitmap;

import com.melsalia.sounds.DdzSound;
import com.melsalia.sounds.DdzSoundPool;
import com.melsalia.utils.Utils;

/**
 * The app's shared state: the landscape screen size (set by SplashActivity), the splash bitmap
 * that the menu shows while it loads, and the sound pool.
 */
public class MelsaliaApplication extends Application {
	private static MelsaliaApplication instance;

	public int screenWidth = 800;
	public int screenHeight = 480;
	public Bitmap splashBitmap;
	public DdzSoundPool soundPool;

	public static MelsaliaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void InitBmp() {
		if (splashBitmap == null)
			splashBitmap = Utils.decode1280x(getResources(), R.drawable.loading800);
	}

	public void FreeBmp() {
		Utils.recycle(splashBitmap);
		splashBitmap = null;
	}

	public void initGameSound() {
		if (soundPool != null)
			return;
		soundPool = new DdzSoundPool();
		soundPool.initSounds(this);
		soundPool.loadSfxs(DdzSound.soundMap);
		soundPool.loadSfxs(DdzSound.womanSoundMap);
		soundPool.loadSfxs(DdzSound.manSoundMap);
	}

	public void destroySound() {
		if (soundPool != null)
			soundPool.destroy();
		soundPool = null;
	}
}
