/*
 * Adds a banner ad to the bottom of a given RelativeLayout after a delay, posting the work to a
 * Handler so the view is built later on the thread that called InitAd.
 */
package com.mitevan.MemoDogs;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdManager {
	private static final String ADMOB_UNIT_ID = "YOUR_ADMOB_UNIT_ID";
	
	// delay in miliseconds to init ad
	public static void InitAd(Activity context, RelativeLayout layout, int delayToInitAd) {

		// new Handler() binds to the calling thread's Looper, so InitAd must be called from a
		// thread that has one, usually the UI thread; the runnable runs there after delayToInitAd
		// ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

		        // Create the adView
				try {
			        AdView adView = new AdView(context, AdSize.BANNER, ADMOB_UNIT_ID);
			        
			    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			    			RelativeLayout.LayoutParams.MATCH_PARENT, 
			    			RelativeLayout.LayoutParams.WRAP_CONTENT );
			    	// The left and bottom rules pin the full-width banner to the layout's bottom
			    	// edge.
			    	lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			        
			        // The banner is held by its layout alone, so it goes with its screen.
			        layout.addView(adView, lp);

					AdRequest adRequest = new AdRequest();
			    	adView.loadAd(adRequest);
				} catch(Exception e) {
					// Any failure while building or loading is only logged, so the screen carries
					// on without an ad.
					Log.e("Ad", e.getMessage());
				}
		    }
		}, delayToInitAd);
	}
	
}
