/*
 * Shows the same per-resume banner ad as the plain fragment activity, but builds on MindMeActivity
 * so the theme and status bar setup also apply. configureAds stores the unit id, background colour
 * and container id, and it must run before the first onResume. onPause removes and destroys the ad
 * view.
 */
package com.bradero.ui.activity;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bradero.main.App;
import com.bradero.main.LogType;

public class AdMindMeActivity extends MindMeActivity {
	
	// The ad view
	private AdView adView;
	
	// Ad unit Id
	private String adUnitId;
	
	// Background color resource id
	private int backgroundColorRes;
	
	// Container layout resource id
	private int containerId;
	
	private LinearLayout adContainer;
	
	protected void configureAds(String adUnitId, int backgroundColorRes, int containerId) {
		this.adUnitId = adUnitId;
		this.backgroundColorRes = backgroundColorRes;
		this.containerId = containerId;		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Only the ad-free flag is checked here. The unit id and container id from configureAds
		// are used as given.
		if (App.isAdFree() == false) {
			loadAds();
		}
	}
	
	private void loadAds() {
		App.log("Loading ads", LogType.LOG_TYPE_I);
		
		adView = new AdView(this);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(AdSize.BANNER);
		adView.setBackgroundColor(getResources().getColor(backgroundColorRes));
		// containerId must name a LinearLayout in the current content view, or this cast or the
		// addView below fails.
		adContainer = (LinearLayout) findViewById(containerId);
		adContainer.addView(adView);
		
		AdRequest.Builder builder = new AdRequest.Builder();

		builder.addTestDevice("E0E09CFAEF0213E2CA1AFCA7CA7237ED");
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("B7698939EF1701DAF7C5BA148C6F215F");

		AdRequest adRequest = builder.build();

		adView.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		// adView is null when no ad was loaded, and it is reset to null after destroy, so repeated
		// pauses do nothing.
		if (adView != null)  {
			adContainer.removeView(adView);
			adView.removeAllViews();
			adView.pause();
			adView.destroy();
			adView = null;
		}
		super.onPause();
	}	
}
