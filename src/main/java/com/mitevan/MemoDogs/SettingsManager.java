/*
 * Keeps the game's settings in static fields and copies them to and from a SharedPreferences store
 * that each caller passes in. LoadSettings fills the fields from the store. Mute and UnMute change
 * the mute flag and write it at once, while Save and SaveDonateTrigger write the current
 * best-player, best-time and trigger values. Every method catches its own exceptions, logs them
 * and shows an alert through DevUtils instead of throwing. The singleton instance holds no state,
 * so all shared state lives in the static fields.
 */
package com.mitevan.MemoDogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingsManager {

	private static SettingsManager instance = null;

	public static final String SHARED_PREF_NAME = "memo_dogs";
	public static final String SHARED_PREF_MUTE = "mute";
	public static final String SHARED_PREF_BEST_PLAYER = "bplayer";
	public static final String SHARED_PREF_BEST_TIME = "btime";
	public static final String SHARED_PREF_LAUNCH_TRIGGER = "trigger";

	/**
	 * Set by LoadSettings or DefineBestPlayer; Destroy does not reset it.
	 */
	private static Boolean bestPlayerDefined = false;

	public static Boolean Mute = false;
	
	public static int DonateTrigger = 2;

	public static String BestPlayer="";
	/**
	 * Integer.MAX_VALUE stands for "no time recorded", so any real finishing time compares as
	 * smaller.
	 */
	public static int BestTimeSecs=Integer.MAX_VALUE;
	
	public static String APPLICATION_MARKET_URL = "market://details?id=com.mitevan.MemoDogs";

	// Cards layout in game
	public static final int ROWS_COUNT = 5;
	public static final int COLS_COUNT = 4;
	/**
	 * The 5 × 4 grid gives 20 card slots, twice this image count.
	 */
	public static final int IMAGES_IN_GAME = 10;
	
	private SettingsManager() {
	}

	/**
	 * Clears only the instance and the best-player fields; Mute, DonateTrigger and the defined
	 * flag keep their values.
	 */
	public static void Destroy() {
		instance = null;
		
		BestPlayer="";
		BestTimeSecs=Integer.MAX_VALUE;
	}

	public static SettingsManager GetInstance() {
		if (instance == null) {
			instance = new SettingsManager();

		}
		return instance;
	}
	
	public static void LoadSettings(Context context, SharedPreferences settings)
	{
		try {
			// The mute flag is read on every call, defaulting to false when nothing is stored.
			Mute = settings.getBoolean(SHARED_PREF_MUTE, false);
			String bPlayer = settings.getString(SHARED_PREF_BEST_PLAYER, "+_***_+");
			if (bPlayer!="+_***_+") {
				bestPlayerDefined = true;
				BestPlayer = bPlayer;
				BestTimeSecs = settings.getInt(SHARED_PREF_BEST_TIME, Integer.MAX_VALUE);
				// Stored trigger falls back to 2, the same as the field's initial value.
				DonateTrigger = settings.getInt(SHARED_PREF_LAUNCH_TRIGGER, 2);
			}
		} catch (Exception ex) {
			Log.e("SettingsManager.LoadBestPlayer()",ex.getMessage());
			DevUtils.ShowAlert(context,"SettingsManager.LoadBestPlayer()",ex.getMessage());
		}
	}

	public static Boolean IsBestPlayerDefined() {
		return bestPlayerDefined;
	}

	public static void DefineBestPlayer() {
		bestPlayerDefined = true;
	}

	public static void Mute(Context context, SharedPreferences settings) {
		try {
			Mute = true;
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_MUTE, true);
			// commit writes synchronously; its boolean result is ignored.
			editor.commit();
		} catch (Exception ex) {
			Log.e("SettingsManager.Mute()",ex.getMessage());
			DevUtils.ShowAlert(context,"SettingsManager.Mute()",ex.getMessage());
		}
	}

	public static void UnMute(Context context, SharedPreferences settings) {
		try {
			Mute = false;
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(SHARED_PREF_MUTE, false);
			editor.commit();
		} catch (Exception ex) {
			Log.e("SettingsManager.UnMute()",ex.getMessage());
			DevUtils.ShowAlert(context,"SettingsManager.UnMute()",ex.getMessage());
		}
	}
	
	public static void SaveDonateTrigger(Context context, SharedPreferences settings) {
		try {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(SHARED_PREF_LAUNCH_TRIGGER, DonateTrigger);
			editor.commit();
		} catch (Exception ex) {
			Log.e("SettingsManager.SaveDonateTrigger()",ex.getMessage());
			DevUtils.ShowAlert(context,"SettingsManager.SaveDonateTrigger()",ex.getMessage());
		}
	}
	
	/**
	 * Writes best player, best time and trigger together, but not the mute flag, which only Mute
	 * and UnMute store.
	 */
	public static void Save(Context context, SharedPreferences settings) {
		try {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(SHARED_PREF_BEST_PLAYER, BestPlayer);
			editor.putInt(SHARED_PREF_BEST_TIME, BestTimeSecs);
			editor.putInt(SHARED_PREF_LAUNCH_TRIGGER, DonateTrigger);
			editor.commit();
		} catch (Exception ex) {
			Log.e("SettingsManager.Save()",ex.getMessage());
			DevUtils.ShowAlert(context,"SettingsManager.Save()",ex.getMessage());
		}
	}

}
