/*
 * Wraps an Android SoundPool so sounds can be loaded from a key-to-resource map and played by key.
 * initSounds must run first to create the pool and store the context. Loads then fill soundIds
 * with the pool's sample id for each key, play looks up the key, and destroy releases the pool.
 */
package com.melsalia.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsalia.utils.TLog;

import java.util.HashMap;
import java.util.Map;

public class DdzSoundPool {
	private SoundPool soundPool;
	/**
	 * Maps a caller's key to a SoundPool sample id; if a key is missing here, play returns without
	 * sound.
	 */
	private HashMap soundIds = new HashMap();
	private Context context;
	int volume;

	public void destroy() {
		context = null;
		soundPool.release();
		soundPool = null;
		soundIds.clear();
		soundPool = null;
	}

	public void initSounds(Context context) {
		this.context = context;
		// At most 10 streams play at once on the music stream; the last argument is sample-rate
		// quality 0.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

	}

	public void loadSfx(int soundNum, int priority) {
		int sound = soundPool.load(context, soundNum, priority);
		// The sample is stored under the priority argument, not under soundNum, so play must be
		// given that same number.
		soundIds.put(priority, sound);
	}

	public void loadSfxs(Map sfxs) {

		for (Object i : sfxs.keySet()) {
			int priority = (Integer)i;
			int soundNum = (Integer) sfxs.get(priority);
			int id = soundPool.load(context, soundNum, 1);
			// Only a positive id is kept. Any other result leaves the key absent, so play skips
			// it.
			if (id > 0) {
				soundIds.put(priority, id);
				TLog.e("sound","导入成功id="+priority);
			} else {
				TLog.e("sound","导入失败id="+priority);
			}
		}

	}

	public void play(int soundID)  {
		if (soundPool == null || soundIds==null|| !soundIds.containsKey(soundID))
			return;
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		TLog.e("sound","play:"+soundID+","+(Integer) soundIds.get(soundID));
		// Plays at full left and right volume with priority 1; loop 0 plays the sound once, at
		// normal rate.
		soundPool.play((Integer) soundIds.get(soundID), 1.0F, 1.0F, 1, 0, 1.0F);
	}



	/**
	 * Like play(int), returns silently after destroy() or for a key that was never loaded.
	 */
	public void play(int soundID, int loop) {
		if (soundPool == null || !soundIds.containsKey(soundID))
			return;
		soundPool.play((Integer) soundIds.get(soundID), 1.0F, 1.0F, 1, loop, 1.0F);
	}
}
