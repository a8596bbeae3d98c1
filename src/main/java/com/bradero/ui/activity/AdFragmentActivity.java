/*
 * Adds a banner ad to a chosen LinearLayout each time the activity resumes, and removes and
 * destroys it on pause. Subclasses call one of the configureAds overloads before onResume runs, to
 * store the ad unit id, the background colour and the container id. A null unit id, or
 * App.isAdFree(), makes onResume skip the ad. The onDelayedStart hook runs after the ad step on
 * every resume.
 */
package com.bradero.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bradero.main.App;
import com.bradero.main.LogType;

public class AdFragmentActivity extends FragmentActivity {
	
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

	protected void configureAds(boolean displayAds, int backgroundColorRes, int containerId) {
		// Passing false stores a null unit id, and onResume treats a null unit id as "no ads".
		configureAds(displayAds ? App.getAppConfig().getAdBannerId() : null, backgroundColorRes, containerId);
	}

	/**
	 * Runs at the end of every onResume, once the screen is up.
	 */
	protected void onDelayedStart() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both the ad-free flag and a configured unit id are needed, so an activity that never
		// called configureAds shows no banner.
		if (App.isAdFree() == false && adUnitId != null) {
			loadAds();
		}
		onDelayedStart();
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

		// Requests from the emulator and from these two registered device ids are served test ads
		// instead of live ones.
		builder.addTestDevice("E0E09CFAEF0213E2CA1AFCA7CA7237ED");
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		builder.addTestDevice("B7698939EF1701DAF7C5BA148C6F215F");

		AdRequest adRequest = builder.build();

		adView.loadAd(adRequest);
	}

	@Override
	protected void onPause() {
		// adView is null when the ad step was skipped, and it is set to null again after cleanup,
		// so a second pause does nothing.
		if (adView != null)  {
			adContainer.removeView(adView);
			adView.removeAllViews();
			adView.pause();
			adView.destroy();
			adView = null;
		}
		// The ad is detached and destroyed before the superclass pauses.
		super.onPause();
	}	
}
