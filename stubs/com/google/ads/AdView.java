/*
 * Stand-in for the old AdMob SDK's AdView, which no registry serves: a plain banner-sized
 * placeholder. It loads nothing and asks no server for anything.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
				(int) (adSize.getHeight() * density));
	}

	public void loadAd(AdRequest request) {
	}
}
