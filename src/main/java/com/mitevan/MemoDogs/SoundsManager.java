/*
 * Plays short game sounds through one shared SoundPool. InitSounds must run first to create the
 * pool and read the audio service. AddSound then loads a sound resource and maps a caller-chosen
 * index to the pool's id, and the play methods look that index up. Playback is skipped while
 * SettingsManager.Mute is true. Volume follows the device's music stream volume.
 */
package com.mitevan.MemoDogs;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundsManager {

	public static final int RIGHT_ANSWER_SOUND = 1;
	public static final int WRONG_ANSWER_SOUND = 2;
	public static final int WIN_SOUND = 3;
	public static final int CARD_DRAW_SOUND = 4;

	private static SoundsManager instance = null;

	private SoundPool soundPool = null;
	private HashMap<Integer, Integer> soundPoolMap = null;
	private AudioManager audioManager = null;
	private Context context = null;

	private SoundsManager() {

	}

	public void InitSounds(Context context) {
		this.context = context;
		// At most 4 sounds can play at once. A pool from an earlier call is released first.
		if (soundPool != null)
			soundPool.release();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<Integer, Integer>();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void AddSound(int index, int soundId) {
		// The load priority 1 is passed through unchanged; the returned pool id is what play needs
		// later.
		soundPoolMap.put(index, soundPool.load(context, soundId, 1));
	}

	public void PlaySound(int index) {
		if (!SettingsManager.Mute) {
			float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Turns the stream level into a 0–1 ratio, e.g. level 6 of a maximum 15 gives 0.4 for
			// both channels.
			streamVolume = streamVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(soundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		}
	}

	public void PlayLoopedSound(int index) {
		if (!SettingsManager.Mute) {
			float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			streamVolume = streamVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// A loop count of -1 repeats the sound until it is stopped; rate 1f is normal speed.
			soundPool.play(soundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
		}
	}

	public static SoundsManager GetInstance() {
		if (instance == null) {
			instance = new SoundsManager();
		}
		return instance;
	}

	public static void Destroy() {
		if (instance != null)
			instance.soundPool.release();
		instance = null;
	}
}
