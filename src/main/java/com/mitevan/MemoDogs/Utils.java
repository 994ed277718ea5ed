/*
 * Small static helpers for the game's views: fitting text to a width, showing seconds as minutes
 * and seconds, and going full screen.
 */
package com.mitevan.MemoDogs;

import android.app.Activity;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

public class Utils {
	
	public static void ScaleTextSizeToTextView(TextView tv, int tvWidth, String string)
	{
		float trySize;
		//Text size detection
		float stringWidth = tv.getPaint().measureText(string);
		float scalingFactor = tvWidth / stringWidth;
		trySize = tv.getTextSize();
		// Scales the current size by the width ratio, e.g. 20px text measuring 200px in a 100px
		// view becomes 10px; the int cast then drops any fraction.
		trySize = (trySize * scalingFactor);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) trySize);
	}
	
	/**
	 * Shows a time in seconds as two-digit minutes and seconds: 125 shows "02" and "05".
	 */
	public static void ShowTime(TextView minsTextView, TextView secsTextView, int timeSecs)
	{
		// Minutes are not capped at 60, so 3725 seconds shows "62" and "05".
		int mins = timeSecs / 60;
		int secs = timeSecs % 60;
		secsTextView.setText(secs < 10 ? "0" + Integer.toString(secs) : Integer.toString(secs));
		minsTextView.setText(mins < 10 ? "0" + Integer.toString(mins) : Integer.toString(mins));
	}
	
	public static void HideStatusBar(Activity activity){
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
