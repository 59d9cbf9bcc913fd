/* Stand-in for the WiYun engine's audio: sound effects from raw resources through Android's SoundPool. */
package com.wiyun.engine.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.wiyun.engine.nodes.Director;

import java.util.HashMap;
import java.util.Map;

public class AudioManager {
	private static Context poolContext;
	private static SoundPool pool;
	private static final Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();

	/** One pool per context: a new Activity gets a new pool. */
	private static SoundPool pool() {
		Context context = Director.getInstance().getContext();
		if (pool == null || poolContext != context) {
			if (pool != null)
				pool.release();
			pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME).build()).build();
			poolContext = context;
			sounds.clear();
		}
		return pool;
	}

	public static void preloadEffect(int resId) {
		SoundPool soundPool = pool();
		if (!sounds.containsKey(resId))
			sounds.put(resId, soundPool.load(poolContext, resId, 1));
	}

	public static void playEffect(int resId) {
		preloadEffect(resId);
		pool.play(sounds.get(resId), 1, 1, 1, 0, 1);
	}
}
