package com.mitevan.MemoDogs;

import android.app.AlertDialog;
import android.content.Context;

public class DevUtils {

	/**
	 * Shows a failure to the user instead of throwing it: the title, the message and an OK button.
	 */
	public static void ShowAlert(Context context, String title, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.alert_PositiveBtn_Ok, null);
		
		builder.create().show();
	}
}
