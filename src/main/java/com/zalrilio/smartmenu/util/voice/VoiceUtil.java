/*
 * Plays short sound effects from one static SoundPool. initSounds must run before loadSfx or play,
 * because it creates the pool and the ID map that both of them use.
 */
package com.zalrilio.smartmenu.util.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class VoiceUtil {
	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundPoolMap;
	static int streamVolume;
	public static void initSounds(Context context) {
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
        streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC); 
	}


	public static void loadSfx(Context context, int raw, int ID) {
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
	}

	public static void play(int sound, int uLoop) {
		// uLoop is passed straight to SoundPool as the loop count, so 0 plays once and -1 repeats.
		// An ID never registered through loadSfx makes the map return null, and unboxing that null
		// throws.
		soundPool.play(soundPoolMap.get(sound), 0.4f, 0.4f, 1, uLoop, 1f);
	}
}
